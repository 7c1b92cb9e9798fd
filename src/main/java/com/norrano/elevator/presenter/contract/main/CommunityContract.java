/*
 * Links one large view to a presenter that covers user and cell info, floor lists, equipment keys,
 * Bluetooth scanning, loss reporting and shake handling. The presenter declares setup and teardown
 * calls in pairs: initShark with sharkOnResume and sharkOnPause, initVibrator with
 * closeinitVibrator, and initSoundPool with closeSoundPool. Besides its many display callbacks,
 * the view supplies a Context, an Activity and a language string.
 */
package com.norrano.elevator.presenter.contract.main;

import android.app.Activity;
import android.content.Context;

import com.norrano.elevator.base.BasePresenter;
import com.norrano.elevator.base.BaseView;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.community.MyCommonListBean;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.bean.main.CycleInfoBean;
import com.norrano.elevator.model.bean.main.YzxSheBeiEntity;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;

import java.util.List;

public interface CommunityContract {

    interface View extends BaseView {

        void showNoAllXiaoQu();

        void showQRcode();

        void showGrant();

        void showInfo(UserInfoBean.InfoBean.XiaoquInfoBean selected);

        void showPop(List<UserInfoBean.InfoBean.XiaoquInfoBean> userCell, String strTitle, String selName);

        /**
         * Takes the selected cell plus an isForce flag, which matches the flag on the presenter's
         * getFloorList.
         */
        void showFloorList(UserInfoBean.InfoBean.XiaoquInfoBean selected,boolean isForce);

        void showFloorListForHost(UserInfoBean.InfoBean.XiaoquInfoBean selected);

        void showRefreshNotice(UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean);

        /**
         * The type string separates kinds of key list, and this contract does not fix its accepted
         * values.
         */
        void showKeyList(List<YzxSheBeiEntity.InfoBean> deviceList, String type);

        void showEmptyPwd();

        /**
         * Takes a list of CommunityFragment.LC, so this contract depends on a type nested inside a
         * UI fragment class.
         */
        void showLcqxDialog(List<CommunityFragment.LC> lc);

        void showCommonList(List<MyCommonListBean.InfoBean> infoBeens);

        void goToRoomCall();

        void showChargeRoomBean(UserInfoBean.InfoBean.XiaoquInfoBean selected);

        void showSildeShow(List<CycleInfoBean> cycleInfoBeens);

        void showAjbQrcodeList(UserInfoBean.InfoBean.XiaoquInfoBean cell, String type);

        void showNeedAddCell();

        void showProgress(String text);

        void showElevatorNum(String num);

        void checkBluePermission(boolean pass);

        void turnOnBluetooth();

        void showBluetoothDialog();

        void showBluetoothInfo(List<BluetoothSltEntity> list);

        /**
         * Unlike most methods in this view, it returns a value, so callers can query view state
         * rather than only push data to it.
         */
        boolean isShowQrcode();

        void loginAlert();

        void showTvValidate(String text);

        void showCloudy(List<YzxSheBeiEntity.InfoBean> infoBeens, boolean isVisitor);

        void gotoKeyboard();

        void jumpReportLooss(EelevatorMemeberBean.ResultBean.InfoBean bean);

        void alertLoss();

        void jumpTongBu(int type);

        void jumpReportTongBu();

        void updateQrcode(String qrcode);

        /**
         * getMContext and getMActivity both expose the host, once typed as Context and once as
         * Activity.
         */
        Context getMContext();

        Activity getMActivity();

        String getLanguage();

    }

    interface Presenter extends BasePresenter<View> {

        void getUserId();

        void getFloorListForHost();

        void getInfoFromDataBase();

        void getFloorList(boolean isForce);

        void refreshNotice();

        void stopScanBluetooth();

        void getAllCellInfo();

        /**
         * One boolean switches the request, whereas the view's showKeyList receives a type string
         * instead.
         */
        void getEquipment(boolean isRoomKey);

        void saveCellInfo(String id, String name);

        void clearMemeber();

        void reportLoss();

        void initShark();

        /**
         * The vibrator and sound pool setup calls take the Activity explicitly, while initShark
         * takes no argument.
         */
        void initVibrator(Activity activity);

        void initSoundPool(Activity activity);

        void sharkOnResume();

        void sharkOnPause();

        void closeinitVibrator();

        void closeSoundPool();
    }
}
