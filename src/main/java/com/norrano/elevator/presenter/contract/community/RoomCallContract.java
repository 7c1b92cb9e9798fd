/*
 * Contract whose presenter declares no methods of its own, so all its behaviour comes from
 * BasePresenter. The view shows a selected XiaoquInfoBean, a popup and device tips, takes update
 * values or a failure call, and returns its Activity.
 */
package com.norrano.elevator.presenter.contract.community;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.auth.UserInfoBean;

public interface RoomCallContract {

    interface View extends BaseView {
        void showContent(UserInfoBean.InfoBean.XiaoquInfoBean selected);
        void showPop();
        void updateDtView(int ringPlay,String vel,int indexSelected);
        void failureUpdate();
        void showDevicesTips();
        Activity getMActivity();
    }

    interface Presenter extends BasePresenter<View> {

    }
}
