/*
 * Runs a login screen with two modes, password and SMS code, which one link switches between; the
 * switch also changes the second field's hint and what the forget-password link does. A login tap
 * must pass the agreement checkbox and the phone and length checks, then goes through a
 * phone-state permission request before the presenter is asked to log in. The permission result
 * callback runs the same checks again and calls the current mode's login. In code mode the forget
 * link requests a code, and timeStart runs a 60-second countdown on that link while isSendOk
 * blocks repeat requests. loginType, isSendOk, the countdown subscription and the dialogs are
 * shared fields, and onDestroyView tears down the countdown and two of the dialogs.
 */
package com.norrano.elevator.ui.auth.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.socks.library.KLog;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.Constants;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.presenter.auth.LoginPresenter;
import com.norrano.elevator.presenter.contract.auth.LoginContract;
import com.norrano.elevator.ui.auth.activity.ProtocolActivity;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginFragment extends BaseFragment<LoginPresenter> implements LoginContract.View {

    private static final String TAG = "LoginFragment";
    /**
     * These views are filled in by LoginFragment_ViewBinding and set back to null by its unbind,
     * so they are null once the view is unbound.
     */
    RelativeLayout mRlTitlebar;
    EditText mEtPhone;
    EditText mEtPsw;
    TextView mTvForget;
    TextView mTvLogin;
    TextView mTvCodeLogin;
    /**
     * Bundle key under which a valid phone number is passed to ForgetPswFragment.
     */
    public static final String PHONE = "phone";
    /**
     * Also receives every permission result forwarded from onRequestPermissionsResult, so it must
     * be non-null before any request is answered.
     */
    private RegisterFragment registerFragment;
    CheckBox checkBtnOk;
    /**
     * 1 means password login and 2 means code login; it decides what the forget link does, which
     * checks run and which presenter login is called.
     */
    private int loginType = 1;
    /**
     * True from timeStart until the countdown completes or the view is destroyed; while it is
     * true, code requests are ignored.
     */
    private boolean isSendOk = false;
    /**
     * False only until the first register tap, so that tap opens the instance made in
     * initEventAndData and each later tap opens a new one.
     */
    private boolean isFirstClick = false;
    /**
     * Countdown length in seconds; timeStart only starts a countdown while this is 60.
     */
    private int time = 60;
    private Subscription mTimeSubscription;
    /**
     * These dialogs are built on first use and reused after that.
     */
    private AlertView lAlertView = null;
    private AlertView lCheckView = null;
    private AlertView lPhoneInfoTipsView = null;


    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Created here, not on the first register tap, so onRequestPermissionsResult always has
        // something to forward to.
        registerFragment = new RegisterFragment();
        initTitleBar(mRlTitlebar)
            .setTitleText("")
            .setRightText(getString(R.string.register))
            .setRightOnClickListener(v -> {
                if (isFirstClick) {
                    registerFragment = new RegisterFragment();
                }
                isFirstClick = true;
                start(registerFragment);
            });

        // The cached phone and password come back through showCachPsw, which fills the two fields.
        mPresenter.getCachPsw();
        //隐私协议
        getView().findViewById(R.id.tv_user_agree).setOnClickListener(view -> {
            // Both agreement links open ProtocolActivity with the page URL under "userUrl", the
            // same extra MyClickSpan uses.
            Intent intent = new Intent(getContext(), ProtocolActivity.class);
            intent.putExtra("userUrl",Constants.USER_PRIVACY);
            startActivity(intent);
        });
        //用户协议
        getView().findViewById(R.id.tv_user_pro).setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), ProtocolActivity.class);
            intent.putExtra("userUrl",Constants.USER_AGREE);
            startActivity(intent);
        });

    }

    /**
     * If READ_PHONE_STATE is already granted, the current mode's login runs at once. Otherwise the
     * permission is requested under code 1, whichever way the rationale check goes, and the login
     * is left to onRequestPermissionsResult.
     */
    private void requestPermission() {
        // Check whether the phone state permission is granted
        if (ContextCompat.checkSelfPermission(getContext(),
            Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            // should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.READ_PHONE_STATE)) {

                // Request code 1 is the one onRequestPermissionsResult handles.
                ActivityCompat.requestPermissions(getMyActivity(),
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1);

            } else {
                // Request the permission. The result will be received in onRequestPermissionsResult(), Callback method.
                ActivityCompat.requestPermissions(getMyActivity(),
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1);
            }
        } else {
            if (loginType == 1) {
                pwdLogin();
            } else {
                codeLogin();
            }
        }
    }

    /**
     * Builds the agreement dialog that replaces any gated action while the checkbox is unticked.
     * Two anchor tags are formatted into the tips string and parsed with Html.fromHtml. Each
     * resulting URLSpan is then swapped for a MyClickSpan over the same range, so a tap opens
     * ProtocolActivity rather than going through URLSpan's own handling.
     */
    private void showProtocol() {
        String text = getString(R.string.user_protocol_and_priv_tips,
            "<a href=\"" + Constants.USER_AGREE + "\">"+ getString(R.string.user_protocol_) + "</a>",
           "<a href=\"" + Constants.USER_PRIVACY + "\">"+ getString(R.string.user_privacy_) + "</a>");
        Spanned hyperlink = Html.fromHtml(text);
        // The spans are read before the builder is made, because clearSpans empties the builder's
        // copy while hyperlink keeps its spans and their positions.
        URLSpan[] spans = hyperlink.getSpans(0, hyperlink.length(), URLSpan.class);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hyperlink);
        // 将旧的spans清空
        spannableStringBuilder.clearSpans();
        // Each link's start and end are taken from hyperlink, which still holds the original
        // URLSpans after the builder was cleared.
        for (URLSpan span : spans) {
            MyClickSpan myClickSpan = new MyClickSpan(span.getURL());
            spannableStringBuilder.setSpan(myClickSpan, hyperlink.getSpanStart(span), hyperlink.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AlertView alertView = new AlertView.Builder()
            .setContext(getContext())
            .setStyle(AlertView.Style.Alert)
            .setTitle(getString(R.string.user_protocol_and_priv_title))
            .setCancelText(getString(R.string.dialog_btn_reject))
            .setDestructive(getString(R.string.agree))
            .setOthers(null)
            .setOnItemClickListener(new OnAlertItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Ticking the box also fires onCheckBoxCheckedChanged through the binding's
                    // checked-change listener, so agreeing here records agreement as well.
                    if (position == 0) {
                        checkBtnOk.setChecked(true);
                    }
                }
            }).build();
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setText(spannableStringBuilder);
        textView.setTextColor(getResources().getColor(R.color.color_D5333333));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // 15dp on the left, right and bottom and none on top, since the text sits right under the
        // dialog title.
        int padding = ConvertUtils.dp2px(15);
        textView.setPadding(padding,0,padding,padding);
        // Without LinkMovementMethod, taps would not reach the MyClickSpan spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        alertView.addExtView(textView);
        alertView.show();
    }

    /**
     * Span that opens its URL in ProtocolActivity when the linked text is tapped.
     */
    private class MyClickSpan extends ClickableSpan {
        private String mUrl;

        public MyClickSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(getContext(),ProtocolActivity.class);
            intent.putExtra("userUrl", mUrl);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //去掉下划线
            ds.setUnderlineText(false);
            super.updateDrawState(ds);
        }
    }

    /**
     * Any result for code 1 runs the current mode's login once the request is answered, so the
     * checks in pwdLogin and codeLogin still apply.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is passed on to registerFragment, whatever its request code.
        registerFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch (requestCode) {
            case 1:
                if (loginType == 1) {
                    pwdLogin();
                } else {
                    codeLogin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 42 goes straight to the main screen, whatever resultCode is.
        if (requestCode == 42) {
            jumpToMain();
        }
    }

    /**
     * Dismisses the lazily built dialogs so they do not outlive the view, and stops the countdown
     * so its callbacks no longer write to mTvForget.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (lAlertView != null && lAlertView.isShowing()) {
            lAlertView.dismissImmediately();
        }
        if (lCheckView != null && lCheckView.isShowing()) {
            lCheckView.dismissImmediately();
        }
        if (mTimeSubscription != null && !mTimeSubscription.isUnsubscribed()) {
            mTimeSubscription.unsubscribe();
            // Reset here because the countdown's completion callback, which normally clears it,
            // will not run after unsubscribe.
            isSendOk = false;
        }
        mPresenter.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    /**
     * Single click handler for the forget link, the login button and the mode switch, routed here
     * by the view binding.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code_login:
                // Switching modes clears the second field, so a password typed in one mode is not
                // sent as a code in the other, and the reverse.
                if (loginType == 1) {
                    loginType = 2;
                    mTvCodeLogin.setText(R.string.pwd_login);
                    // In code mode the forget link becomes the get-code button, and the countdown
                    // later writes into the same view.
                    mTvForget.setText(R.string.obtain_veri_code);
                    mTvForget.setTextColor(getResources().getColor(R.color.color_FF088EFF));
                    mEtPsw.setHint(getString(R.string.please_enter_auth_code));
                    mEtPsw.setText("");
                } else {
                    loginType = 1;
                    mTvCodeLogin.setText(R.string.code_login);
                    mTvForget.setText(R.string.forget_pwd);
                    mTvForget.setTextColor(getResources().getColor(R.color.color_FFCACACA));
                    mEtPsw.setHint(R.string.please_enter_pwd);
                    mEtPsw.setText("");
                }
                break;
            case R.id.tv_forget_psw:
                // Both the forget link and login need the agreement box ticked; otherwise the
                // protocol dialog opens and nothing else happens.
                if (!checkBtnOk.isChecked()) {
                    showProtocol();
                    return;
                }
                if (loginType == 1) {
                    ForgetPswFragment forgetPswFragment = new ForgetPswFragment();
                    String phone = mEtPhone.getText().toString().trim();
                    // The phone is passed on only if it is a valid number; otherwise
                    // ForgetPswFragment starts with no arguments.
                    if (Utils.isMobileExact(phone)) {
                        Bundle bundle = new Bundle();
                        bundle.putString(PHONE, phone);
                        forgetPswFragment.setArguments(bundle);
                    }
                    start(forgetPswFragment);
                }else{
                    // Taps during a running countdown do nothing.
                    if(!isSendOk){
                        String phone = mEtPhone.getText().toString().trim();
                        if (!Utils.isMobileExact(phone)) {
                            showError(getString(R.string.phone_error));
                            return;
                        }
                        // The progress dialog opens before the code request; hideProgress is the
                        // contract method that closes it.
                        showProgress();
                        mPresenter.getValidate(phone, "3");
                    }
                }
                break;
            case R.id.tv_login:
                if (!checkBtnOk.isChecked()) {
                    showProtocol();
                    return;
                }
                String phone = mEtPhone.getText().toString().trim();
                String psw = mEtPsw.getText().toString().trim();
                if (!Utils.isMobileExact(phone)) {
                    showError("手机号有误");
                    return;
                }
                if (loginType == 1) {
                    // The same length rule covers both modes, so "12345" is rejected and "123456"
                    // passes. The checks run here and again in pwdLogin and codeLogin, because the
                    // permission callback calls those methods directly.
                    if (TextUtils.isEmpty(psw) || psw.length() < 6) {
                        showError("密码最少六位");
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(psw) || psw.length() < 6) {
                        showError("验证码位数不正确");
                        return;
                    }
                }
                // Asks for the phone state first; the login follows once it is answered.
                showPhoneInfoTipsView();
                break;
            default:
                break;
        }
    }

    /**
     * Called from the binding's checked-change listener, including when showProtocol or
     * showCheckOk ticks the box in code. Ticking records agreement and has the presenter start the
     * ad SDK; unticking records refusal.
     */
    void onCheckBoxCheckedChanged(boolean checked){
        if (checked) {
            mPresenter.setAgreeProtocol();
            mPresenter.initAdSdk();
        } else {
            mPresenter.setDisagreeProtocol();
        }
    }

    /**
     * Does nothing but forward to requestPermission.
     */
    private void showPhoneInfoTipsView(){
        requestPermission();
    }

    /**
     * Built once and reused; position 0 ticks the agreement box, which in turn triggers
     * onCheckBoxCheckedChanged.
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
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            checkBtnOk.setChecked(true);
                        }
                    }
                }).build();
        }
        lCheckView.show();
    }

    @Override
    public void timeStart() {
        isSendOk = true;
        if (time == 60) {
            // Copied into a final local so the anonymous Func1 can read it.
            final int count = time;
            mTimeSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return count - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (loginType == 2) {
                            mTvForget.setText(aLong + "s");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (loginType == 2) {
                            mTvForget.setText(getString(R.string.get_auth_code));
                        }
                        // Cleared whatever the mode is, so a new code can be requested after
                        // switching back to code mode.
                        isSendOk = false;
                    }
                });
        }
    }

    /**
     * Reads the fields again because the permission path reaches this method without passing
     * through onClick.
     */
    private void codeLogin() {
        String phone = mEtPhone.getText().toString().trim();
        String psw = mEtPsw.getText().toString().trim();
        if (!Utils.isMobileExact(phone)) {
            showError("手机号有误");
            return;
        }
        if (TextUtils.isEmpty(psw) || psw.length() < 6) {
            showError("验证码位数不正确");
            return;
        }
        mPresenter.loginForCode(phone, psw);
    }

    /**
     * Mirrors codeLogin, differing only in the error text and in calling the presenter's password
     * login.
     */
    private void pwdLogin() {
        String phone = mEtPhone.getText().toString().trim();
        String psw = mEtPsw.getText().toString().trim();
        if (!Utils.isMobileExact(phone)) {
            showError("手机号有误");
            return;
        }
        if (TextUtils.isEmpty(psw) || psw.length() < 6) {
            showError("密码最少六位");
            return;
        }
        mPresenter.login(phone, psw);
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
    public void jumpToMain() {
        // Finishing the host activity keeps Back from returning to the login screen.
        getActivity().startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public Activity getMyActivity() {
        return getActivity();
    }

    @Override
    public void showCachPsw(String username, String password) {
        mEtPhone.setText(username);
        mEtPsw.setText(password);
    }

    /**
     * Built on first use and reused. Position 0 opens this app's details page in system settings,
     * where the permission can be granted.
     */
    @Override
    public void showGrant() {
        //imei去授权；
        KLog.e("去授权");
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
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // The "package:<name>" URI is the form
                            // ACTION_APPLICATION_DETAILS_SETTINGS uses to pick which app's page to
                            // show.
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
}
