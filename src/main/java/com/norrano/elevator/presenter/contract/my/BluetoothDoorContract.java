/*
 * Contract for a door list: the view calls getBluetoothDoor, and the presenter hands the door
 * entries back through showContent as DoorListBean objects.
 */
package com.norrano.elevator.presenter.contract.my;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.auth.UserInfoBean;

import java.util.List;

public interface BluetoothDoorContract {
    interface View extends BaseView{

        void showContent(List<UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean> beens);
    }

    interface Presenter extends BasePresenter<View>{
        void getBluetoothDoor();
    }
}
