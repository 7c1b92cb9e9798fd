/*
 * Contract for login: the presenter takes a name and password, while the view offers jumpToMain,
 * timeStart, showGrant, prefilled cached credentials and its Activity.
 */
package com.norrano.elevator.presenter.contract.auth;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface LoginContract {
    interface View extends BaseView {
        void jumpToMain();

        void timeStart();

        void showGrant();

        void showCachPsw(String name, String psw);

        Activity getMyActivity();
    }

    interface Presenter extends BasePresenter<View>{

        void login(String signInName,String pwd);

    }
}
