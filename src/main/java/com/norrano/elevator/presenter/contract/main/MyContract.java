/*
 * Contract whose presenter only fetches an unread count. The view shows a UserInfoBean list, the
 * unread count, a door password, a key page and a floor list, and jumps to visitor views or to
 * jumpTongBu by number.
 */
package com.norrano.elevator.presenter.contract.main;

import android.content.Context;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.UnreadNumBean;

import java.util.List;

public interface MyContract {

    interface View extends BaseView {
        void showContent(List<UserInfoBean> infoBeens);
        void showUnreadNum(UnreadNumBean infoBean);
        void showDoorPsw(String pwd);
        void showKeyPage(String pwd);
        void gotoVisitorFragment();
        /**
         * Named getMActivity but typed as Context, unlike the Activity getters in the other
         * contracts, so callers reach only Context methods.
         */
        Context getMActivity();
        void showFloorList(UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean);
        void jumpTongBu(int which);

        void goToVisitorKeyboard();

        void goToVisitorAll();
    }

    interface Presenter extends BasePresenter<View> {
        void getUnreadNum();
    }
}
