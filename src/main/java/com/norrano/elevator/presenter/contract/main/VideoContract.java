/*
 * Minimal view and presenter pair: the view only returns its Activity, and the presenter adds no
 * methods to BasePresenter.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface VideoContract {

    interface View extends BaseView {
        Activity getActivity();
    }

    interface Presenter extends BasePresenter<View> {
    }
}
