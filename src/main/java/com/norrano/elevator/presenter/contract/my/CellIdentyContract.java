/*
 * Contract for an identity screen: getAllIdenty loads data, the view receives it whole as one
 * IdentyBean through showContent, and onRefresh is a view callback.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.my.IdentyBean;

public interface CellIdentyContract {
    interface View extends BaseView{

        void showContent(IdentyBean beans);

        Activity getMContext();

        void onRefresh();
    }

    interface Presenter extends BasePresenter<View>{
        void getAllIdenty();
    }
}
