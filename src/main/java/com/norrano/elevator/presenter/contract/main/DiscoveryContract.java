/*
 * Contract for a view showing a door password, a key page and a title. The presenter fetches the
 * password, the key page and a cloudy list, and can set a key-page password from a selected key.
 * The view shows these, stores Yzx device data and turns a cloudy section on or off.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.main.YzxSheBeiEntity;

import java.util.List;

public interface DiscoveryContract {

    interface View extends BaseView {
        void showDoorPsw(String pwd);
        /**
         * Takes both a password and a key, unlike showDoorPsw, which takes only the password.
         */
        void showKeyPage(String pwd,String key);
        void showTitle(String cellName);
        void jumpYzx();
        void setYzxData(List<YzxSheBeiEntity.InfoBean> infoBeens);
        void showCloudy(boolean isShow);
        Activity getContent();
    }

    interface Presenter extends BasePresenter<View> {
        void getDoorPsw();
        void getKeyPage();
        void setKeyPagePsw(String selectedKey);
        void getCloudyList();
    }
}
