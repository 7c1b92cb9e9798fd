/*
 * Drives a three-step phone registration screen: request a code, type the six-digit code, then set
 * a password. The int index holds the current step. onClick checks the fields for that step, then
 * requestPermission asks for READ_PHONE_STATE and either runs the step action at once or leaves it
 * to onRequestPermissionsResult. Each step action (sendCode, setCode, register) calls the
 * presenter, and nextLayout, a View callback, swaps the visible section and moves index on. No
 * step runs until the agreement checkbox is ticked, and every change of that box is passed to the
 * presenter.
 */
package com.norrano.elevator.ui.auth.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.presenter.auth.RegisterPrsenter;
import com.norrano.elevator.presenter.contract.auth.RegisterContract;
import com.norrano.elevator.ui.auth.activity.ProtocolActivity;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

/**
 * 注册-获取验证码
 */
public class RegisterFragment extends BaseFragment<RegisterPrsenter> implements RegisterContract.View {

    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;

    @BindView(R.id.et_phone)
    EditText mEtPhone;       // 手机号

    @BindView(R.id.et_psw)
    EditText mEtPsw;         // 密码

    @BindView(R.id.tv_register)
    TextView mTvRegister;    // 注册按钮

    /**
     * Hidden input that actually receives the verification code; watcher copies its characters
     * into the six checkcode_tv boxes and its whole text into code.
     */
    @BindView(R.id.textview)
    EditText editCode;

    /**
     * Display boxes for characters one to six of the code; they take no input of their own and are
     * rewritten on every edit of editCode.
     */
    @BindView(R.id.checkcode_tv1)
    TextView checkcode_tv1;

    @BindView(R.id.checkcode_tv2)
    TextView checkcode_tv2;

    @BindView(R.id.checkcode_tv3)
    TextView checkcode_tv3;

    @BindView(R.id.checkcode_tv4)
    TextView checkcode_tv4;

    @BindView(R.id.checkcode_tv5)
    TextView checkcode_tv5;

    @BindView(R.id.checkcode_tv6)
    TextView checkcode_tv6;

    /**
     * Agreement checkbox; onClick will not proceed while it is unticked, and the view binding
     * sends each checked change to onCheckBoxCheckedChanged.
     */
    @BindView(R.id.check_btn_ok)
    CheckBox checkBtnOk;

    /**
     * Both dialogs are built on first use, reused afterwards and closed in onDestroyView if still
     * on screen.
     */
    private AlertView lCheckView = null;
    private AlertView lAlertView = null;

    /**
     * Current step: 1 request code, 2 enter code, 3 set password. Only nextLayout changes it,
     * cycling 1 to 2 to 3 and back to 1.
     */
    private int index = 1;
    private int time = 60;
    /**
     * Latest text of editCode, written only by watcher; step 2 requires it to be exactly six
     * characters, and register sends it with the password.
     */
    private String code = "";

