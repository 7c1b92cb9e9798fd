/*
 * Contract for a help screen whose View shows a list of XiaoquInfoBean entries and an UpdateBean,
 * and whose Presenter declares checkUpdate as its only method.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.UpdateBean;

import java.util.List;

public interface HelperAndBackContract {
    interface View extends BaseView {

        void showContent(List<UserInfoBean.InfoBean.XiaoquInfoBean> list);
        Activity getMContext();

        void showUpdate(UpdateBean updateBeans);

    }

    interface Presenter extends BasePresenter<View>{
        void checkUpdate();
    }
}
