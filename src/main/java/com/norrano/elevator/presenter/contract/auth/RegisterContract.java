/*
 * Contract for registration: the presenter requests a validation code by phone and type, and
 * registers with a phone, password, code and Context; the view exposes nextLayout, jumpToMain,
 * result, showGrant and its Context.
 */
package com.norrano.elevator.presenter.contract.auth;

import android.content.Context;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface RegisterContract {
    interface View extends BaseView {
        void nextLayout();

        void jumpToMain();

        void result();

        void showGrant();

        Context getMContext();
    }

    interface Presenter extends BasePresenter<View>{
        void register(String phone,String psw,String vadlidateCode,Context context);

        void getValidate(String phone,String type);
    }
}
