/*
 * Entry screen that routes the user by login state and by a presenter's ad decision.
 * initEventAndData finds the views and calls handleNav. Without a login, handleNav asks the
 * presenter for the login route; otherwise it asks for the ad state. The presenter answers through
 * jump, showAd and setAd. Once the ad view is attached, either its goMainActivity callback or a
 * tap on the skip button asks the presenter to go to the main screen.
 */
package com.norrano.elevator.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privafen.ad.ui.view.MySplashAd;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseActivity;
import com.norrano.elevator.presenter.contract.main.SplashContract;
import com.norrano.elevator.presenter.main.SplashPresenter;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.norrano.elevator.util.Utils;

public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashContract.View {

    FrameLayout mRlContainer;
    ImageView mTvQd;
    FrameLayout mLlSkipAd;
    TextView mTvSkipAd;
    MySplashAd mMsaAd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        mRlContainer = findViewById(R.id.rl_container);
        mTvQd = findViewById(R.id.tv_qd);
        mLlSkipAd = findViewById(R.id.ll_skip_ad);
        mTvSkipAd = findViewById(R.id.tv_skip_ad);
        handleNav();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs Utils.switchLanguage on this activity right after the base context is attached,
        // before any view is built.
        Utils.switchLanguage(this);
    }

    @Override
    public void jump(int target) {
        // Target 1 opens AuthActivity and target 2 opens MainActivity. finish removes the splash
        // screen from the back stack. Any other value is ignored and the splash screen stays open.
        switch (target) {
            case 1:
                startActivity(new Intent(this, AuthActivity.class));
                finish();
                break;
            case 2:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void setAd() {
        // The ad view is created in code and stretched over mRlContainer. The -1 passed for both
        // width and height is MATCH_PARENT.
        mMsaAd = new MySplashAd(this);
        //FrameLayout.LayoutParams(-1, -1) 表示广告铺满容器
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);

        mRlContainer.addView(mMsaAd, params);

        //下面这行代码让广告跟随页面的生命周期
        getLifecycle().addObserver(mMsaAd);

        mMsaAd.setMyListener(new MySplashAd.MyListener() {

            @Override
            public void onSizeChanged(int w, int h) {
                //容器尺寸确定后发起广告请求
                mMsaAd.loadAd(SplashActivity.this);
            }

            @Override
            public void onShow() {
                // The skip button becomes visible only after the ad reports that it is displayed.
                mLlSkipAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void goMainActivity() {
                mPresenter.goToMain(false);
            }
        });

        mTvSkipAd.setOnClickListener(view -> {
            // Clearing the listener first stops later ad callbacks from reaching this activity, so
            // only the skip path calls goToMain.
            mMsaAd.setMyListener(null);
            mPresenter.goToMain(false);
        });
    }

    @Override
    public void showAd(boolean show) {
        // false goes to the main screen at once, passing true. true asks the presenter to set up
        // the ad.
        if (!show) {
            mPresenter.goToMain(true);
        } else {
            mPresenter.setAd();
        }
    }

    private void handleNav() {
        if (!mPresenter.hasLogin()) {
            mPresenter.goToLogin();
        } else {
            mPresenter.getAdState();
        }
    }
}
