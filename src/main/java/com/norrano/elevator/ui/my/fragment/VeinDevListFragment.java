/*
 * Lists the fingerprint and vein reader Bluetooth devices of the current community, then reads a
 * chosen device's stored records over BLE and caches or uploads them. A tap on a list item goes
 * through Bluetooth enabling and runtime permissions to an action sheet, and then to
 * syncElevatotRecord, which scans for the chosen MAC address. A scan hit sets the LeProxy device
 * type and connects. The local broadcast receiver then collects each record into mCardLogList.
 * closeBluetooth disconnects and hands the list to dealRecord, which saves it locally and, when
 * upOrSave is 0 and the network is up, also posts it to the server.
 */
package com.norrano.elevator.ui.my.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.di.component.AppComponent;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.bean.my.AddElevatorRecord;
import com.norrano.elevator.model.bean.my.CashElevatorRecord;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.ui.my.adapter.BluetoothElevatorAdapter;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;
import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.entity.CardLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VeinDevListFragment extends SimpleFragment {
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code passed to startActivityForResult by turnOnBluetooth and matched in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    RecyclerView rvList;
    /**
     * Records collected during one read session; a new list is made on each GATT connection and it
     * is cleared after dealRecord handles it.
     */
    private List<CardLog> mCardLogList;
    private AlertView alertView = null;
    private AlertView tipAlertView = null;
    private AlertView mAlertView;
    private BluetoothElevatorAdapter mBluetoothDoorAdapter;
    /**
     * Name, MAC and id of the last tapped list item, later passed to syncElevatotRecord.
     */
    private String mac = "";
    private String elevator = "";
    private String elevatorId = "";
    private String type = "ble";
    private LeProxy mLeProxy;
    private AlertView recordAlert = null;

    private boolean isFoundDev;
    /**
     * Chooses what dealRecord does: 0 caches and uploads, any other value only caches. It starts
     * at -1 and is set by dealRead or by the read-complete broadcast.
     */
    private int upOrSave = -1;
    private String mElevatorId = "";
    private int recordNum = 0;
    /**
     * MAC address being synced; the scan callback, the broadcast receiver, closeBluetooth and
     * onDestroyView all key off it, and an empty value means no sync has started.
     */
    private String dtMac = "";
    private String dtMacName = "";
    /**
     * Runs the delayed scan start; onDestroyView clears it so a pending scan does not start after
     * the view is gone.
     */
    private final Handler mScanHandler = new Handler();
    /* 用户数据库 */
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private String mType;

    public static VeinDevListFragment newInstance() {
        Bundle args = new Bundle();
        VeinDevListFragment fragment = new VeinDevListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public VeinDevListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bluetooth_elevator;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initEventAndData() {
        // Registers for the VeinTypeEntity events that the record dialog posts; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mBluetoothDoorAdapter = new BluetoothElevatorAdapter(R.layout.item_my_elevator_dev);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mBluetoothDoorAdapter);
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the card view start a sync. The item's fields are stored first,
                // because the permission and scan steps that follow read them from the fields
                // rather than taking arguments.
                if (view.getId() == R.id.cv_click) {
                    elevator = mBluetoothDoorAdapter.getItem(position).getCellName();
                    mac = mBluetoothDoorAdapter.getItem(position).getMac();
                    elevatorId = mBluetoothDoorAdapter.getItem(position).getDt_id();
                    KLog.e(elevator + "=" + mac + "=" + elevatorId);
                    // If Bluetooth is off, the enable request's result comes back through
                    // onActivityResult, which then continues with the permission check.
                    if (mBluetoothAdapter.isEnabled()) {
                        checkBluePermission();
                    } else {
                        turnOnBluetooth();
                    }
                }
            }
        });
        AppComponent mAppComponent = App.getAppComponent();
        mLiteOrmHelper = mAppComponent.liteOrmHelper();
        mSpUtilsHelper = mAppComponent.spUtilsHelper();
        // getBluetoothVein must run after mLiteOrmHelper is set because it reads the current cell
        // from the database. initBle is called last, so mBluetoothAdapter is only assigned by
        // then.
        getBluetoothVein();
        initBle(getActivity());
    }

    private void getBluetoothVein() {
        //拼接各种指纹到列表中
        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean currentCell = Utils.currentCellElevatorInfo(mLiteOrmHelper);
        if (currentCell == null) {
            return;
        }
        List<BluetoothSltEntity> blueInfoList = new ArrayList<>();
        if (currentCell.getFinger_macs() != null) {
            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerDev fingerDev : currentCell.getFinger_macs()) {
                // Skips entries whose MAC is empty or made only of colons, e.g. ":::" becomes ""
                // after the replace and is dropped.
                if (!TextUtils.isEmpty(fingerDev.getFinger_mac()) && !TextUtils.isEmpty((fingerDev.getFinger_mac().replace(":", "")))) {
                    BluetoothSltEntity bluetoothSltEntity = new BluetoothSltEntity();
                    bluetoothSltEntity.setValidate(currentCell.getYxq_end());
                    bluetoothSltEntity.setMac(fingerDev.getFinger_mac());
                    bluetoothSltEntity.setLcqx(currentCell.getRlcqx());
                    // Every entry gets an empty device id, so elevatorId taken from a tapped item
                    // is empty.
                    bluetoothSltEntity.setDt_id("");
                    bluetoothSltEntity.setCellName(fingerDev.getName());
                    bluetoothSltEntity.setType(fingerDev.getType() + "");
                    blueInfoList.add(bluetoothSltEntity);
                }
            }
        }

        if (currentCell.getDeviceList() != null) {
            // Each control device can add up to two entries, one for finger_mac and one for
            // finger_mac2, both with type "1" and the same device name.
            for (NewControlDevEntity newDeviceBean : currentCell.getDeviceList()) {
                if (!TextUtils.isEmpty(newDeviceBean.getFinger_mac())) {
                    BluetoothSltEntity bluetoothSltEntity = new BluetoothSltEntity();
                    bluetoothSltEntity.setValidate(currentCell.getYxq_end());
                    bluetoothSltEntity.setMac(newDeviceBean.getFinger_mac());
                    bluetoothSltEntity.setLcqx(currentCell.getRlcqx());
                    bluetoothSltEntity.setDt_id("");
                    bluetoothSltEntity.setCellName(newDeviceBean.getDevice_name());
                    bluetoothSltEntity.setType("1");
                    blueInfoList.add(bluetoothSltEntity);
                }
                if (!TextUtils.isEmpty(newDeviceBean.getFinger_mac2())) {
                    BluetoothSltEntity bluetoothSltEntity = new BluetoothSltEntity();
                    bluetoothSltEntity.setValidate(currentCell.getYxq_end());
                    bluetoothSltEntity.setMac(newDeviceBean.getFinger_mac2());
                    bluetoothSltEntity.setLcqx(currentCell.getRlcqx());
                    bluetoothSltEntity.setDt_id("");
                    bluetoothSltEntity.setCellName(newDeviceBean.getDevice_name());
                    bluetoothSltEntity.setType("1");
                    blueInfoList.add(bluetoothSltEntity);
                }
            }
        }

        showContent(blueInfoList);

    }

    public void initBle(Activity mContext) {
        mLeProxy = LeProxy.getInstance();
        final BluetoothManager bluetoothManager =
                (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        // Also sets mBluetoothAdapter, which the item click and the scan methods use, so this must
        // run before any tap is handled.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        IntentFilter filter = new IntentFilter();
        filter.addAction(".LeProxy.ACTION_COMPLETE");
        filter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        filter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        // Three actions are registered, but the receiver switch handles only the connected and
        // data-available actions; the complete action matches no case and is ignored.
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mReceiver, filter);
    }

    public void showContent(List<BluetoothSltEntity> appUsers) {
        mBluetoothDoorAdapter.setNewData(appUsers);
    }

    public void showAddRecordAlert() {
        // The dialog and its counter view are built once and reused; each show resets the counter
        // text to 0 records.
        if (recordAlert == null) {
            final ViewGroup extView = (ViewGroup) LayoutInflater.from(getActivity())
                    .inflate(R.layout.alertext_form, null);
            mTextView = (TextView) extView.findViewById(R.id.tv_num);
            if (recordAlert == null) {
                recordAlert = new AlertView(getString(R.string.tip_tips),
                        getString(R.string.read_ing_elevator_record),
                        getString(R.string.cancel), null,
                        new String[]{getString(R.string.post_post)},
                        getActivity(),
                        AlertView.Style.Alert, new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 posts code 0 and any other position posts code 1. event then
                        // passes the code to dealRead, where 0 makes dealRecord upload as well as
                        // cache and 1 makes it cache only.
                        VeinTypeEntity veinTypeEntity = new VeinTypeEntity();
                        if (position == 0) {
                            veinTypeEntity.setCode(0);
                        } else {
                            veinTypeEntity.setCode(1);
                        }
                        EventBus.getDefault().post(veinTypeEntity);
                        recordAlert.dismissImmediately();
                    }
                }).addExtView(extView);
            }
        }
        mTextView.setText(getString(R.string.di_tiao, "0"));
        recordAlert.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both the EventBus subscriber and the broadcast receiver registered in
        // initEventAndData and initBle.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending delayed scan start. The scan is stopped only if a sync set dtMac.
        // closeBluetooth then disconnects and flushes any records already collected.
        mScanHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(dtMac)) {
            stopScanBluetooth();
        }
        dismissAlert();
        closeBluetooth();
    }

    public void dismissAlert() {
        if (alertView != null && alertView.isShowing()) {
            alertView.dismissImmediately();
        }

        if (recordAlert != null && recordAlert.isShowing()) {
            recordAlert.dismissImmediately();
        }
    }

    /**
     * Receives the choice made in the record dialog and ends the read session with it.
     */
    @Subscribe
    public void event(VeinTypeEntity veinTypeEntity) {
        dealRead(veinTypeEntity.getCode());
    }

    /**
     * Event object carrying the record dialog's choice from showAddRecordAlert to event over
     * EventBus.
     */
    public class VeinTypeEntity implements Serializable {
        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    public void checkBluePermission() {
        checkLocationPermission();
    }

    /**
     * Asks the user to confirm reading records from the tapped device. Both options start the same
     * sync and differ only in the type string stored in mType.
     */
    public void scanBlue() {
        tipAlertView = new AlertView.Builder().setContext(getContext())
                .setStyle(AlertView.Style.ActionSheet)
                .setTitle(getString(R.string.tip_tips))
                .setMessage(getString(R.string.record_read_tips, elevator))
                .setCancelText(getString(R.string.cancel))
                .setDestructive(getString(R.string.vein_record))
                .setOnItemClickListener(new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0: //蓝牙同步
                                type = "ble";
                                syncElevatotRecord(getActivity(), type, mac, elevatorId);
                                break;
                            case 1://有卡取
                                type = "card";
                                syncElevatotRecord(getActivity(), type, mac, elevatorId);
                                break;
                        }
                    }
                })
                .build();
        tipAlertView.show();
    }
    public void setGPS() {
        // The permission-denied dialog is built once. Cancel (-1) leaves the screen and position 0
        // opens the app's system settings page.
        if (mAlertView == null) {
            mAlertView = new AlertView.Builder().setContext(getActivity())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.need_location_premission))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.goto_author))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            switch (position) {
                                case -1://取消
                                    getActivity().onBackPressed();
                                    break;
                                case 0:
                                    getAppDetailSettingIntent();
                                    break;
                            }
                        }
                    })
                    .build();
        }
        mAlertView.show();
    }

    public void turnOnBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_CODE_BLUETOOTH_ON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e(new Gson().toJson(data));
        // If the user declines to enable Bluetooth, nothing further happens.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON && resultCode == Activity.RESULT_OK) {
            checkLocationPermission();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return true;
        } else if (tipAlertView != null && tipAlertView.isShowing()) {
            tipAlertView.dismiss();
            return true;
        } else if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
            return true;
        } else if (recordAlert != null && recordAlert.isShowing()) {
            recordAlert.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    public void checkLocationPermission() {
        // On API 31 and above the Bluetooth scan, advertise and connect permissions are requested
        // along with location. RxPermissions emits true only when every requested permission is
        // granted, so one refusal shows the settings dialog.
        if (Build.VERSION.SDK_INT >= 31) {
            RxPermissions mRxPermissions = new RxPermissions(getActivity());
            mRxPermissions.request("android.permission.ACCESS_FINE_LOCATION"
                    , "android.permission.ACCESS_COARSE_LOCATION"
                    , "android.permission.BLUETOOTH_SCAN" /*搜索权限*/
                    , "android.permission.BLUETOOTH_ADVERTISE" /* 广告权限*/
                    , "android.permission.BLUETOOTH_CONNECT" /*连接权限*/)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                scanBlue();
                            } else {
                                setGPS();
                            }
                        }
                    });
        } else {
            RxPermissions mRxPermissions = new RxPermissions(getActivity());
            mRxPermissions.request("android.permission.ACCESS_FINE_LOCATION"
                    , "android.permission.ACCESS_COARSE_LOCATION")
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                scanBlue();
                            } else {

                                setGPS();
                            }
                        }
                    });
        }

    }

    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        // NEW_TASK is added so the system settings screen opens as its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getActivity()
                .getPackageName(), "TongBuElevatorFragment"));
        startActivity(localIntent);
    }

    public void addElevatorRecord(String mData, String elevatorId) {
        // Needs the current user and community ids for the upload; without them a toast is shown
        // and nothing is sent.
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            showToast(getString(R.string.user_no_exist));
            return;
        }
        String mUserId = currentCellInfo.getUser_id();
        String mXqId = currentCellInfo.getXiaoqu_id();
        showProgressDialog();
        addSubscrebe(new RetrofitHelper()
                .addRecord(mUserId, mXqId, elevatorId, mData, 1, "")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.<AddElevatorRecord>handleMyResult())
                .subscribe(new Action1<AddElevatorRecord>() {
                    @Override
                    public void call(AddElevatorRecord addElevatorRecord) {
                        hideProgressDialog();
                        // On result code 0 the cached copy keyed by the field mElevatorId is
                        // deleted; any other code leaves it and only shows the server message.
                        if (addElevatorRecord.getCode() == 0) {
                            mLiteOrmHelper.deleteCashElevatorRecord(mElevatorId);
                        }
                        showToast(addElevatorRecord.getMsg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An upload error hides the progress dialog and says so; the cached copy
                        // stays for a later upload.
                        hideProgressDialog();
                        showToast(getString(R.string.net_error_data_save));
                    }
                }));
    }

    /** 缓存记录 */
    public void cashElevatorRecord(String mData) {
        // Without current user info nothing is cached.
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {

            return;
        }
        String mUserId = currentCellInfo.getUser_id();
        String mXqId = currentCellInfo.getXiaoqu_id();
        CashElevatorRecord mCashElevatorRecord = new CashElevatorRecord();
        mCashElevatorRecord.setData(mData);
        mCashElevatorRecord.setElevatorId(mElevatorId);
        mCashElevatorRecord.setUserId(mUserId);
        mCashElevatorRecord.setXqId(mXqId);
        ArrayList<CashElevatorRecord> cashElevatorRecordByElevatorId = mLiteOrmHelper.getCashElevatorRecordByElevatorId(mElevatorId);
        // Keeps at most one cached row per elevator id: an existing row is overwritten with the
        // new data, otherwise a new row is saved.
        if (cashElevatorRecordByElevatorId != null && cashElevatorRecordByElevatorId.size() > 0) {
            mLiteOrmHelper.updateCashElevatorRecord(mElevatorId, mCashElevatorRecord);
        } else {
            mLiteOrmHelper.saveCashElevatorRecord(mCashElevatorRecord);
        }
    }

    /** 同步信息 */
    public void syncElevatotRecord(final Activity activity, String type, String dtMac, String elevatorId) {

        // Stores the target for the scan callback and broadcast receiver, and resets isFoundDev so
        // the timeout below can tell whether the device turned up.
        this.dtMac = dtMac;
        mType = type;
        mElevatorId = elevatorId;

        isFoundDev = false;//未找到设备
        //3秒未找到设备 扫描将停止
        mScanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.search_ing));
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                final Subscription subscription = Observable.just(true)
                        .delay(2000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // A scan hit sets isFoundDev first, so the timeout does nothing
                                // once the device has been found.
                                if (!isFoundDev) {
                                    stopScanBluetooth();
                                    hideProgressDialog();
                                    showToast(getString(R.string.no_scan_device));
                                }
                            }
                        });
                addSubscrebe(subscription);
            }
        }, 1000);

    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            KLog.e("  mLeScanCallback = " + device.getName());
            KLog.e("  mLeScanCallback = " + device.getAddress());
            // Devices that report no name are ignored, because the name decides the protocol type
            // below.
            if (TextUtils.isEmpty(device.getName())) {
                return;
            }
            String mac = device.getAddress();
            String deviceName = device.getName();
            // Plain string equality, so dtMac must match the address exactly as the adapter
            // reports it.
            if (dtMac.equals(mac)) {
                dtMacName = deviceName;
                isFoundDev = true;//已找到
                stopScanBluetooth();
                // mView is checked so the dialog is not shown after the view is gone, since this
                // callback can arrive late.
                if (mView != null) {
                    showProgressDialog(getString(R.string.start_connect));
                }
                // Order matters: a name containing both "ID" and "B", e.g. "ID_B2", becomes "B"
                // before the plain "ID" test. "XMT_M1" becomes "ID", "XMT_L1" becomes "XMT",
                // "XMT_L2" or any name containing "JT" becomes "JT", and anything else falls back
                // to "ID".
                if (deviceName.contains("ID") && deviceName.contains("B")) {
                    mLeProxy.setmCurrentType("B");
                } else if (deviceName.contains("ID") || deviceName.contains("XMT_M1")) {
                    mLeProxy.setmCurrentType("ID");
                } else if (deviceName.contains("XMT_L1")) {
                    mLeProxy.setmCurrentType("XMT");
                } else if (deviceName.contains("JT") || deviceName.contains("XMT_L2")) {
                    mLeProxy.setmCurrentType("JT");
                } else {
                    mLeProxy.setmCurrentType("ID");
                }
                mLeProxy.connect(dtMac, true); //连接到BLE设备
            }
        }
    };

    TextView mTextView;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                KLog.e(" -----------------   getAction = null ");
                return;
            }
            final String action = intent.getAction();
            String mac;
            switch (action) {
                case ".LeProxy.ACTION_GATT_CONNECTED1":
                    //获取蓝牙连接的设备
                    mac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    // Ignores connections to other devices. For the target it opens the record
                    // dialog, resets the counter and list, and then sends the read command, so
                    // records can only arrive once the list exists.
                    if (!TextUtils.isEmpty(mac) && mac.equals(dtMac)) {
                        KLog.e(" ACTION_GATT_CONNECTED  mac = " + mac);
                        hideProgressDialog();
                        showAddRecordAlert();
                        recordNum = 0;
                        mCardLogList = new ArrayList<>();
                        mLeProxy.newWrite(dtMac, "", 107200);//读记录
                    }
                    break;


                case ".LeProxy.ACTION_DATA_AVAILABLE":
                    String count = intent.getStringExtra(".LeProxy.EXTRA_COUNT");
                    String type = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String cardTime = intent.getStringExtra(".LeProxy.EXTRA_TIME");
                    String mac1 = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    String phoneMac = intent.getStringExtra(".LeProxy.EXTRA_PHONE_MAC");
                    // Data from any device other than the current target is dropped.
                    if (TextUtils.isEmpty(mac1) || !mac1.equals(dtMac)) {
                        return;
                    }
                    KLog.e(" ACTION_DATA_AVAILABLE  type = " + type);
                    // The type value ending in "ing" marks one record in progress: it is added to
                    // the list and the dialog count goes up, e.g. the third such broadcast shows
                    // 3. The same value without that suffix means the read is complete and sets
                    // upOrSave to 0 before closing, so the records are uploaded. Any other type is
                    // treated as a failure and closes with the current upOrSave.
                    if ("\u5361\u6263\u8bb0\u5f55ing".equals(type)) {
                        final CardLog log = new CardLog();
                        log.setCardTime(cardTime);
                        log.setCount(count);
                        log.setPhoneMac(phoneMac);
                        log.setType("4");
                        recordNum += 1;
                        recordNum(recordNum);
                        mCardLogList.add(log);
                    } else if ("\u5361\u6263\u8bb0\u5f55".equals(type)) {//读记录完成
                        ToastUtils.showShort(R.string.read_succ);
                        dismissAlert();
                        upOrSave = 0;
                        closeBluetooth();
                    } else {
                        ToastUtils.showShort(R.string.get_fail);
                        closeBluetooth();
                    }
                    break;
            }
        }
    };


    /**
     * Updates the dialog counter only if the dialog view has been inflated.
     */
    public void recordNum(int recordNum) {
        if (mTextView != null) {
            mTextView.setText(getString(R.string.di_tiao, "" + recordNum));
        }
    }

    /**
     * Resets the counter and stores the dialog choice before closeBluetooth, because dealRecord
     * reads upOrSave.
     */
    public void dealRead(int upOrSave) {
        recordNum = 0;
        this.upOrSave = upOrSave;
        closeBluetooth();
        return;
    }

    /**
     * Called from several places: the dialog choice, read completion or failure, and
     * onDestroyView. dealRecord clears the list after handling it, so a second call in the same
     * session finds nothing left to save.
     */
    public void closeBluetooth() {
        if (!"".equals(dtMac)) {
            mLeProxy.disconnect(dtMac);
        }
        if (mView != null) {
            hideProgressDialog();
        }
        dealRecord();
        return;
    }

    public void dealRecord() {
        // An empty or never-created list does nothing. Otherwise the records are serialized as
        // JSON and always cached locally first. They are uploaded only when the network is
        // connected and upOrSave is 0, and the cached copy is kept until the server replies with
        // code 0.
        if (mCardLogList != null && mCardLogList.size() > 0) {
            String mData = new Gson().toJson(mCardLogList);
            if (NetworkUtils.isConnected()) {//网络已连接
                if (upOrSave == 0) {
                    cashElevatorRecord(mData);
                    addElevatorRecord(mData, mElevatorId);//上传数据
                } else {
                    //保存数据
                    showToast(getString(R.string.save_data));
                    cashElevatorRecord(mData);
                }
            } else {
                //网络未连接
                showToast(getString(R.string.net_error_data_save));
                cashElevatorRecord(mData);
            }
            mCardLogList.clear();
        }
    }


    //停止扫面蓝牙
    public void stopScanBluetooth() {
        // Hides the progress dialog only while the view exists, since this also runs from the scan
        // timeout and onDestroyView.
        if (mView != null) {
            hideProgressDialog();
        }
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }


}
