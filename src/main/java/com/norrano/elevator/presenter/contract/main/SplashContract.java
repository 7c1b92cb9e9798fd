/*
 * Contract whose view can jump after a delay, show an ad depending on canJump, or set one. The
 * presenter can open Bluetooth when given an Activity.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface SplashContract {

    interface View extends BaseView {
        void jump(int delayed);

        void showAd(boolean canJump);

        void setAd();
    }

    interface Presenter extends BasePresenter<View> {

        void openBluetooth(Activity mainActivity);
    }
}
