package com.norrano.elevator.ui.auth.activity;

import android.content.Context;

import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseActivity;
import com.norrano.elevator.presenter.auth.AuthPresenter;
import com.norrano.elevator.presenter.contract.auth.AuthContract;
import com.norrano.elevator.ui.auth.fragment.LoginFragment;
import com.norrano.elevator.util.Utils;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Sign-in screen: hosts LoginFragment, from which register and password reset are started.
 */
public class AuthActivity extends BaseActivity<AuthPresenter> implements AuthContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // A restored activity already holds its LoginFragment.
        if (findFragment(LoginFragment.class) == null) {
            loadRootFragment(R.id.fl_container, new LoginFragment());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Utils.switchLanguage(this);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * LoginFragment and RegisterFragment ask for the phone state through ActivityCompat, so the
     * answer arrives here; LoginFragment handles it and hands it on to RegisterFragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LoginFragment login = findFragment(LoginFragment.class);
        if (login != null) {
            login.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
}
