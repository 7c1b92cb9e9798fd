/*
 * Contract between a Bluetooth elevator screen and its presenter: the presenter loads elevators
 * into showContent, adds, syncs or caches records for a device, and drives the view's progress
 * text, record count and add-record alert.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;

import java.util.List;

public interface BluetoothElevetorContract {
    interface View extends BaseView{


        void recordNum(int n);

        void showContent(List<BluetoothSltEntity> elevators);

        void showAddRecordAlert();

        void dismissAlert();

        void showProgress(String mesage);

        Activity getMContext();

    }
    interface Presenter extends BasePresenter<View>{
        void getBluetoothElevator();

        void dealRead(int flag);

        void closeBluetooth();

        void addElevatorRecord(String deviceId, String record);

        /**
         * Receives the Activity as an argument in addition to the token and both ids.
         */
        void syncElevatotRecord(Activity activity, String token, String userId, String deviceId);

        void cashElevatorRecord(String mDeviceKey);
    }
}
