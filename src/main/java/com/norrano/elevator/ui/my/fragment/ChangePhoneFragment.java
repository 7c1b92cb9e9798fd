/*
 * Lets the user replace the account's phone number. The current phone and user id come from the
 * fragment arguments, and the current phone is shown read-only. The user enters a new number and a
 * verification code, and the injected presenter handles both steps. The presenter calls back
 * through the contract view: timeStart starts the resend countdown, showProgress and hideProgress
 * wrap requests, and jump moves to AuthActivity. A code must be requested before confirming,
 * because that step stores the checked new number in presentPhone, which confirm then submits.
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
import com.norrano.elevator.presenter.contract.my.ChangePhoneContract;
import com.norrano.elevator.presenter.my.ChangPhonePresenter;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.norrano.elevator.util.Utils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 修改电话
 */

public class ChangePhoneFragment extends BaseFragment<ChangPhonePresenter> implements ChangePhoneContract.View {


    /**
     * Argument keys. The caller must put non-empty strings under both keys, or initEventAndData
     * shows an error and pops this screen straight away.
     */
    public static final String PHONE="phone";
    public static final String USER_ID="user_id";

    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.et_original_phone)
    TextView mEtOriginalPhone;
    @BindView(R.id.et_present_phone)
    EditText mEtPresentPhone;
    @BindView(R.id.tv_validity)
    TextView mTvValidity;
    @BindView(R.id.et_validate)
    EditText mEtValidate;

    /**
     * New number captured when a code is requested. Confirm sends this stored value without
     * rereading the input field, so edits made after requesting a code are not submitted.
     */
    private String presentPhone;
    /**
     * Resend countdown. It is created only when both arguments are present, so it can stay null;
     * timeStart and onDestroyView check for that.
     */
    TimerC time;
    private  String  phone;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_phone;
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
                .setTitleText(getString(R.string.modifi_phone));
        Bundle bundle = getArguments();
        if (bundle != null) {
            phone = bundle.getString(PHONE);
            userId=bundle.getString(USER_ID);
        }
        // A missing Bundle leaves both values null, which fails this check the same way an empty
        // string does.
        if (TextUtils.isEmpty(phone)||TextUtils.isEmpty(userId)){
            showError(getString(R.string.user_data_error_dont_chatge_phone));
            pop();
        }else {
            // 60000 ms in total with a 1000 ms interval gives roughly one tick per second for a
            // minute.
            time = new TimerC(60000, 1000);
            mEtOriginalPhone.setText(phone);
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

    /**
     * While counting, the resend label is disabled and greyed and shows the remaining seconds.
     * When the count ends, the label becomes clickable again with a re-request prompt.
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
            // Integer division truncates; for example, 59800 ms left shows 59.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops any pending tick or finish callback from writing to the label after its
        // view is gone.
        if (time != null) {
            time.cancel();
        }
    }

    @OnClick({R.id.tv_validity, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_validity:
                presentPhone = mEtPresentPhone.getText().toString().trim();
                // Order of checks: exact mobile format first, then refusal of the number already
                // on the account, and only then the code request.
                if (!Utils.isMobileExact(presentPhone)) {
                    showError(getString(R.string.phone_error));
                    return;
                }
                if (phone.equals(presentPhone)) {
                    showError(getString(R.string.same_phone));
                    return;
                }
                mPresenter.getValidate(presentPhone, "4");
                break;
            case R.id.tv_confirm:
                String auth = mEtValidate.getText().toString().trim();
                // Only checks that the code is non-empty; the stored new number and the user id
                // are passed along unchanged.
                if (TextUtils.isEmpty(auth)){
                    showError(getString(R.string.auth_code_not_null));
                }else {
                    mPresenter.checkCode(presentPhone,auth,userId);
                }

                break;
        }
    }

    @Override
    public void timeStart() {
        if (time != null) {
            time.start();
        }
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }

    @Override
    public void jump() {
        // Skipped when the fragment is detached. Otherwise it opens AuthActivity and finishes the
        // host activity, so the user does not return here.
        if (getActivity()!=null){
            startActivity(new Intent(getActivity(), AuthActivity.class));
            getActivity().finish();
        }
    }
}