    private AlertView lPhoneInfoTipsView = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_register;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lAlertView != null && lAlertView.isShowing()) {
            lAlertView.dismissImmediately();
        }
        if (lCheckView != null && lCheckView.isShowing()) {
            lCheckView.dismissImmediately();
        }
    }


    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setTitleText(getString(R.string.register)).setLeftOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _mActivity.onBackPressed();
                    }
                }
        );

        // tv_user_agree passes Constants.USER_PRIVACY under the extra key userUrl, while
        // tv_user_pro below passes Constants.USER_AGREE under the same key.
        getView().findViewById(R.id.tv_user_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("userUrl", Constants.USER_PRIVACY);
                startActivity(intent);
            }
        });

        getView().findViewById(R.id.tv_user_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("userUrl", Constants.USER_AGREE);
                startActivity(intent);
            }
        });

        // editCode is made focusable and given focus so typing goes straight into it; the six
        // boxes only display its text.
        editCode.setFocusable(true);
        editCode.setFocusableInTouchMode(true);
        editCode.requestFocus();
        editCode.addTextChangedListener(watcher);

        // Only changes the button label: six or more characters shows the login text, fewer shows
        // the enter-password prompt. Registration is actually blocked by the length checks in
        // onClick and register.
        mEtPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() >= 6) {
                    mTvRegister.setText(R.string.login);
                } else {
                    mTvRegister.setText(R.string.please_enter_pwd);
                }
            }
        });
    }
    /**
     * Guards the main button: an unticked agreement opens the consent dialog, a bad phone number
     * shows an error, and the field for the current step is checked before the permission request.
     * Example: at index 2 with code "1234" the length is 4, not 6, so code_6_num is shown and
     * nothing is sent.
     */
    @OnClick({
            R.id.tv_register
    })
    public void onClick(View view) {
        if (view.getId() == R.id.tv_register) {
            if (!checkBtnOk.isChecked()) {
                showCheckOk();
                return;
            }
            String phoneNum = mEtPhone.getText().toString().trim();
            if (!Utils.isMobileExact(phoneNum)) {
                showError(getString(R.string.phone_error));
                return;
            }
            // Index 1 needs only the phone number, so it goes straight to the permission step.
            if (index == 2) {
                if (TextUtils.isEmpty(code) || code.length() != 6) {
                    showError(getString(R.string.code_6_num));
                    return;
                }
            } else if (index == 3) {
                String pwd = mEtPsw.getText().toString().trim();
                if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                    showError(getString(R.string.pwd_least_6));
                    return;
                }
            }
            showPhoneInfoTipsView();
        }
    }
     /**
      * Package-private so the view binding can call it on every checked change, including the one
      * made by the consent dialog; ticking records agreement and starts the ad SDK setup,
      * unticking records disagreement.
      */
     void onCheckBoxCheckedChanged(boolean isChecked) {
        if (isChecked) {
            mPresenter.setAgreeProtocol();
            mPresenter.initAdSdk();
        } else {
            mPresenter.setDisagreeProtocol();
        }
    }

    /**
     * Asks for the phone state first, then runs the action for the current step; each action
     * repeats its own checks before calling the presenter.
     */
    private void showPhoneInfoTipsView() {
        requestPermission();
    }

    /**
     * Step 3 action: sends phone, trimmed password and the stored code to the presenter. The
     * checks are run again here because the permission result can arrive after onClick, when the
     * fields may have been edited.
     */
    private void register() {
        String phoneNum = mEtPhone.getText().toString().trim();
        if (!Utils.isMobileExact(phoneNum)) {
            showError(getString(R.string.phone_error));
            return;
        }
        String pwd = mEtPsw.getText().toString().trim();
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            showError(getString(R.string.pwd_least_6));
            return;
        }
        mPresenter.register(phoneNum, pwd, code, getContext());
    }

    /**
     * Step 2 action: asks the presenter to verify the six-character code for this phone. It does
     * not move index itself; that happens only through nextLayout.
     */
    private void setCode() {
        String phoneNum = mEtPhone.getText().toString().trim();
        if (!Utils.isMobileExact(phoneNum)) {
            showError(getString(R.string.phone_error));
            return;
        }
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            showError(getString(R.string.code_6_num));
            return;
        }

        mPresenter.checkCode(phoneNum, code);
    }

    /**
     * Step 1 action: asks the presenter for a code for this phone number, always passing the type
     * string "1".
     */
    private void sendCode() {
        String phoneNum = mEtPhone.getText().toString().trim();
        if (!Utils.isMobileExact(phoneNum)) {
            showError(getString(R.string.phone_error));
            return;
        }
        mPresenter.getValidate(phoneNum, "1");
    }

    /**
     * Consent dialog shown when the button is pressed with the box unticked. Position 0 in its
     * callback ticks checkBtnOk, which also fires onCheckBoxCheckedChanged(true). onClick has
     * already returned, so the user must press the button again.
     */
    private void showCheckOk() {
        if (lCheckView == null) {
            lCheckView = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.app_tip))
                    .setMessage(getString(R.string.check_ok_permission))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.agree))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object of, int position) {
                            if (position == 0) {
                                checkBtnOk.setChecked(true);
                            }
                        }
                    })
                    .build();
        }
        lCheckView.show();
    }

    /**
     * Rebuilds the six boxes on every edit: it clears them all, then puts character i in box i+1
     * in bold. Example: text "4071" fills boxes one to four, leaves five and six empty and keeps
     * the enter-code label; a sixth character switches the label to next step. A seventh or later
     * character has no box but still ends up in code.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String code2 = editable.toString();
            checkcode_tv1.setText("");
            checkcode_tv2.setText("");
            checkcode_tv3.setText("");
            checkcode_tv4.setText("");
            checkcode_tv5.setText("");
            checkcode_tv6.setText("");
            checkcode_tv1.setFocusable(true);

            // The label is reset before the loop so that deleting a character after reaching six
            // switches it back from next step to the enter-code prompt.
            mTvRegister.setText(R.string.please_enter_auth_code);
            char[] codes = code2.toCharArray();
            for (int i = 0; i < codes.length; i++) {
                if (i == 0) {
                    checkcode_tv1.setText(codes[i] + "");
                    checkcode_tv1.getPaint().setFakeBoldText(true); // 加粗
                    checkcode_tv2.setFocusable(true);
                } else if (i == 1) {
                    checkcode_tv2.setText(codes[i] + "");
                    checkcode_tv2.getPaint().setFakeBoldText(true);
                    checkcode_tv3.setFocusable(true);
                } else if (i == 2) {
                    checkcode_tv3.setText(codes[i] + "");
                    checkcode_tv3.getPaint().setFakeBoldText(true);
                    checkcode_tv4.setFocusable(true);
                } else if (i == 3) {
                    checkcode_tv4.setText(codes[i] + "");
                    checkcode_tv4.getPaint().setFakeBoldText(true);
                    checkcode_tv5.setFocusable(true);
                } else if (i == 4) {
                    checkcode_tv5.setText(codes[i] + "");
                    checkcode_tv5.getPaint().setFakeBoldText(true);
                    checkcode_tv6.setFocusable(true);
                } else if (i == 5) {
                    checkcode_tv6.setText(codes[i] + "");
                    checkcode_tv6.getPaint().setFakeBoldText(true);
                    checkcode_tv6.setFocusable(true);
                    mTvRegister.setText(R.string.next_step);
                }
            }

            // Written after the boxes, so code always matches the latest text of editCode.
            code = code2;
        }
    };

    @Override
    public void nextLayout() {
        if (index == 1) {
            index = 2;
            getView().findViewById(R.id.get_code_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.set_code_layout).setVisibility(View.VISIBLE);
            mTvRegister.setText(R.string.please_enter_auth_code);
        } else if (index == 2) {
            index = 3;
            getView().findViewById(R.id.set_code_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.post_pwd_layout).setVisibility(View.VISIBLE);
            mTvRegister.setText(R.string.please_enter_pwd);
        } else if (index == 3) {
            index = 1;
            getView().findViewById(R.id.post_pwd_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.get_code_layout).setVisibility(View.VISIBLE);
            mTvRegister.setText(R.string.get_auth_code);
        }
    }

    @Override
    public void showError(String msg) {
        showMyToast(msg);
    }

    @Override
    public void result() {

    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void jumpToMain() {
        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void showGrant() {
        if (lAlertView == null) {
            lAlertView = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.app_tip))
                    .setMessage(getString(R.string.read_imei_auth_alert))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.goto_author))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object of, int position) {
                            if (position == 0) {
                                Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                getActivity().startActivity(intent);
                            }
                        }
                    })
                    .build();
        }
        lAlertView.show();
    }

    @Override
    public Context getMContext() {
        return getContext();
    }

    //权限处理
    private void requestPermission() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
            }
        } else {
            // An index other than 1, 2 or 3 matches no case, so nothing runs.
            switch (index) {
                case 1:
                    sendCode();
                    break;
                case 2:
                    setCode();
                    break;
                case 3:
                    register();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        if (permsRequestCode == 2) {
            switch (index) {
                case 1:
                    sendCode();
                    break;
                case 2:
                    setCode();
                    break;
                case 3:
                    register();
                    break;
            }
        }
    }
}
