package com.norrano.elevator.base;

/**
 * What every screen shows for its presenter: errors and a busy state.
 */
public interface BaseView {

    void showError(String msg);

    void showProgress();

    void hideProgress();
}
