/*
 * Contract for submitting identity details. The presenter submits a true name, an sfz value, a
 * card id, an IC card and two base paths, and can look up a true name from a DoorNumBean entry.
 * The view can jump onward, show a grant state, an IC card choice, the name, long messages and
 * floor info, and start an area fragment by type.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.DoorNumBean;
import com.norrano.elevator.model.bean.main.IcCardListEntity;

import java.util.List;

public interface IdAuthNewContract {

    interface View extends BaseView {
        void jump();
        Activity getMContext();
        void showGrant();
        void showIcCardSlt(List<IcCardListEntity.InfoBean.CardListBean> comNo);
        void trueName(String trueName);
        void showMsgLong(String msg);
        void showLcInfo(int floor,String floorKey,String sfzKey);
        void startAreaFragment(int type);

    }

    interface Presenter extends BasePresenter<View> {
        void submitIndenty(String trueName, String sfz, String cardId, String icCard, String basePathOne, String basePathTwo);

        /**
         * Overload that adds a city id, a floor key and an sfz key to the six base arguments.
         * floorKey and sfzKey match the names the view receives in showLcInfo.
         */
        void submitIndenty(String trueName, String sfz, String cardId, String icCard, String basePathOne, String basePathTwo, int cityId, String floorKey, String sfzKey);

        void getTrueName(DoorNumBean.InfoBean.ListBean listBean);
    }
}
