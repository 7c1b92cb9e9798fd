/*
 * Contract whose view shows a room name and a door password together with an access number, and
 * returns its Activity. The presenter adds nothing to BasePresenter.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface VisitorPwdContract {

    interface View extends BaseView {
        void showRoomName(String cellName);

        void showDoorPsw(String passWord, String accessNum);

        Activity getContent();
    }

    interface Presenter extends BasePresenter<View> {
    }
}
