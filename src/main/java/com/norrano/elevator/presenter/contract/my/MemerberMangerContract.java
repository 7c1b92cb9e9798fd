/*
 * Contract for a member management screen: the presenter's only method is getUserInfo, while the
 * View exposes navigation callbacks for keyboard, finger, face and card making, plus list, popup,
 * refresh and host-add controls for the presenter to drive.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;
import android.content.Context;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;

import java.util.List;

public interface MemerberMangerContract {

    interface View extends BaseView{

        void showContent(List<EelevatorMemeberBean.ResultBean.InfoBean> beans);

        void goToKeyboard();

        void showFingerDialog();

        void goToFinger();

        void goToFingerF1();

        void gotoFace(boolean isOwner);

        void gotoMakeCard();

        void refresh();

        /**
         * Receives the list of XiaoquInfoBean entries together with a name and a default id for
         * the popup.
         */
        void showPop(List<UserInfoBean.InfoBean.XiaoquInfoBean> xiaoquInfoBeanList, String xiaoquName, String defaultXiaoQuId);

        void showHostAdd();

        void showRemoveHostAdd();

        void showGrant();

        Context getMContext();

        Activity getMActivity();
    }
    interface Presenter extends BasePresenter<View>{


        void getUserInfo();
    }
}
