/*
 * Contract for password reset: the view exposes three navigation steps and its Activity, while the
 * presenter takes a validation code request and a submit of the phone, new password and code.
 */
package com.norrano.elevator.presenter.contract.auth;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface ForgetPswContract {
    interface View extends BaseView {
        void nextLayout();

        void jumpToMain();

        void jumpToLogin();

        Activity getMyActivity();
    }

    interface Presenter extends BasePresenter<View>{
        void getValidate(String signUpPhone,String type);

        void submit(String signUpPhone,String psw,String checkCode);
    }
}
