/*
 * Contract for changing a phone number: getValidate takes a number and a type, and the presenter
 * can then call the view's timeStart or jump.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface ChangePhoneContract {
    interface View extends BaseView{
        void jump();

        void timeStart();

        Activity getMContext();
    }
    interface Presenter extends BasePresenter<View>{

        void getValidate(String phoneNum, String type);

    }
}
