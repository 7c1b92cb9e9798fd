/*
 * Contract for a Bluetooth scan screen: scanBlooth takes the Activity, stopScanBle ends the scan,
 * and the presenter reports through chang, showProgress, showInputName and jump.
 */
package com.norrano.elevator.presenter.contract.my;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;

public interface MakeBloothCardContract {
    interface View extends BaseView{

        void chang(int flag);

        void showProgress(String map);

        void showInputName(String mac);

        void jump();
        Activity getMContext();
    }

    interface Presenter extends BasePresenter<View>{

        void scanBlooth(Activity activity);

        void stopScanBle();
    }
}
