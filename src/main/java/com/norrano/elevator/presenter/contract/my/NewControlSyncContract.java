/*
 * Contract for a device sync screen: getBaseInfo is the presenter's only method, and the view
 * shows NewControlDevEntity items, progress and tip text, and offers a Context through getApp and
 * an Activity through getMContext.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;
import android.content.Context;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;

import java.util.List;

public interface NewControlSyncContract {
    interface View extends BaseView{

        void showNewControDev(List<NewControlDevEntity> list);

        void showProgress(String mac);

        void showMyTips(String map);

        Context getApp();

        Activity getMContext();
    }
    interface Presenter extends BasePresenter<View>{
        void getBaseInfo();

    }
}
