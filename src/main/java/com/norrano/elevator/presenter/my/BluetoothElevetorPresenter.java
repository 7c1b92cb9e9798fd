/*
 * Builds the list of selectable Bluetooth elevator and door devices for the current community,
 * then reads card-swipe logs from one chosen device over BLE and caches or uploads them. initBle
 * registers a local broadcast receiver, and syncElevatotRecord stores the target address, type and
 * elevator id and starts an LE scan. The scan callback matches the device, picks the LeProxy
 * device type from its name and connects. The connected broadcast resets the log list and sends
 * the read request, and data broadcasts append CardLog entries until a final or failing type calls
 * closeBluetooth, which disconnects and runs dealRecord. dealRecord turns the collected logs into
 * JSON, caches them per elevator id and uploads them when online and upOrSave is 0; initBle must
 * run before scanning or reading, because it is the only place mLeProxy is assigned.
 */
package com.norrano.elevator.presenter.my;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.bean.my.AddElevatorRecord;
import com.norrano.elevator.model.bean.my.CashElevatorRecord;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.BluetoothElevetorContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.entity.CardLog;
import com.alroza.blue.newblueapi.entity.Register;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class BluetoothElevetorPresenter extends RxPresenter<BluetoothElevetorContract.View> implements BluetoothElevetorContract.Presenter {
    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private LiteOrmHelper mLiteOrmHelper;
    private LeProxy mLeProxy;
    /**
     * Opaque note written into the register request for JT and XMT devices after connecting; set
     * by syncElevatotRecord.
     */
    private String mType;
    /**
     * Reset to false at each sync and set to true once the scan callback matches the target
     * device.
     */
    private boolean isFoundDev;
    /**
     * Chooses what dealRecord does when the network is up: 0 caches and uploads, any other value,
     * including the initial -1, only caches. Offline, records are always cached.
     */
    private int upOrSave = -1;
    /**
     * Elevator id of the current sync; it keys the cached record row and is sent with the upload.
     */
    private String mElevatorId = "";
    /**
     * Count of log entries received in the current read; reset on connect and in dealRead, and
     * pushed to the view after each entry.
     */
    private int recordNum = 0;

    /**
     * Target device address. It starts as the value passed to syncElevatotRecord and is replaced
     * by the real address of the matched device, so broadcasts are compared against that address.
     */
    private String dtMac = "";
    private String dtMacName = "";

    /**
     * Logs collected from the connected device; it is created fresh on each connect and cleared
     * after dealRecord stores them.
     */
    private List<CardLog> mCardLogList;


    @Inject
    public BluetoothElevetorPresenter(LiteOrmHelper liteOrmHelper, RetrofitHelper retrofitHelper, SpUtilsHelper spUtilsHelper) {
        mRetrofitHelper = retrofitHelper;
        mSpUtilsHelper = spUtilsHelper;
        mLiteOrmHelper = liteOrmHelper;
    }

    @Override
    public void getBluetoothElevator() {
        // Returns early with an error when there is no current community, so the view never gets a
        // list in that case.
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        mView.hideProgress();
        List<BluetoothSltEntity> mBluetoothSltEntityList = new ArrayList<>();
        // The two branches build elevator entries the same way, except that this one replaces the
        // elevator name with the name of a device whose blue_mac equals the elevator MAC.
        if (Utils.isNewControl(mLiteOrmHelper)) {
            if (currentCellInfo.getDt_list() != null) {
                for (UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dtListBenBean : currentCellInfo.getDt_list()) {
                    BluetoothSltEntity mSltEntity = new BluetoothSltEntity();
                    mSltEntity.setCellName(dtListBenBean.getDt_name());
                    if (currentCellInfo.getDevice_list() != null) {
                        for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : currentCellInfo.getDevice_list()) {
                            if (dtListBenBean.getDt_mac().equals(device.getBlue_mac())) {
                                mSltEntity.setCellName(device.getDt_name());
                                break;
                            }
                        }
                    }
                    mSltEntity.setValidate(dtListBenBean.getYxq_end());
                    mSltEntity.setMac(dtListBenBean.getDt_mac());
                    mSltEntity.setType(dtListBenBean.getType());
                    mSltEntity.setLcqx(dtListBenBean.getLcqx());
                    mSltEntity.setDt_id(dtListBenBean.getDt_id());

                    // An entry is left out when its MAC equals any device's keypwd_mac or
                    // keypwd_mac2, so devices in that list are not offered twice.
                    boolean isHave = false;

                    if (currentCellInfo.getDevice_list() != null) {
                        for (UserInfoBean.InfoBean.XiaoquInfoBean.Device mdevice : currentCellInfo.getDevice_list()) {
                            if (!TextUtils.isEmpty(mdevice.getKeypwd_mac()) && mdevice.getKeypwd_mac().equals(mSltEntity.getMac())) {
                                isHave = true;
                                break;
                            } else if (!TextUtils.isEmpty(mdevice.getKeypwd_mac2()) && mdevice.getKeypwd_mac2().equals(mSltEntity.getMac())) {
                                isHave = true;
                                break;
                            }
                        }
                    }
                    if (!isHave) {
                        mBluetoothSltEntityList.add(mSltEntity);
                    }
                }
            }
        } else {
            if (currentCellInfo.getDt_list() != null) {
                for (UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dtListBenBean : currentCellInfo.getDt_list()) {
                    BluetoothSltEntity mSltEntity = new BluetoothSltEntity();
                    mSltEntity.setCellName(dtListBenBean.getDt_name());
                    mSltEntity.setValidate(dtListBenBean.getYxq_end());
                    mSltEntity.setMac(dtListBenBean.getDt_mac());
                    mSltEntity.setType(dtListBenBean.getType());
                    mSltEntity.setLcqx(dtListBenBean.getLcqx());
                    mSltEntity.setDt_id(dtListBenBean.getDt_id());
                    boolean isHave = false;

                    if (currentCellInfo.getDevice_list() != null) {
                        for (UserInfoBean.InfoBean.XiaoquInfoBean.Device mdevice : currentCellInfo.getDevice_list()) {
                            if (!TextUtils.isEmpty(mdevice.getKeypwd_mac()) && mdevice.getKeypwd_mac().equals(mSltEntity.getMac())) {
                                isHave = true;
                                break;
                            } else if (!TextUtils.isEmpty(mdevice.getKeypwd_mac2()) && mdevice.getKeypwd_mac2().equals(mSltEntity.getMac())) {
                                isHave = true;
                                break;
                            }
                        }
                    }
                    if (!isHave) {
                        mBluetoothSltEntityList.add(mSltEntity);
                    }
                }
            }
        }
        // Door entries take their validity and lcqx from the community itself, not from each door,
        // and use the same keypwd MAC exclusion as the elevator entries.
        if (currentCellInfo.getDoor_list() != null) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean : currentCellInfo.getDoor_list()) {
                BluetoothSltEntity mSltEntity = new BluetoothSltEntity();
                mSltEntity.setCellName(doorListBean.getDoor_name());
                //有效期
                mSltEntity.setValidate(currentCellInfo.getYxq_end());
                mSltEntity.setLcqx(currentCellInfo.getRlcqx());
                mSltEntity.setMac(doorListBean.getDoor_mac());
                mSltEntity.setDt_id(doorListBean.getdId());
                mSltEntity.setType(doorListBean.getType());
                boolean isHave = false;
                if (currentCellInfo.getDevice_list() != null) {
                    for (UserInfoBean.InfoBean.XiaoquInfoBean.Device mdevice : currentCellInfo.getDevice_list()) {
                        if (!TextUtils.isEmpty(mdevice.getKeypwd_mac()) && mdevice.getKeypwd_mac().equals(mSltEntity.getMac())) {
                            isHave = true;
                            break;
                        } else if (!TextUtils.isEmpty(mdevice.getKeypwd_mac2()) && mdevice.getKeypwd_mac2().equals(mSltEntity.getMac())) {
                            isHave = true;
                            break;
                        }
                    }
                }
                if (!isHave) {
                    mBluetoothSltEntityList.add(mSltEntity);
                }
            }
        }
        // The list can be empty when the community has no elevators or doors, or when every one
        // was excluded.
        mView.showContent(mBluetoothSltEntityList);
    }

    /**
     * 上传记录数据
     *
     * @param mData        记录
     * @param mElevatorId  电梯id
     */
    @Override
    public void addElevatorRecord(String mData, String mElevatorId) {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        String mUserId = currentCellInfo.getUser_id();
        String mXqId = currentCellInfo.getXiaoqu_id();
        mView.showProgress();
        // Sends the JSON logs with a fixed value of 1 and an empty string; the response is handled
        // on the schedulers set by RxUtil, and the subscription is tracked by addSubscrebe.
        addSubscrebe(mRetrofitHelper.addRecord(mUserId, mXqId, mElevatorId, mData, 1, "")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<AddElevatorRecord>() {
                    @Override
                    public void call(AddElevatorRecord mAddElevatorRecord) {
                        mView.hideProgress();
                        if (mAddElevatorRecord.getCode() == 0) { //添成功,删除之前的记录
                            KLog.e("---");
                            // Deletes the cached row keyed by the field mElevatorId, not by the
                            // parameter; the two match when called from dealRecord. The server
                            // message is shown whether or not the code is 0.
                            mLiteOrmHelper.deleteCashElevatorRecord(BluetoothElevetorPresenter.this.mElevatorId);
                        }
                        mView.showError(mAddElevatorRecord.getMsg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On a request error the progress is hidden and the user is told; the
                        // cached copy written by dealRecord stays in place.
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.net_error_data_save));
                    }
                }));
    }

    @Override
    public void cashElevatorRecord(String mData) {
        // Returns silently without a community, so those logs are not cached.
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            return;
        }
        String mUserId = currentCellInfo.getUser_id();
        String mXqId = currentCellInfo.getXiaoqu_id();
        CashElevatorRecord mCepr = new CashElevatorRecord();
        mCepr.setData(mData);
        mCepr.setElevatorId(mElevatorId);
        mCepr.setUserId(mUserId);
        mCepr.setXqId(mXqId);
        // Keeps at most one cached row per elevator id: a new read overwrites the earlier cached
        // data instead of adding to it.
        ArrayList<CashElevatorRecord> mCEPR = mLiteOrmHelper.getCashElevatorRecordByElevatorId(mElevatorId);
        if (mCEPR == null || mCEPR.size() <= 0) {
            mLiteOrmHelper.saveCashElevatorRecord(mCepr); //缓存数据
        } else {
            mLiteOrmHelper.updateCashElevatorRecord(mElevatorId, mCepr);
        }
    }

    /**
     * Must be called before syncElevatotRecord and closeBluetooth, since they use mLeProxy; pair
     * it with onDestroy to unregister the receiver.
     */
    public void initBle(Activity mActivity) {
        mLeProxy = LeProxy.getInstance();
        //相关注册广播接受器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".LeProxy.ACTION_COMPLETE");
        intentFilter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        intentFilter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void syncElevatotRecord(Activity activity,String type, String mAdress, String id) {
        this.dtMac = mAdress;
        this.mType = type;
        this.mElevatorId = id;
        isFoundDev = false;
        mView.showProgress(activity.getString(R.string.search_ing));
        // No timeout is started here; the scan runs until a matching device is found or
        // stopScanBluetooth is called.
        BluetoothAdapter.getDefaultAdapter().startLeScan(mLeScanCallback);
    }

    @Override
    public void dealRead(int upOrSave) {
        this.recordNum = 0;//重置
        this.upOrSave = upOrSave;
        closeBluetooth();
    }

    @Override
    public void closeBluetooth() {
        // Disconnects only once an address has been set; progress is hidden and the collected logs
        // are flushed either way.
        if (!"".equals(dtMac))
            mLeProxy.disconnect(dtMac);
        if (mView != null)
            mView.hideProgress();
        dealRecord();
    }

    public void dealRecord() {
        // Does nothing when no logs were collected. The list is cleared afterwards, so a second
        // call with no new data stores nothing.
        if (mCardLogList != null && mCardLogList.size() > 0) {
            String jsonData = new Gson().toJson(mCardLogList);
            if (NetworkUtils.isConnected()) {//有网
                // For example, with upOrSave 0 and a connection, the JSON is cached first and then
                // uploaded; a successful upload deletes that cached row.
                if (upOrSave == 0) {
                    //缓存数据
                    cashElevatorRecord(jsonData);
                    addElevatorRecord(jsonData, mElevatorId);
                } else {
                    //只保存
                    mView.showError(mView.getMContext().getString(R.string.save_data));
                    cashElevatorRecord(jsonData);
                }
            } else {//无网,保存数据
                mView.showError(mView.getMContext().getString(R.string.net_error_data_save));
                cashElevatorRecord(jsonData);
            }
            mCardLogList.clear();
        }
    }

    public void stopScanBluetooth() {
        if (mView != null)
            mView.hideProgress();
        // The same callback instance passed to startLeScan must be given here for the scan to
        // stop.
        BluetoothAdapter.getDefaultAdapter().stopLeScan(mLeScanCallback);
    }


    public void onDestroy(Activity mActivity) {
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mReceiver);
    }

    /**
     * 扫描蓝牙返回
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] arg2) {
            KLog.e("  mLeScanCallback = " + device.getName());
            KLog.e("  mLeScanCallback = " + device.getAddress());
            // Devices without a name are skipped even if their address matches.
            if (TextUtils.isEmpty(device.getName())) {
                return;
            }
            String devAddress = device.getAddress();
            String devName = device.getName();
            //XMT_MT100_CCD8E2C9C61D
            String ID = dtMac.replace(":", "");
            if (dtMac.equals(devAddress) || (!TextUtils.isEmpty(devName) && devName.contains(ID))) {
                isFoundDev = true;
                stopScanBluetooth();
                if (mView != null) {
                    mView.showProgress(mView.getMContext().getString(R.string.start_connect));
                }
                // The order of checks matters: a name holding both "ID" and "B" gets B before the
                // plain ID check, "XMT_L1" gives XMT, "JT" or "XMT_L2" gives JT, and anything else
                // falls back to ID.
                if (devName.contains("ID") && devName.contains("B")) {//不用定制
                    mLeProxy.setmCurrentType("B");
                } else if (devName.contains("ID") || devName.contains("XMT_M1")) {//门禁刷卡器
                    mLeProxy.setmCurrentType("ID");
                } else if (devName.contains("XMT_L1")) {
                    mLeProxy.setmCurrentType("XMT");
                } else if (devName.contains("JT") || devName.contains("XMT_L2")) {
                    mLeProxy.setmCurrentType("JT");
                }else {//默认当作门禁
                    mLeProxy.setmCurrentType("ID");
                }
                // Uses the address actually seen, so later broadcasts and the disconnect refer to
                // the device that was connected.
                if (!dtMac.equals(devAddress))
                    dtMac = devAddress;
                dtMacName = devName;
                mLeProxy.connect(dtMac, true);
            }
        }

    };
    /**
     * 蓝牙处理广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case ".LeProxy.ACTION_DATA_AVAILABLE":
                    String cardTime = intent.getStringExtra(".LeProxy.EXTRA_COUNT");
                    String type = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String time = intent.getStringExtra(".LeProxy.EXTRA_TIME");
                    String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    String phoneMac = intent.getStringExtra(".LeProxy.EXTRA_PHONE_MAC");
                    // Broadcasts from any other device address are ignored.
                    if (TextUtils.isEmpty(address) || !address.equals(dtMac)) {
                        return;
                    }
                    KLog.e(" ACTION_DATA_AVAILABLE  type = " + type);
                    // Each entry of this type adds one CardLog with type "3" and increments the
                    // count shown in the view.
                    if ("卡扣记录ing".equals(type)) {
                        CardLog cardLog = new CardLog();
                        cardLog.setCardTime(time);
                        cardLog.setCount(cardTime);
                        cardLog.setPhoneMac( phoneMac);
                        cardLog.setType("3");
                        recordNum++;
                        mView.recordNum(recordNum);
                        mCardLogList.add(cardLog);
                    } else if ("卡扣记录".equals(type)) {
                        ToastUtils.showShort(R.string.read_succ);
                        mView.dismissAlert();
                        // The final type forces upOrSave to 0, so dealRecord uploads the logs if
                        // the network is up.
                        upOrSave = 0;
                        closeBluetooth();
                    } else {
                        // Any other type ends the read, and the logs collected so far are still
                        // stored by closeBluetooth using the current upOrSave.
                        ToastUtils.showShort(R.string.get_fail);
                        closeBluetooth();
                    }
                    break;
                case ".LeProxy.ACTION_GATT_CONNECTED1":
                    String mac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    if (TextUtils.isEmpty(mac) || !mac.equals(dtMac)) {
                        return;
                    }
                    KLog.e(" ACTION_GATT_CONNECTED  mac = " + mac);
                    mView.hideProgress();
                    mView.showAddRecordAlert();
                    // A new list replaces any logs from an earlier connection that were not
                    // flushed, and the counter starts again at zero.
                    recordNum = 0;
                    mCardLogList = new ArrayList<>();
                    // JT and XMT devices get a register write carrying mType as its note, and all
                    // other types get newWrite with an empty payload.
                    if ("JT".equals(mLeProxy.getCurrentType()) || "XMT".equals(mLeProxy.getCurrentType())) {
                        List<Register> registers = new ArrayList<Register>();
                        Register register = new Register();
                        register.type = 100400;
                        register.note = mType;
                        registers.add(register);
                        mLeProxy.write(dtMac, registers);
                    }else{
                        mLeProxy.newWrite(dtMac, "", 107200);
                    }
                    break;
            }
        }

    };
}
