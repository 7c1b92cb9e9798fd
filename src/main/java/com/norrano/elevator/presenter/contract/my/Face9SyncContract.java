/*
 * Contract whose View receives a NewControlDevEntity list through showNewControDev, while its
 * Presenter adds no methods beyond those of BasePresenter.
 */
package com.norrano.elevator.presenter.contract.my;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;

import java.util.List;

public interface Face9SyncContract {
    interface View extends BaseView{

        void showNewControDev(List<NewControlDevEntity> list);
    }
    interface Presenter extends BasePresenter<View>{

    }
}
