/*
 * Contract between a main view and its presenter. The presenter checks login, loads user info,
 * updates and unread data, calls openJupshServer and finish. The view shows unread counts, an
 * update, progress and grant states, and receives a UserInfoBean through setJpush and a token
 * through initYzxToken.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.UnreadNumBean;
import com.norrano.elevator.model.bean.main.UpdateBean;

public interface MainContract {

    interface View extends BaseView {
        void showUnreadNum(UnreadNumBean infoBean);
        void showUpdate(UpdateBean infoBean);
        Activity getMContext();
        void showNeedAddCell();
        void showProgress(String progress);

        void showGrant();

        /**
         * Takes the whole UserInfoBean rather than an inner InfoBean.
         */
        void setJpush(UserInfoBean body);

        void initYzxToken(String token);

        void updateSyncDate();
    }

    interface Presenter extends BasePresenter<View> {
        void updateData();
        void update();
        void needAddCell();
        void getUserInfo();
        void openJupshServer();
        void finish();

        void checkLogin();
    }
}
