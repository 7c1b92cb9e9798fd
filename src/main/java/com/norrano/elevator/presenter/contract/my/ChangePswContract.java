/*
 * Contract for a password change screen: the presenter exposes getValidate and changePsw and calls
 * back through jump.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface ChangePswContract {
    interface View extends BaseView{

        void jump();

        Activity getMContext();
    }
    interface Presenter extends BasePresenter<View>{

        void getValidate(String phoneNum, String type);

        /**
         * Takes the new password twice, as newPsw and checkPsw, plus a type code and a validation
         * code.
         */
        void changePsw(String phoneNum, String password, String newPsw, String checkPsw, String typeCode, String validateCode);
    }
}
