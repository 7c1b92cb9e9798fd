/*
 * Contract for an elevator sync screen: the presenter loads base info, syncs one MyElevatorBean,
 * sends card state for a model and device id, and stops scanning; the view shows the list,
 * progress, grants and current elevator.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.my.MyElevatorBean;

import java.util.List;

public interface TongBuElevatorContract {
    interface View extends BaseView {
        void showContent(List<MyElevatorBean> elevatorBeans);

        void updateCurrentElevator(String deviceId);

        Activity getMContext();

        /**
         * Returns the view's current list, so the presenter can read it back as well as set it
         * through showContent.
         */
        List<MyElevatorBean> getAdapterDate();

        void showProgress(String mac);

        void showGrant();

        void isNewDate(boolean isNew);
    }

    interface Presenter extends BasePresenter<View>{
        void getBaseInfo(boolean isCompare);

        void getTongBu(MyElevatorBean data);

        void tongBuCardState(String model,int deviceId);

        void stopScanBluetooth();

        void colseBlooth();
    }
}
