/*
 * Pairs a record screen with its presenter: getElevatorRecord requests one page of records for an
 * id and device id, and showRecord delivers that page's ListBean entries.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.my.MyElevatorRecord;

import java.util.List;

public interface BluetoothElevatorRecordContract {
    interface View extends BaseView {

        void showRecord(List<MyElevatorRecord.InfoBean.ListBean> list);
        Activity getMContext();
    }
    interface Presenter extends BasePresenter<View>{
        void getElevatorRecord(String id, String deviceId, int page);
    }
}
