/*
 * Shows and edits a four-digit keypad password for one room, using the member info passed in the
 * arguments. With no stored password, the entry layout is shown and the right title-bar button
 * posts a new one. With a stored password, its last four characters fill the four digit boxes, and
 * editing unlocks only when every registration record is in the states the code checks for. A
 * hidden EditText feeds a watcher that copies its text into the four boxes and into psw. commit()
 * sends psw prefixed by the last dash-separated part of the door number. After a successful save
 * or delete, a refresh event is posted on EventBus and a dialog offers to open one of two sync
 * screens.
 */
package com.norrano.elevator.ui.my.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.my.MakeBloothBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.RefreshMemerberEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能：设置键盘密码
 **/
public class KeyboardFragment extends SimpleFragment {

    /**
     * The view fields are package-private so KeyboardFragment_ViewBinding can assign them, and
     * that binding sets them all back to null when it unbinds.
     */
    RelativeLayout rlTitlebar;
    FrameLayout pwdSetLayout;
    EditText editPaw;
    /**
     * These four boxes each show one character of the password, and the watcher fills them from
     * left to right.
     */
    TextView checkcode_tv1;
    TextView checkcode_tv2;
    TextView checkcode_tv3;
    TextView checkcode_tv4;
    TextView titlePwdTipsTv;
    TextView titlePwdTv;
    TextView roomNumTv;
    TextView showPwd;
    Button syncBtn;

    /**
     * Assigned only in initEventAndData after the early returns, so onDestroyView checks it for
     * null in case the screen was closed before setup.
     */
    private InputMethodManager imm;

    /**
     * Holds the current text of editPaw, refreshed by the watcher on every change; commit()
     * accepts it only when it is exactly four characters long.
     */
    private String psw = "";
    /**
     * This is the community part of infoBean, and every request below reads the community id, user
     * id and door number from it.
     */
    private EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean userXiaoQuInfo;
    private EelevatorMemeberBean.ResultBean.InfoBean infoBean;
    private String userId;
    /**
     * Built lazily on the first tap of the delete button and reused after that.
     */
    private AlertView tipDelAlert;
    /**
     * Built once in initEventAndData and shown after each successful save or delete.
     */
    private AlertView tipTongBuAlert;

    /**
     * Stores the user id and the serializable member info under the keys "userId" and "info",
     * which initEventAndData reads back by the same keys.
     */
    public static KeyboardFragment newInstance(String userId, EelevatorMemeberBean.ResultBean.InfoBean infoBean) {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putSerializable("info", infoBean);
        KeyboardFragment fragment = new KeyboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_keyboard;
    }

    @Override
    protected void initEventAndData() {
        // Without arguments, both values stay null and the null check below closes the screen.
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            infoBean = (EelevatorMemeberBean.ResultBean.InfoBean) getArguments().getSerializable("info");
        }
        // Returning before any view setup means the rest of the method can rely on both infoBean
        // and userXiaoQuInfo being non-null.
        if (infoBean == null) {
            onBackPressedSupport();
            return;
        }
        userXiaoQuInfo = infoBean.getXiaoqu_info();
        if (userXiaoQuInfo == null) {
            onBackPressedSupport();
            return;
        }

