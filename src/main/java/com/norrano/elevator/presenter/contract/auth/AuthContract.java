/*
 * Declares an empty View and Presenter pair for auth that adds nothing beyond BaseView and
 * BasePresenter.
 */
package com.norrano.elevator.presenter.contract.auth;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface AuthContract  {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View>{

    }

}
