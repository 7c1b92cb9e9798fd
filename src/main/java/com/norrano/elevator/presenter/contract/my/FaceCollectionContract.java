/*
 * Empty View and Presenter pair; both only inherit the members of BaseView and BasePresenter.
 */
package com.norrano.elevator.presenter.contract.my;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface FaceCollectionContract {
    interface View extends BaseView{

    }
    interface Presenter extends BasePresenter<View>{

    }
}
