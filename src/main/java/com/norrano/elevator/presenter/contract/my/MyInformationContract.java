/*
 * Contract for editing profile data: updateUserInfo takes nicName, sex and head, and the view
 * responds through showHead and finish.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface MyInformationContract {
    interface View extends BaseView{
        void finish();

        void showHead(String head);

        Activity getMContext();
    }

    interface Presenter extends BasePresenter<View>{

        void updateUserInfo(String nicName, String sex, String head);
    }
}
