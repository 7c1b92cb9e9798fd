/*
 * Contract in which getCloudySpeakList takes no arguments and the view receives BluetoothSltEntity
 * items through setYzxData, the entity type BluetoothElevetorContract also uses.
 */
package com.norrano.elevator.presenter.contract.my;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;

import java.util.List;

public interface MCloudySpeakContract {
    interface View extends BaseView {
        void setYzxData(List<BluetoothSltEntity> data);
    }

    interface Presenter extends BasePresenter<MCloudySpeakContract.View> {

        void getCloudySpeakList();
    }
}
