/*
 * Shows a screen offering up to three ways to admit a visitor: a cloud password, a QR code and a
 * keypad password. When the screen is set up, each option whose capability check fails is hidden.
 * A tap reaches onClick through AllVisitorFragment_ViewBinding, which routes it to one of three
 * entry methods. Each of these runs Utils.checkLossState, then asks Utils.isOutOfDate about the
 * current cell info, and either opens the matching child screen on code 0 or shows a toast. The
 * two helpers built in initEventAndData are shared by every check, so that method must run before
 * any support check or click handler.
 */
package com.norrano.elevator.ui.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.ui.main.fragment.ShowKeyboardFragment;
import com.norrano.elevator.ui.main.fragment.VisitorPwdFragment;
import com.norrano.elevator.ui.main.fragment.VisitorQRCodeFragment;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import rx.Observable;
import rx.functions.Action1;

public class AllVisitorFragment extends SimpleFragment {

    /**
     * Assigned by AllVisitorFragment_ViewBinding before initEventAndData reads them, and set back
     * to null by its unbind.
     */
    RelativeLayout rlTitlebar;
    TextView tvCloudyVisitor;
    TextView tvQrcodeVisitor;
    TextView tvPwdVisitor;

    /**
     * Created in initEventAndData; every support and state check below reads stored data through
     * it, so it is null until that method has run.
     */
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;


