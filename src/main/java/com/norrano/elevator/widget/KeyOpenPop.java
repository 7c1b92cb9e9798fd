/*
 * Shows a popup listing up to six door devices, each on its own fixed row with the device name and
 * the same key string. The constructor looks up the row views and then fills one row per list
 * entry. A tap on a name or a key reports back through PasswordInterface and closes the popup. The
 * animated panel also closes on a downward swipe longer than 60dp, and so does a tap on the close
 * icon. Callers can attach the listener after construction, because each click handler reads the
 * listener field only when it is tapped.
 */
package com.norrano.elevator.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.model.bean.main.YzxSheBeiEntity;
import com.norrano.elevator.widget.basepopup.BasePopupWindow;

import java.util.List;

/**
 * 钥匙开门dialog
 */

public class KeyOpenPop extends BasePopupWindow implements View.OnClickListener {
    /**
     * Key cells, one per row; initData writes the same key string into each row it fills.
     */
    private TextView keyPwd1,keyPwd2,keyPwd3,keyPwd4,keyPwd5,keyPwd6;
    private ImageView mDismiss;
    /**
     * Declared without an initializer, so a value assigned to it while the superclass constructor
     * runs is kept. bindEvent, called from the constructor, needs it to be non-null.
     */
    private View popupView;
    /**
     * Set on ACTION_DOWN (all to the start) and ACTION_MOVE (latest). They are compared on
     * ACTION_UP to detect a vertical swipe.
     */
    private float mPosX, mPosY, mCurPosX, mCurPosY;
    /**
     * Minimum vertical travel in pixels for a swipe to count: 60dp, which is 180px on a density-3
     * screen.
     */
    private int dis = SizeUtils.dp2px(60);
    /**
     * Device name cells, one per row; tapping one reports that row's device.
     */
    private TextView doorNum1,doorNum2,doorNum3,doorNum4,doorNum5,doorNum6;
    /**
     * Row containers. initData makes a row VISIBLE only for a list index that exists, so rows for
     * unused slots keep the visibility the layout gives them.
     */
    private LinearLayout pwdLayout1,pwdLayout2,pwdLayout3,pwdLayout4,pwdLayout5,pwdLayout6;
    /**
     * May stay null; every handler checks it before calling.
     */
    private PasswordInterface anInterface;
    private String key;

    /**
     * Held by reference and read again inside the click handlers, so a tap on row n fetches
     * element n at that moment.
     */
    private List<YzxSheBeiEntity.InfoBean> mDevs;

    /**
     * bindEvent must run before initData, because initData writes into the views that bindEvent
     * looks up.
     */
    public KeyOpenPop(Activity activity, List<YzxSheBeiEntity.InfoBean> devs, String keyStr){
        super(activity);
        bindEvent();
        this.mDevs = devs;
        this.key = keyStr;
        initData();
    }

