/*
 * Contract for a member info screen: reportLoss takes ids, a card number, a remark and fm, and the
 * presenter can respond through jump, showGrant or hideLossBtn.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface MemeberInfoContract {
    interface View extends BaseView {

        void jump();

        void showGrant();

        void hideLossBtn();

        Activity getMContext();

    }

    interface Presenter extends BasePresenter<View> {
        void reportLoss(String id, String deviceId, String mMemerberid, String cardNo, String remark, String fm);

    }
}