        initTitleBar(rlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.set_pwd));

        String roomNum = userXiaoQuInfo.getFangjian();
        roomNumTv.setText(roomNum);
        // An empty or null keyPwd selects set-new mode; any other value selects view mode, where
        // the stored password is shown read-only.
        String oldPwd = infoBean.getKeyPwd();
        if (TextUtils.isEmpty(oldPwd)) {
            // In set-new mode, the right button posts the typed digits straight away with no sync
            // check.
            initTitleBar(rlTitlebar).setRightBtnText(getString(R.string.post)).setRightBtnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commit();
                }
            });
            getView().findViewById(R.id.del_pwd).setVisibility(View.GONE);
            pwdSetLayout.setVisibility(View.VISIBLE);
            showPwd.setVisibility(View.GONE);
            titlePwdTv.setText(getString(R.string.set_pwd));
            titlePwdTipsTv.setVisibility(View.GONE);
        } else {
            // Editing is allowed only if every Keypwd has card state 4 together with registration
            // state 1, and every DoorKeypwd has registration state 4 or 6. A null or empty list
            // counts as satisfied. For example, a single Keypwd with card state 4 but registration
            // state 2 blocks editing and shows a toast instead.
            initTitleBar(rlTitlebar).setRightBtnText(getString(R.string.modifi)).setRightBtnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 只有全部密码都已同步才允许修改
                    boolean allSync = true;
                    if (userXiaoQuInfo.getKeypwd_data() != null) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.Keypwd reg : userXiaoQuInfo.getKeypwd_data()) {
                            if(!(reg.getCard_state() == 4 && reg.getReg_state() == 1)){
                                allSync = false;
                            }
                        }
                    }
                    if (userXiaoQuInfo.getKeypwd_door_data() != null) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorKeypwd reg : userXiaoQuInfo.getKeypwd_door_data()) {
                            if(!((reg.getReg_state()== 4) || (reg.getReg_state() == 6))){
                                allSync = false;
                            }
                        }
                    }
                    if(allSync){
                        nextLayout();
                    }else {
                        showToast(getString(R.string.no_sync_pwd_please_sync));
                    }
                }
            });
            titlePwdTv.setText(getString(R.string.go_pwd));
            titlePwdTipsTv.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.del_pwd).setVisibility(View.VISIBLE);
            pwdSetLayout.setVisibility(View.GONE);
            showPwd.setText(oldPwd); //临时显示
            // Only the last four characters are spread over the boxes, one per box; for a stored
            // value "12051234" the boxes read 1, 2, 3 and 4.
            checkcode_tv1.setText(oldPwd.substring(oldPwd.length() - 4, oldPwd.length() - 3));
            checkcode_tv2.setText(oldPwd.substring(oldPwd.length() - 3, oldPwd.length() - 2));
            checkcode_tv3.setText(oldPwd.substring(oldPwd.length() - 2, oldPwd.length() - 1));
            checkcode_tv4.setText(oldPwd.substring(oldPwd.length() - 1, oldPwd.length()));

            // The watcher is attached only after this text is set, so this text never reaches psw,
            // which stays empty until the input is cleared or typed into.
            editPaw.setText(oldPwd.substring(oldPwd.length() - 4));
            // Input stays locked in view mode until nextLayout enables it.
            editPaw.setEnabled(false);
        }
        editPaw.setFocusable(true);
        editPaw.setFocusableInTouchMode(true);
        editPaw.requestFocus();
        editPaw.addTextChangedListener(watcher);


        // Fetched here so that nextLayout can show the keyboard and commit and onDestroyView can
        // hide it.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The null check means the dialog is built at most once per fragment instance.
        if (tipTongBuAlert == null) {
            tipTongBuAlert = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.sync_device_goto_sync))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.sync))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            tipTongBuAlert.dismissImmediately();
                            // Position 0 opens a sync screen in place of this one, and any other
                            // position simply pops this screen.
                            if (position != 0) {
                                pop();
                            } else {
                                // Utils.isNewControl, given a LiteOrmHelper for this context,
                                // decides which of the two sync screens startWithPop opens.
                                if(Utils.isNewControl(new LiteOrmHelper(getContext()))){
                                    startWithPop(NewKeypwdSyncFragment.newInstance());
                                }else {
                                    startWithPop(TongBuElevatorFragment.newInstance());
                                }

                            }
                        }
                    })
                    .build();
        }

        // The sync button starts hidden and is shown by any Keypwd whose card state is not 4 or
        // whose registration state is 2, and by any DoorKeypwd whose registration state is neither
        // 4 nor 6. A card state of 5 or a door registration state of 5 hides the delete button.
        syncBtn.setVisibility(View.GONE);
        if (userXiaoQuInfo.getKeypwd_data() != null) {
            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.Keypwd reg : userXiaoQuInfo.getKeypwd_data()) {
                if (reg.getCard_state() != 4 || reg.getReg_state() == 2) {
                    syncBtn.setVisibility(View.VISIBLE);
                }
                if (reg.getCard_state() == 5) {
                    getView().findViewById(R.id.del_pwd).setVisibility(View.GONE);
                }
            }
        }
        if (userXiaoQuInfo.getKeypwd_door_data() != null) {
            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorKeypwd reg : userXiaoQuInfo.getKeypwd_door_data()) {
                if (!((reg.getReg_state() == 4) || (reg.getReg_state() == 6))) {
                    syncBtn.setVisibility(View.VISIBLE);
                }
                if (reg.getReg_state() == 5) {
                    getView().findViewById(R.id.del_pwd).setVisibility(View.GONE);
                }
            }
        }

        // This uses the same choice between the two sync screens as the dialog above.
        syncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNewControl(new LiteOrmHelper(getContext()))){
                    startWithPop(NewKeypwdSyncFragment.newInstance());
                }else {
                    startWithPop(TongBuElevatorFragment.newInstance());
                }

            }
        });

    }

    /**
     * Switches to edit mode: it enables input, forces the soft keyboard open and rebinds the right
     * button to update(). Clearing editPaw fires the watcher, which resets psw to an empty string,
     * so the user must type four new digits before the post is accepted.
     */
    private void nextLayout() {
        editPaw.setEnabled(true);
        imm.showSoftInput(editPaw, InputMethodManager.SHOW_FORCED);
        initTitleBar(rlTitlebar).setRightBtnText(getString(R.string.post)).setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update();
            }
        });
        checkcode_tv1.setText("");
        checkcode_tv2.setText("");
        checkcode_tv3.setText("");
        checkcode_tv4.setText("");
        editPaw.setText("");
        pwdSetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Changing a password goes through the same commit() request as setting one for the first
     * time.
     */
    private void update() {
        commit();
    }

    /**
     * Sends the password shown in showPwd to updateKeypwdState with state "5" and empty strings in
     * the other three fields; it runs only from position 0 of the delete dialog.
     */
    private void del() {
        // With no password shown there is nothing to delete, so no request is made.
        String keyPwd = showPwd.getText().toString();
        if (TextUtils.isEmpty(keyPwd)) {
            showToast(getString(R.string.no_pwd_sync));
        } else {
            showProgressDialog(getString(R.string.post_ing));
            String xiaoquId = userXiaoQuInfo.getXiaoqu_id();
            String menPai = userXiaoQuInfo.getMenpai();
            // Unlike commit(), this request goes through the two RxUtil transforms, so the
            // subscriber receives a MakeBloothBean, where code 0 means success.
            addSubscrebe(new RetrofitHelper().updateKeypwdState(xiaoquId, userXiaoQuInfo.getUser_id(), menPai, "", "", "5", keyPwd, "")
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(new Action1<MakeBloothBean>() {
                        @Override
                        public void call(MakeBloothBean eelevatorMemeberBean) {
                            hideProgressDialog();
                            // On success, the refresh event and the sync dialog follow, and the
                            // buttons flip so that delete is hidden and sync is shown.
                            if (eelevatorMemeberBean.getCode() == 0) {
                                showToast(getString(R.string.del_succ_device_sync));
                                RefreshMemerberEvent event = new RefreshMemerberEvent();
                                event.setWhat("refreshMemerber");
                                EventBus.getDefault().post(event);
                                tipTongBuAlert.show();
                                getView().findViewById(R.id.del_pwd).setVisibility(View.GONE);
                                syncBtn.setVisibility(View.VISIBLE);
                            } else {
                                showToast(eelevatorMemeberBean.getMsg());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The progress dialog is closed before the failure toast, whatever
                            // error occurred.
                            hideProgressDialog();
                            throwable.printStackTrace();
                            showToast(getString(R.string.del_fail));
                        }
                    }));
        }
    }

    /**
     * The binding attaches this to the delete button through a debouncing listener; it shows a
     * confirmation dialog, and only its position 0 leads to del().
     */
    public void onClick(View view) {
        if(tipDelAlert == null) {
            tipDelAlert = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.del_after_need_sync))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.del))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            tipDelAlert.dismissImmediately();
                            if (position == 0) {
                                del();
                            }
                        }
                    })
                    .build();
        }
        tipDelAlert.show();
    }

    /**
     * Copies editPaw into the four boxes and into psw after every change, including changes made
     * by code such as nextLayout.
     */
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String i = s.toString();
            // All boxes are cleared first so that deleted characters disappear, and the loop then
            // refills one box per remaining character.
            checkcode_tv1.setText("");
            checkcode_tv2.setText("");
            checkcode_tv3.setText("");
            checkcode_tv4.setText("");
            checkcode_tv1.setFocusable(true);
            char cs[] = i.toCharArray();
            // Characters after the fourth get no box but are kept in psw; for example, typing
            // "123" leaves box four empty and sets psw to "123", which commit() rejects.
            for (int j = 0; j < cs.length; j++) {
                if (j == 0) {
                    checkcode_tv1.setText(cs[j] + "");
                    checkcode_tv1.getPaint().setFakeBoldText(true);
                    checkcode_tv2.setFocusable(true);
                } else if (j == 1) {
                    checkcode_tv2.setText(cs[j] + "");
                    checkcode_tv2.getPaint().setFakeBoldText(true);
                    checkcode_tv3.setFocusable(true);
                } else if (j == 2) {
                    checkcode_tv3.setText(cs[j] + "");
                    checkcode_tv3.getPaint().setFakeBoldText(true);
                    checkcode_tv4.setFocusable(true);
                } else if (j == 3) {
                    checkcode_tv4.setText(cs[j] + "");
                    checkcode_tv4.getPaint().setFakeBoldText(true);
                    checkcode_tv4.setFocusable(true);
                }
            }
            psw = i;
        }
    };

    /**
     * Validates psw, then posts the door number and the combined password, and on success switches
     * the screen back to view mode.
     */
    private void commit() {
        try {
            // Any length other than four, such as "123" or "12345", is refused with a toast before
            // a request is made.
            if (TextUtils.isEmpty(psw) || psw.length() != 4) {
                showToast(getString(R.string.pwd_error_));
                return;
            }
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            String xiaoquId = userXiaoQuInfo.getXiaoqu_id();
            String userId = userXiaoQuInfo.getUser_id();
            // Only the last dash-separated part of the door number is used as the prefix: a door
            // number "A-1205" with psw "1234" sends "12051234".
            String[] rooms = userXiaoQuInfo.getMenpai().split("-");
            String menPai = rooms[rooms.length - 1];
            showProgressDialog(getString(R.string.post_ing));
            // The raw HttpResponse is subscribed to here, so the code checks ret 200 and then the
            // result code 0 itself.
            addSubscrebe(new RetrofitHelper().postQ2KeyPwd(xiaoquId, userId, userXiaoQuInfo.getMenpai(), menPai + psw)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResponse<MakeBloothBean>>() {
                        @Override
                        public void call(HttpResponse<MakeBloothBean> bloothBeanHttpResponse) {
                            if (bloothBeanHttpResponse.getRet() == 200) {
                                if (bloothBeanHttpResponse.getResult().getCode() == 0) {
                                    titlePwdTv.setText(R.string.go_pwd);
                                    titlePwdTipsTv.setVisibility(View.VISIBLE);
                                    getView().findViewById(R.id.del_pwd).setVisibility(View.VISIBLE);
                                    pwdSetLayout.setVisibility(View.GONE);
                                    // Shows the same combined value that was sent, so a later
                                    // del() sends exactly this string.
                                    showPwd.setText(menPai + psw); //临时显示
                                    showToast(bloothBeanHttpResponse.getResult().getMsg());
                                    RefreshMemerberEvent event = new RefreshMemerberEvent();
                                    event.setWhat("refreshMemerber");
                                    EventBus.getDefault().post(event);
                                    tipTongBuAlert.show();
                                    editPaw.setEnabled(false);
                                    // After a save, the right button goes straight to nextLayout
                                    // without the sync check that initEventAndData applies.
                                    initTitleBar(rlTitlebar).setRightBtnText(getString(R.string.modifi)).setRightBtnClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            nextLayout();
                                        }
                                    });
                                    getView().findViewById(R.id.del_pwd).setVisibility(View.VISIBLE);
                                    syncBtn.setVisibility(View.VISIBLE);
                                } else {
                                    showToast(bloothBeanHttpResponse.getResult().getMsg());
                                }
                            } else {
                                showToast(getString(R.string.set_fail));
                            }
                            // The progress dialog is hidden on every response outcome, after its
                            // toast.
                            hideProgressDialog();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            showToast(getString(R.string.set_fail));
                            hideProgressDialog();
                        }
                    }));
        } catch (Exception e) {
            showToast(getString(R.string.room_error));
            e.printStackTrace();
        }
    }

    /**
     * Closes the keyboard and any open dialog before the views are torn down, so none of them
     * outlives the fragment's view.
     */
    @Override
    public void onDestroyView() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        if(tipDelAlert!=null && tipDelAlert.isShowing()){
            tipDelAlert.dismissImmediately();
        }
        if (tipTongBuAlert != null && tipTongBuAlert.isShowing()) {
            tipTongBuAlert.dismissImmediately();
        }
        super.onDestroyView();
    }

    /**
     * This overload does nothing; all setup happens in the no-argument initEventAndData.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

}
