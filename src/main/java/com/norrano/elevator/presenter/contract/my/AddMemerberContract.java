/*
 * Declares the View and Presenter pair for adding a member: the view calls an addMemerber
 * overload, and results come back through the View callbacks.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.IcCardListEntity;

import java.util.List;

public interface AddMemerberContract {
    interface View extends BaseView {
        void jump();

        void showIcCardSlt(List<IcCardListEntity.InfoBean.CardListBean> cardListBeans);

        void hideLcInfo();

        void showLcInfo(int size,String ic_ma,String ic_no);

        void setIsNeedPost(boolean isNeedPost);

        Activity getMContext();
    }

    interface Presenter extends BasePresenter<View>{
        void addMemerber(String id, String name, String phoneNum, String password, String idCard);

        /**
         * Unlike the first overload, idCard comes before password here, so callers must pass the
         * two strings in this order.
         */
        void addMemerber(String id, String name, String phoneNum, String idCard, String password, int mAuthenticationType, String mIcCardId, String mIcCardNum);
    }
}
