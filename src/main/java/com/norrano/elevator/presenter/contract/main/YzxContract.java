/*
 * Smallest contract here: the view only receives an int code through netOK, and the presenter adds
 * nothing to BasePresenter.
 */
package com.norrano.elevator.presenter.contract.main;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface YzxContract {

    interface View extends BaseView {
        void netOK(int code);
    }

    interface Presenter extends BasePresenter<View> {
    }
}
