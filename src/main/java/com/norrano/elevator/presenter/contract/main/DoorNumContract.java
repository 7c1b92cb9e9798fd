/*
 * Contract for loading a list of DoorNumBean.InfoBean.ListBean entries. The presenter's getInfo
 * takes a text string and a numeric source id, and the view only shows the list.
 */
package com.norrano.elevator.presenter.contract.main;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.DoorNumBean;

import java.util.List;

public interface DoorNumContract {

    interface View extends BaseView {
        void showContent(List<DoorNumBean.InfoBean.ListBean> listBeen);
    }

    interface Presenter extends BasePresenter<View> {
        void getInfo(String content, int sourceId);
    }
}
