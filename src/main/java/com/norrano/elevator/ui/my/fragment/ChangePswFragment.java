/*
 * Lets the user change the account password using a verification code. A serialized user info bean
 * in the arguments supplies the phone for the code request and the id and phone for the change
 * request. Tapping the validity label asks the presenter to send a code and starts the 60-second
 * countdown at once. Tapping confirm checks the four inputs locally before passing them to the
 * presenter. The presenter answers through showError, the progress methods and jump, and jump
 * opens AuthActivity and finishes the host.
 */
package com.norrano.elevator.ui.my.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.presenter.contract.my.ChangePswContract;
import com.norrano.elevator.presenter.my.ChangPswPresenter;
import com.norrano.elevator.ui.auth.activity.AuthActivity;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 修改密码
 */

public class ChangePswFragment extends BaseFragment<ChangPswPresenter> implements ChangePswContract.View {


    /**
     * Despite its name, this key holds a serialized UserInfoBean.InfoBean, not a phone string.
     */
    public static final String PHONE = "phone";
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.et_original_psw)
    EditText mEtOriginalPsw;
    @BindView(R.id.et_present_psw)
    EditText mEtPresentPsw;
    @BindView(R.id.tv_validity)
    TextView mTvValidity;
    @BindView(R.id.et_validate)
    EditText mEtValidate;
    @BindView(R.id.et_confirm_psw)
    EditText mEtConfrimPsw;


    TimerC time;
    /**
     * Null when there are no arguments or no entry; the code request then shows a message instead
     * of calling the presenter.
     */
    private UserInfoBean.InfoBean mInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_psw;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.update_pwd));

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getSerializable returns null for a missing key, and the cast lets null through.
            mInfoBean = (UserInfoBean.InfoBean) bundle.getSerializable(PHONE);
        }
        // Created on every run, so time is non-null once initEventAndData has executed.
        time = new TimerC(60000, 1000);
    }

    /**
     * Greys out and disables the resend label, showing whole seconds left on each tick, then
     * restores a clickable re-request prompt when done.
     */
    class TimerC extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimerC(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mTvValidity.setClickable(false);
            // For example, 30400 ms left displays 30.
            long second = millisUntilFinished / 1000;
            mTvValidity.setText(getString(R.string.second, "" + second));
            mTvValidity.setTextColor(App.getInstance().getResources().getColor(R.color.gray_a5));

        }

        @Override
        public void onFinish() {
            mTvValidity.setText(R.string.re_get);
            mTvValidity.setTextColor(App.getInstance().getResources().getColor(R.color.colorPrimaryDark));
            mTvValidity.setClickable(true);
        }
    }

    @Override
    public void showError(String msg) {
        showMyToast(msg);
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
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops pending tick and finish callbacks once the views are destroyed.
        if (time != null) {
            time.cancel();
        }
    }

    @OnClick({R.id.tv_validity, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_validity:
                if (mInfoBean == null) {
                    showMyToast(getString(R.string.not_get_auth_code));
                } else {
                    // The countdown starts right after the request is issued, without waiting for
                    // the presenter's result.
                    mPresenter.getValidate(mInfoBean.getPhone(), "2");
                    time.start();
                }
                break;
            case R.id.tv_confirm:
                String originalPsw = mEtOriginalPsw.getText().toString().trim();
                String presentPsw = mEtPresentPsw.getText().toString().trim();
                String confirm = mEtConfrimPsw.getText().toString().trim();
                String auth = mEtValidate.getText().toString().trim();
                // Checks run in this order and stop at the first failure: old password present,
                // new password at least six characters, code present, confirmation equal to the
                // new password.
                if (TextUtils.isEmpty(originalPsw)) {
                    showError(getString(R.string.pwd_not_null));
                    return;
                }
                // Length is counted after trimming; for example, " 12345 " fails and "123456"
                // passes.
                if (TextUtils.isEmpty(presentPsw) || presentPsw.length() < 6) {
                    showError(getString(R.string.new_pwd_6));
                    return;
                }
                if (TextUtils.isEmpty(auth)) {
                    showError(getString(R.string.auth_code_not_null));
                    return;
                }
                // An exact, case-sensitive comparison of the trimmed values.
                if (!confirm.equals(presentPsw)) {
                    showError(getString(R.string.pwd_not_same));
                    return;
                }
                // Both the new password and its confirmation are sent, with the id and phone read
                // from the bean.
                mPresenter.changePsw(mInfoBean.getId(), originalPsw, presentPsw, confirm, auth, mInfoBean.getPhone());

                break;
        }
    }

    @Override
    public void jump() {
        // Skipped when the fragment is detached. Otherwise it opens AuthActivity and finishes the
        // host so this screen is left behind.
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), AuthActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }
}
