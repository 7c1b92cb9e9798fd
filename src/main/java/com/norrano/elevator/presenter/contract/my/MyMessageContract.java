/*
 * Contract for a message list: getMessage loads one page for a xiaoquId, delMessage removes one
 * message, and the view updates through showContent, removeMsg, clearAll and jump.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.my.MyMessageBean;

import java.util.List;

public interface MyMessageContract {
    interface View extends BaseView{

        void showContent(List<MyMessageBean.InfoBean.ListBean> beans);

        void jump(int type, int id);

        void removeMsg(int position);

        void clearAll();

        Activity getMContext();
    }

    interface Presenter extends BasePresenter<View>{
        void getMessage(String xiaoquId, int page);

        /**
         * Carries the list position as well as the id, matching the int that removeMsg takes.
         */
        void delMessage(String xiaoquId, String id, int position);

        void undateMsgState(int id, String wxOpenId, String token);
    }
}
