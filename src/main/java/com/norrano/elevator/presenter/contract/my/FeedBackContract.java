/*
 * Contract for a feedback screen: submitFeedBack takes the entered text, and the presenter can
 * close the view through close.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface FeedBackContract {
    interface View extends BaseView{
        Activity getMContext();

        void close();
    }

    interface Presenter extends BasePresenter<View>{
        void submitFeedBack(String content);
    }
}
