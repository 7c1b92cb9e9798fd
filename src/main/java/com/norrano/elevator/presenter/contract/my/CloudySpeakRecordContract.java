/*
 * Contract for a record list: getCloudySpeakRecord takes no arguments, and its results reach the
 * view as DataBean entries through showContent.
 */
package com.norrano.elevator.presenter.contract.my;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.my.CloudyOpneRecordEntity;

import java.util.List;

public interface CloudySpeakRecordContract {

    interface View extends BaseView {
        void showContent(List<CloudyOpneRecordEntity.DataBean> list);
    }

    interface Presenter extends BasePresenter<CloudySpeakRecordContract.View> {

        void getCloudySpeakRecord();
    }
}