    /**
     * The argument bundle is left empty; this class reads no arguments.
     */
    public static AllVisitorFragment newInstance(){
        Bundle args = new Bundle();
        AllVisitorFragment fragment = new AllVisitorFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_visitor;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        // The back icon pops this screen through a one-item Observable registered with
        // addSubscrebe; the getActivity null check skips onBackPressed when the fragment has no
        // activity.
        initTitleBar(rlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSubscrebe(Observable.just("").subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if(getActivity() != null)
                        getActivity().onBackPressed();
                    }
                }));

            }
        }).setTitleText(getString(R.string.visitor_go));

        // Both helpers must exist before the isSupport calls just below, which dereference them.
        mLiteOrmHelper = new LiteOrmHelper(getContext());
        mSpUtilsHelper  = new SpUtilsHelper();
        // Each hidden option takes its background view with it; GONE removes both from layout so
        // no gap is left. The background views are looked up with getView because they are not
        // bound fields.
        if(!isSupportCloud()){
            tvCloudyVisitor.setVisibility(View.GONE);
            getView().findViewById(R.id.v_cloudy_bg).setVisibility(View.GONE);
        }
        if(!isSupportQRCode()){
            tvQrcodeVisitor.setVisibility(View.GONE);
            getView().findViewById(R.id.v_qrcode_bg).setVisibility(View.GONE);
        }
        if(!isSupportKeyboard()){
            tvPwdVisitor.setVisibility(View.GONE);
            getView().findViewById(R.id.v_pwd_bg).setVisibility(View.GONE);
        }
    }
    /**
     * Receives taps from all three option views through the binding's debounced listeners; the
     * view id selects the entry method.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cloudy_visitor:
                getDoorVisitorPsw();
                break;
            case R.id.tv_qrcode_visitor:
                getFloorList(); //请求楼层权限
                break;
            case R.id.tv_pwd_visitor:
                visitorKeyboard();
                break;
        }
    }

    /**
     * Cloud support depends only on the stored data checked by Utils, while the other two options
     * also need a preference switch to be on.
     */
    public boolean isSupportCloud() {
        return Utils.isSupportCloud(mLiteOrmHelper);
    }

    /**
     * 是否支持二维码
     */
    public boolean isSupportQRCode() {
        // Both the stored capability and isOpenFKEWM must be true; if either is false the QR
        // option is hidden at setup.
        return Utils.isSupportQRCode(mLiteOrmHelper) && mSpUtilsHelper.isOpenFKEWM();
    }

    /**
     * 是否支持访客密码
     */
    public boolean isSupportKeyboard() {
        return Utils.isSupportKeyboard(mLiteOrmHelper) && mSpUtilsHelper.isOpenFKMM();
    }

    /**
     * 获取访客密码
     */
    public void getDoorVisitorPsw() {
        // When checkLossState returns false nothing happens at all, not even a toast.
        if (Utils.checkLossState(mLiteOrmHelper)) {
            // The code from isOutOfDate picks the outcome: 0 opens the password screen, 1 to 6
            // each show their own message, and any other value falls to tip_xq_dongjie. The same
            // mapping is repeated in getFloorList and visitorKeyboard, so a new code has to be
            // added in all three places.
            int type = Utils.isOutOfDate(Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper), mLiteOrmHelper);
            switch (type) {
                case 0:
                    gotoVisitorFragment();
                    break;
                case 1:
                    showToast(App.getInstance().getResources().getString(R.string.tip_room_yxq_out));
                    break;
                case 2:
                    showToast(App.getInstance().getResources().getString(R.string.tip_today_no_user));
                    break;
                case 3:
                    showToast(App.getInstance().getResources().getString(R.string.tip_no_use_time));
                    break;
                case 4:
                    showToast(App.getInstance().getResources().getString(R.string.get_new_net_date));  //获取新的网络时间
                    break;
                case 5:
                    showToast(App.getInstance().getResources().getString(R.string.user_frozen));
                    break;
                case 6:// delete_door 属于已被删除的房产
                    showToast(App.getInstance().getResources().getString(R.string.del_room));
                    break;
                default:
                    showToast(App.getInstance().getResources().getString(R.string.tip_xq_dongjie));
                    break;
            }
        }
    }


    /**
     * 前往访客界面
     */
    public void gotoVisitorFragment() {
        start(VisitorPwdFragment.newInstance());
    }


    public void getFloorList() {
        if (Utils.checkLossState(mLiteOrmHelper)) {
            UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
            // Unlike the other two entry points, this path stops with the tip_xq_null toast when
            // no current cell is found, before isOutOfDate is called.
            if (currentCellInfo == null) {
                showToast(App.getInstance().getResources().getString(R.string.tip_xq_null));
                return;
            }

            int type = Utils.isOutOfDate(currentCellInfo, mLiteOrmHelper);
            switch (type) {
                case 0:
                    // Only a getRlcqx value equal to "" counts as no floor; a null value is not
                    // equal to "" and therefore goes on to showFloorList.
                    if (!"".equals(currentCellInfo.getRlcqx())) {
                        showFloorList(currentCellInfo);
                    } else {
                        showToast(App.getInstance().getResources().getString(R.string.no_floor_msg));
                    }
                    break;
                case 1:
                    showToast(App.getInstance().getResources().getString(R.string.tip_room_yxq_out));
                    break;
                case 2:
                    showToast(App.getInstance().getResources().getString(R.string.tip_today_no_user));
                    break;
                case 3:
                    showToast(App.getInstance().getResources().getString(R.string.tip_no_use_time));
                    break;
                case 4:
                    showToast(App.getInstance().getResources().getString(R.string.get_new_net_date));  //获取新的网络时间
                    break;
                case 5:
                    showToast(App.getInstance().getResources().getString(R.string.user_frozen));
                    break;
                case 6:// delete_door 属于已被删除的房产
                    showToast(App.getInstance().getResources().getString(R.string.del_room));
                    break;
                default:
                    showToast(App.getInstance().getResources().getString(R.string.tip_xq_dongjie));
                    break;
            }
        }
    }

    /**
     * A second floor check follows: TextUtils.isEmpty treats a null or empty getLcqx alike and
     * shows unget_floor_auth. The QR screen therefore opens only when getRlcqx is not "" and
     * getLcqx is non-empty.
     */
    public void showFloorList(UserInfoBean.InfoBean.XiaoquInfoBean infoBean){
        if (TextUtils.isEmpty(infoBean.getLcqx())) {//楼层未授权
            showToast(getActivity().getResources().getString(R.string.unget_floor_auth));
        } else {
            start(VisitorQRCodeFragment.newInstance());
        }
    }

    /**
     * 访客密码
     **/
    public void visitorKeyboard() {
        // Uses the same gate and code mapping as getDoorVisitorPsw; only code 0 differs, and it
        // opens the keypad screen.
        if (Utils.checkLossState(mLiteOrmHelper)) {
            int type = Utils.isOutOfDate(Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper), mLiteOrmHelper);
            switch (type) {
                case 0:
                    goToVisitorKeyboard();
                    break;
                case 1:
                    showToast(App.getInstance().getResources().getString(R.string.tip_room_yxq_out));
                    break;
                case 2:
                    showToast(App.getInstance().getResources().getString(R.string.tip_today_no_user));
                    break;
                case 3:
                    showToast(App.getInstance().getResources().getString(R.string.tip_no_use_time));
                    break;
                case 4:
                    showToast(App.getInstance().getResources().getString(R.string.get_new_net_date));  //获取新的网络时间
                    break;
                case 5:
                    showToast(App.getInstance().getResources().getString(R.string.user_frozen));
                    break;
                case 6:// delete_door 属于已被删除的房产
                    showToast(App.getInstance().getResources().getString(R.string.del_room));
                    break;
                default:
                    showToast(App.getInstance().getResources().getString(R.string.tip_xq_dongjie));
                    break;
            }
        }
    }


    public void goToVisitorKeyboard(){
        start(ShowKeyboardFragment.newInstance());
    }
}
