/*
 * Contract for loading a list of RoomNumBean.InfoBean.ListBean entries. The presenter's getInfo
 * takes text and a post_Id string, not the numeric id that DoorNumContract uses.
 */
package com.norrano.elevator.presenter.contract.main;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.RoomNumBean;

import java.util.List;

public interface RoomNumContract {

    interface View extends BaseView {
        void showContent(List<RoomNumBean.InfoBean.ListBean> listBeen);
    }

    interface Presenter extends BasePresenter<View> {
        void getInfo(String content, String post_Id);
    }
}
