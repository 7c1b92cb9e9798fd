/*
 * Contract for posting. The view returns its Activity, shows SectionBean sections, closes itself
 * through killSelf and takes an isPost flag through setIsPost. The presenter adds nothing to
 * BasePresenter.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.SectionBean;

import java.util.List;

public interface PublishChatContract {

    interface View extends BaseView {
        Activity getContent();
        void showSections(List<SectionBean> sections);
        void killSelf();
        void setIsPost(boolean isPost);
    }

    interface Presenter extends BasePresenter<View> {

    }
}