    /**
     * Walks the list and handles indices 0 to 5. For each, it shows the matching row, writes the
     * device name and the key, and wires two handlers. Tapping the name calls onItemInfoBean with
     * that device and the key; tapping the key calls onItemKey with the key alone. Both handlers
     * then dismiss. A null or empty list leaves every row untouched. With three devices, rows 1 to
     * 3 are filled and indices 3 to 5 never come up. Entries past the sixth get no row.
     */
    private void initData() {
        if(null != mDevs && !mDevs.isEmpty()){
            for(int i=0; i<mDevs.size(); i++){
                if(i==0){
                    pwdLayout1.setVisibility(View.VISIBLE);
                    doorNum1.setText(mDevs.get(i).getShebei_name());
                    keyPwd1.setText(key);
                    // The device is fetched by fixed index at tap time, not captured when the
                    // handler is created.
                    doorNum1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The null check lets a tap still close the popup when no listener is
                            // attached.
                            if(null != anInterface){
                                anInterface.onItemInfoBean(mDevs.get(0), key);
                            }
                            dismiss();
                        }
                    });
                    keyPwd1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemKey(key);
                            }
                            dismiss();
                        }
                    });
                }
                if(i==1){
                    pwdLayout2.setVisibility(View.VISIBLE);
                    doorNum2.setText(mDevs.get(i).getShebei_name());
                    keyPwd2.setText(key);
                    doorNum2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemInfoBean(mDevs.get(1), key);
                            }
                            dismiss();
                        }
                    });
                    keyPwd2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemKey(key);
                            }
                            KeyOpenPop.this.dismiss();
                        }
                    });
                }
                if(i==2){
                    pwdLayout3.setVisibility(View.VISIBLE);
                    doorNum3.setText(mDevs.get(i).getShebei_name());
                    keyPwd3.setText(key);
                    doorNum3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemInfoBean(mDevs.get(2), key);
                            }
                            KeyOpenPop.this.dismiss();
                        }
                    });
                    keyPwd3.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemKey(key);
                            }
                            KeyOpenPop.this.dismiss();
                        }
                    });
                }
                if(i==3){
                    pwdLayout4.setVisibility(View.VISIBLE);
                    doorNum4.setText(mDevs.get(i).getShebei_name());
                    keyPwd4.setText(key);
                    doorNum4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemInfoBean(mDevs.get(3), key);
                            }
                            KeyOpenPop.this.dismiss();
                        }
                    });
                    keyPwd4.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemKey(key);
                            }
                            KeyOpenPop.this.dismiss();
                        }
                    });
                }
                if(i==4){
                    pwdLayout5.setVisibility(View.VISIBLE);
                    doorNum5.setText(mDevs.get(i).getShebei_name());
                    keyPwd5.setText(key);
                    doorNum5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemInfoBean(mDevs.get(4), key);
                            }
                            KeyOpenPop.this.dismiss();
                        }
                    });
                    keyPwd5.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemKey(key);;
                            }
                            KeyOpenPop.this.dismiss();
                        }
                    });
                }
                if(i==5){
                    pwdLayout6.setVisibility(View.VISIBLE);
                    doorNum6.setText(mDevs.get(i).getShebei_name());
                    keyPwd6.setText(key);
                    doorNum6.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemInfoBean(mDevs.get(5), key);;
                            }
                            KeyOpenPop.this.dismiss();
                        }
                    });
                    keyPwd6.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(null != anInterface){
                                anInterface.onItemKey(key);
                            }
                            KeyOpenPop.this.dismiss();
                        }
                    });
                }
            }

        }
    }

    /**
     * Looks up the cells of all six rows and the close icon inside popupView. The inflated layout
     * must contain every one of these ids, or the later setText and setVisibility calls hit a null
     * view.
     */
    private void bindEvent() {
        keyPwd1 = (TextView) popupView.findViewById(R.id.tv_door_pwd1);
        keyPwd2 = (TextView) popupView.findViewById(R.id.tv_door_pwd2);
        keyPwd3 = (TextView) popupView.findViewById(R.id.tv_door_pwd3);
        keyPwd4 = (TextView) popupView.findViewById(R.id.tv_door_pwd4);
        keyPwd5 = (TextView) popupView.findViewById(R.id.tv_door_pwd5);
        keyPwd6 = (TextView) popupView.findViewById(R.id.tv_door_pwd6);
        mDismiss = (ImageView) popupView.findViewById(R.id.pop_dismiss);

        doorNum1 = (TextView) popupView.findViewById(R.id.tv_door_num1);
        doorNum2 = (TextView) popupView.findViewById(R.id.tv_door_num2);
        doorNum3 = (TextView) popupView.findViewById(R.id.tv_door_num3);
        doorNum4 = (TextView) popupView.findViewById(R.id.tv_door_num4);
        doorNum5 = (TextView) popupView.findViewById(R.id.tv_door_num5);
        doorNum6 = (TextView) popupView.findViewById(R.id.tv_door_num6);

        pwdLayout1 = (LinearLayout) popupView.findViewById(R.id.key_layout_1);
        pwdLayout2 = (LinearLayout) popupView.findViewById(R.id.key_layout_2);
        pwdLayout3 = (LinearLayout) popupView.findViewById(R.id.key_layout_3);
        pwdLayout4 = (LinearLayout) popupView.findViewById(R.id.key_layout_4);
        pwdLayout5 = (LinearLayout) popupView.findViewById(R.id.key_layout_5);
        pwdLayout6 = (LinearLayout) popupView.findViewById(R.id.key_layout_6);
        // The close icon is the only view given this class as its click listener.
        mDismiss.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only pop_dismiss is routed here; any other id reaches default and does nothing.
        switch (v.getId()) {
            case R.id.pop_dismiss:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreatePopupView() {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // any container. The result is stored for bindEvent and initAnimaView.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.item_key_open_dialog, null);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        // popup_anima is the panel that gets the swipe listener and is returned as the animated
        // view.
        View view = popupView.findViewById(R.id.popup_anima);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the vertical offset between the down point and the last move point decides
                // the outcome; horizontal positions are recorded but not compared.
                switch (event.getAction()) {
                    // Setting the current position to the start means a tap with no movement gives
                    // a zero offset and triggers nothing.
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // In view coordinates a positive offset is downward. For example, down at
                        // y=100, last move at y=300 and dis=180 give an offset of 200, which is
                        // more than 180, so the popup dismisses. A drag of 150px does nothing.
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > dis)) {
                            //向下滑动
                            dismiss();
                            // Logged after dismissing. An upward swipe of the same length only
                            // logs and leaves the popup open.
                            KLog.e("----========  下滑");
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > dis)) {
                            //向上滑动

                            KLog.e("----========  上滑");
                        }

                        break;
                }
                // Returning true consumes every touch event on the panel, so the view's own touch
                // handling never receives them.
                return true;
            }
        });
        return view;
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        // Returns null, so the base class gets no view for tap-to-dismiss. The popup closes only
        // through the close icon, a row tap or a downward swipe.
        return null;
    }

    /**
     * Safe to call any time before a tap, since the handlers read the field only when clicked.
     */
    public void setAnInterface(PasswordInterface anInterface) {
        this.anInterface = anInterface;
    }
    /**
     * onItemKey fires for a tap on a key cell; onItemInfoBean fires for a tap on a device name and
     * carries that row's device.
     */
    public interface PasswordInterface{
        void onItemKey(String key);
        void onItemInfoBean(YzxSheBeiEntity.InfoBean dev, String key);
    }
}
