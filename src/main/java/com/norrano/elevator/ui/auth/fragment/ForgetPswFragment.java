/*
 * Runs a three-step password reset on one screen. Step 1 checks the phone number and asks the
 * presenter to send a code. Step 2 checks that exactly six code characters were typed. Step 3
 * checks the phone and new password, then passes phone, password and code to the presenter. The
 * field index holds the current step, and onClick picks the action from it. nextLayout, part of
 * the view contract and also called by setCode, advances the step and swaps which of three layouts
 * is visible. Every submit first needs the agreement checkbox ticked.
 */
package com.norrano.elevator.ui.auth.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.presenter.auth.ForgetPswPresenter;
import com.norrano.elevator.presenter.contract.auth.ForgetPswContract;
import com.norrano.elevator.ui.auth.activity.ProtocolActivity;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

/**
 * description:  忘记密码
 */

public class ForgetPswFragment extends BaseFragment<ForgetPswPresenter> implements ForgetPswContract.View {


    //手机号
    EditText mEtPhone;

    //新密码
    EditText mEtNewPsw;

    TextView mTitlebarTv;

    /**
     * Container passed to initTitleBar in initEventAndData to build the back button and title.
     */
    RelativeLayout mRlTitlebar;

    //验证码输入
    EditText editCode;

    /**
     * One action button serves all three steps; its text is rewritten by both text watchers and by
     * nextLayout, and its clicks reach onClick.
     */
    TextView mTvSubmit;

    //验证码 1
    TextView checkcode_tv1;

    //验证码 2
    TextView checkcode_tv2;

    //验证码 3
    TextView checkcode_tv3;
    /**
     * Boxes 4 to 6 complete the six-character code display; filling box 6 also switches the button
     * text to the next-step label.
     */
    TextView checkcode_tv4;

    TextView checkcode_tv5;

    TextView checkcode_tv6;

    //已阅读
    CheckBox checkBtnOk;

    /**
     * Agreement dialog, built on the first unticked submit and reused afterwards; onDestroy
     * dismisses it if it is still showing so it does not outlive the fragment.
     */
    private AlertView lCheckView = null;

    @Override
    protected void initInject() {
        // Fills mPresenter through the fragment component; the presenter calls in sendCode and
        // submit depend on it.
        getFragmentComponent().inject(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lCheckView != null && lCheckView.isShowing()) {
            lCheckView.dismissImmediately();
        }
    }

