/*
 * Contract for a message detail screen: changeMsgState and audit each take wxOpenId, token and
 * status, and the view offers jump and refreshMsgList with an int audit state.
 */
package com.norrano.elevator.presenter.contract.my;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface MymessageDetailContract {
    interface View extends BaseView{

        void jump();

        void refreshMsgList(int auditState);
    }

    interface Presenter extends BasePresenter<View>{
        void changeMsgState(String wxOpenId, String token, String status, int position);

        void audit(String wxOpenId, String token, String status, String xiaoquId);
    }
}
