/*
 * Contract for picking from a list. The presenter's getInfo takes one text string. The view shows
 * CellSelectBean.InfoBean.ListBean entries and returns its Activity through getMContext.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.CellSelectBean;

import java.util.List;

public interface CellSelectContract {

    interface View extends BaseView {
        void showContent(List<CellSelectBean.InfoBean.ListBean> listBeen);
        Activity getMContext();
    }

    interface Presenter extends BasePresenter<View> {
        void getInfo(String content);
    }
}