    @Override
    protected void initEventAndData() {
        // An optional phone argument pre-fills step 1; a missing bundle or key leaves the field
        // empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String phone = bundle.getString("phone");
            if (phone != null) {
                mEtPhone.setText(phone);
            }
        }
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setTitleText(getString(R.string.forget_pwd))
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _mActivity.onBackPressed();
                    }
                });

        // Both links open ProtocolActivity, each with a different document constant under the
        // userUrl extra.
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
        // Focus goes to the code input so typed characters reach watcher, which spreads them over
        // the six boxes.
        editCode.setFocusable(true);
        editCode.setFocusableInTouchMode(true);
        editCode.requestFocus();
        editCode.addTextChangedListener(watcher);
        mEtNewPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Six is the same minimum that submit enforces; here it only changes the button
                // text and blocks nothing.
                if (s.length() >= 6) {
                    mTvSubmit.setText(R.string.login);
                } else {
                    mTvSubmit.setText(R.string.please_enter_pwd);
                }
            }
        });
    }

    /**
     * Mirrors the code input into the six display boxes and stores the raw text in code for
     * setCode and submit.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String contents = s.toString();
            // All boxes are cleared first so deletions show correctly; for example, going from
            // 123456 to 123 leaves boxes 4 to 6 blank.
            checkcode_tv1.setText("");
            checkcode_tv2.setText("");
            checkcode_tv3.setText("");
            checkcode_tv4.setText("");
            checkcode_tv5.setText("");
            checkcode_tv6.setText("");
            checkcode_tv1.setFocusable(true);
            // Default prompt until a sixth character arrives, when the i == 5 branch replaces it.
            mTvSubmit.setText(getString(R.string.please_enter_auth_code));
            //内容拆开显示到6个TextView上
            char[] codeChars = contents.toCharArray();
            // Characters past the sixth match no branch, so only the first six are shown, while
            // code still keeps the whole string.
            for (int i = 0; i < codeChars.length; i++) {
                if (i == 0) {
                    checkcode_tv1.setText(codeChars[i] + "");
                    checkcode_tv1.getPaint().setFakeBoldText(true);
                    checkcode_tv2.setFocusable(true);
                } else if (i == 1) {
                    checkcode_tv2.setText(codeChars[i] + "");
                    checkcode_tv2.getPaint().setFakeBoldText(true);
                    checkcode_tv3.setFocusable(true);
                } else if (i == 2) {
                    checkcode_tv3.setText(codeChars[i] + "");
                    checkcode_tv3.getPaint().setFakeBoldText(true);
                    checkcode_tv4.setFocusable(true);
                } else if (i == 3) {
                    checkcode_tv4.setText(codeChars[i] + "");
                    checkcode_tv4.getPaint().setFakeBoldText(true);
                    checkcode_tv5.setFocusable(true);
                } else if (i == 4) {
                    checkcode_tv5.setText(codeChars[i] + "");
                    checkcode_tv5.getPaint().setFakeBoldText(true);
                    checkcode_tv6.setFocusable(true);
                } else if (i == 5) {
                    checkcode_tv6.setText(codeChars[i] + "");
                    checkcode_tv6.getPaint().setFakeBoldText(true);
                    checkcode_tv6.setFocusable(true);
                    mTvSubmit.setText(R.string.next_step);
                }
            }
            // setCode later requires this stored value to be exactly six characters long.
            code = contents;
        }
    };

    @Override
    public void showError(String info) {
        showMyToast(info);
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
    public Activity getMyActivity() {
        return getActivity();
    }

    @Override
    public void jumpToMain() {
        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void jumpToLogin() {
        start(new LoginFragment());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forget_psw;
    }

    public void onClick(View view) {
        // Reached through the click listener that the view binding attaches to tv_submit.
        if (view.getId() == R.id.tv_submit) {
            // The box must be ticked at every step; otherwise only the dialog appears and the step
            // does not run.
            if (!checkBtnOk.isChecked()) {
                showCheckOk();
                return;
            }
            // Dispatches on the current step: request a code, check the typed code, then submit
            // the new password.
            switch (index) {
                case 1:
                    sendCode();
                    break;
                case 2:
                    setCode();
                    break;
                case 3:
                    submit();
                    break;
            }
        }
    }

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
                        public void onItemClick(Object o, int position) {
                            // Position 0 ticks the box; the user still has to press submit again
                            // for the step to run.
                            if (position == 0) {
                                checkBtnOk.setChecked(true);
                            }
                        }
                    })
                    .build();
        }
        lCheckView.show();
    }

    //点击获取验证码
    private void sendCode() {
        String phone = mEtPhone.getText().toString().trim();
        // The phone is checked locally before any request; on failure index stays at 1.
        if (!Utils.isMobileExact(phone)) {
            showError(getString(R.string.phone_error));
            return;
        }
        mPresenter.getValidate(phone, "2"); //发送获取验证码请求
    }

    //设置验证码
    private String code = "";

    private void setCode() {
        // Five or seven characters both fail; only a length of exactly six moves on to step 3.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            showError(getString(R.string.code_6_num));
        } else {
            nextLayout();
        }
    }


    //提交信息
    private void submit() {
        String phone = mEtPhone.getText().toString().trim();
        String newPsw = mEtNewPsw.getText().toString().trim();
        // The phone is checked again because it is read from the field afresh at step 3.
        if (!Utils.isMobileExact(phone)) {
            showError(getString(R.string.phone_error));
            return;
        }
        if (TextUtils.isEmpty(newPsw) || newPsw.length() < 6) {
            mEtNewPsw.setError(getString(R.string.pwd_least_6));
            return;
        }
        // code is the last text captured by watcher, not re-read from the input.
        mPresenter.submit(phone, newPsw, code);
    }

    /**
     * Current step, from 1 to 3; it starts at 1 with the get-code layout showing.
     */
    private int index = 1;

    @Override
    public void nextLayout() {
        // Each call hides the current layout, shows the next one and resets the button text; from
        // step 3 it wraps back to step 1.
        if (index == 1) {
            index = 2;
            getView().findViewById(R.id.get_code_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.set_code_layout).setVisibility(View.VISIBLE);
            mTvSubmit.setText(R.string.please_enter_auth_code);
        } else if (index == 2) {
            index = 3;
            getView().findViewById(R.id.set_code_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.post_pwd_layout).setVisibility(View.VISIBLE);
            mTvSubmit.setText(R.string.please_enter_pwd);
        } else if (index == 3) {
            index = 1;
            getView().findViewById(R.id.post_pwd_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.get_code_layout).setVisibility(View.VISIBLE);
            mTvSubmit.setText(R.string.obtain_veri_code);
        }
    }
}
