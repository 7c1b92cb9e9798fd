/*
 * Lists the elevator key devices of the current community, then reads card records from one of
 * them over Bluetooth LE and caches or uploads those records. A tap on a row stores that row's MAC
 * and elevator id, makes sure Bluetooth is on and permissions are granted, and offers an action
 * sheet. The chosen option starts a short scan for that MAC and connects through the LeProxy
 * singleton. LeProxy then reports through local broadcasts that mReceiver handles: a connect opens
 * a counting dialog and requests the records, each record is collected into mCardLogList, and an
 * end marker or a failure closes the link. closeBluetooth always ends in dealRecord, which turns
 * the collected list into JSON and caches it locally, uploading it as well when upOrSave is 0. The
 * dialog's buttons set that mode through an EventBus event that the fragment posts to itself.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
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
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.bean.my.AddElevatorRecord;
import com.norrano.elevator.model.bean.my.CashElevatorRecord;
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

public class KeypwdListFragment extends SimpleFragment {

    RecyclerView rvList;
    private BluetoothElevatorAdapter mBluetoothDoorAdapter;
    private AlertView alertView = null;
    /**
     * Cell name, MAC and elevator id of the last tapped row, passed on to the action sheet and to
     * syncElevatotRecord.
     */
    private String mac = "";
    private String elevator  = "";
    private String elevatorId  = "";
    private AlertView recordAlert = null;
    /**
     * Decides what dealRecord does with collected records: 0 means cache and upload, any other
     * value means cache only. It starts at -1 and is changed by dealRead or by the end-of-records
     * marker.
     */
    private int upOrSave = -1;
    /**
     * Elevator id of the running sync, used as the key of the local record cache and for the
     * upload.
     */
    private String mElevatorId = "";
    /**
     * Number of records received on the current connection, shown in the counting dialog.
     */
    private int recordNum = 0;
    /**
     * MAC of the device being scanned for and read. While it is empty, closeBluetooth sends no
     * disconnect and onDestroyView does not stop a scan.
     */
    private String dtMac = "";
    private String dtMacName = "";
    /**
     * Called for each scan result while a scan is running. It only reacts to the device whose
     * address equals dtMac.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    KLog.e("  mLeScanCallback = " + device.getName());
                    KLog.e("  mLeScanCallback = " + device.getAddress());
                    // Results without a name are dropped, because the name is needed below to
                    // choose the protocol type.
                    if (TextUtils.isEmpty(device.getName())) {
                        return;
                    }

                    String address = device.getAddress();
                    String name = device.getName();

                    // Exact, case-sensitive string match against the MAC taken from the tapped
                    // row.
                    if (dtMac.equals(address)) {
                        dtMacName = name;
                        // Set before the scan is stopped so the 2-second timeout in
                        // syncElevatotRecord does not report a failure afterwards.
                        isFoundDev = true;
                        stopScanBluetooth();

                        if (mView != null) {
                            showProgressDialog(getString(R.string.start_connect));
                        }

                        // The branches are tested in order and the first match wins. "ID_B" gives
                        // "B", "ID_XMT_L1" gives "ID" because the ID test comes before the XMT_L1
                        // test, "XMT_L2" gives "JT", and a name that matches nothing falls back to
                        // "ID".
                        if (name.contains("ID") && name.contains("B")) {
                            mLeProxy.setmCurrentType("B");
                        } else if (name.contains("ID") || name.contains("XMT_M1")) {
                            mLeProxy.setmCurrentType("ID");
                        } else if (name.contains("XMT_L1")) {
                            mLeProxy.setmCurrentType("XMT");
                        } else if (name.contains("JT") || name.contains("XMT_L2")) {
                            mLeProxy.setmCurrentType("JT");
                        } else {
                            mLeProxy.setmCurrentType("ID");
                        }

                        // The type has to be set before connect, so the connection uses the
                        // protocol chosen above.
                        mLeProxy.connect(dtMac, true);
                    }
                }
            };
    /**
     * Receives LeProxy's local broadcasts. Each handled action is ignored unless its address extra
     * equals dtMac, so events from other devices do not touch this read.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                KLog.e(" -----------------   getAction = null ");
                return;
            }
            final String mac;
            switch (intent.getAction()) {
                // On connect, the progress dialog gives way to the counting dialog, and the
                // counter and record list are reset before the read request is written.
                case ".LeProxy.ACTION_GATT_CONNECTED1":
                    mac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    if (!TextUtils.isEmpty(mac) && mac.equals(dtMac)) {
                        KLog.e(" ACTION_GATT_CONNECTED  mac = " + mac);
                        hideProgressDialog();
                        showAddRecordAlert();
                        recordNum = 0;
                        // A new list for each connection, so records from an earlier connection
                        // are never mixed into this one.
                        mCardLogList = new ArrayList<>();
                        mLeProxy.newWrite(dtMac, "", 107200);
                    }
                    break;
                // One broadcast per piece of data. The type extra decides whether it is a record,
                // the end of the records, or a failure.
                case ".LeProxy.ACTION_DATA_AVAILABLE":
                    String count = intent.getStringExtra(".LeProxy.EXTRA_COUNT");
                    String type = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String time = intent.getStringExtra(".LeProxy.EXTRA_TIME");
                    String mac2 = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    String phoneMac = intent.getStringExtra(".LeProxy.EXTRA_PHONE_MAC");
                    if (!TextUtils.isEmpty(mac2) && mac2.equals(dtMac)) {
                        KLog.e(" ACTION_DATA_AVAILABLE  type = " + type);
                        // A record: it is stored as a CardLog with type "6", and the dialog
                        // counter goes up by one. After three records the dialog shows 3.
                        if ("卡扣记录ing".equals(type)) {
                            CardLog cardLog = new CardLog();
                            cardLog.setCardTime(time);
                            cardLog.setCount(count);
                            cardLog.setPhoneMac(phoneMac);
                            cardLog.setType("6");
                            recordNum++;
                            recordNum(recordNum);
                            mCardLogList.add(cardLog);
                        } else if ("卡扣记录".equals(type)) {
                            ToastUtils.showShort(getString(R.string.read_succ));
                            dismissAlert();
                            upOrSave = 0;
                            closeBluetooth();
                        } else {
                            ToastUtils.showShort(getString(R.string.get_fail));
                            closeBluetooth();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 返回一个实例
     */
    public static KeypwdListFragment newInstance() {
        Bundle args = new Bundle();
        KeypwdListFragment fragment = new KeypwdListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bluetooth_elevator;
    }

    @Override
    protected void initEventAndData() {
        // Registered here and unregistered in onDestroy, so event() receives the VeinTypeEntity
        // posted by the counting dialog.
        EventBus.getDefault().register(this);
        // 设置RecyclerView 布局管理器为垂直布局
        mBluetoothDoorAdapter = new BluetoothElevatorAdapter(R.layout.item_my_elevator_dev);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mBluetoothDoorAdapter);
        // Only taps on the cv_click child view start a read. The row's fields are copied first
        // because every later step reads them.
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int vId = view.getId();
                if(vId == R.id.cv_click){
                    elevator = mBluetoothDoorAdapter.getItem(position).getCellName();
                    mac = mBluetoothDoorAdapter.getItem(position).getMac();
                    elevatorId = mBluetoothDoorAdapter.getItem(position).getDt_id();
                    KLog.e(elevator + "=" + mac + "=" + elevatorId);
                    // If Bluetooth is off, the system enable request is shown and onActivityResult
                    // continues to the permission check only when the user agrees.
                    if (mBluetoothAdapter.isEnabled()) {
                        checkBluePermission();
                    } else {
                        turnOnBluetooth();
                    }
                }
            }
        });
        // The helpers must be assigned before getBluetoothVein, which reads the current community
        // through them.
        AppComponent mAppComponent = App.getAppComponent();
        mLiteOrmHelper = mAppComponent.liteOrmHelper();
        mSpUtilsHelper = mAppComponent.spUtilsHelper();
        getBluetoothVein();
        // This also sets mBluetoothAdapter, which the row click handler above relies on.
        initBle(getActivity());
    }

    /**
     * Builds one list row per non-empty key MAC of each device in the current community. A device
     * with both MACs named "A" gives rows "A-1" and "A-2", while a device with only one MAC gives
     * a single row "A". The first MAC is always used before the second.
     */
    private void getBluetoothVein() {
        UserInfoBean.InfoBean.XiaoquInfoBean mCurrentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (mCurrentCell == null) return;//没有社区登陆页面不显示
        List<BluetoothSltEntity> voList = new ArrayList<BluetoothSltEntity>();
        if (mCurrentCell.getDevice_list() != null) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device item : mCurrentCell.getDevice_list()) {
                boolean key1 = TextUtils.isEmpty(item.getKeypwd_mac());
                boolean key2 = TextUtils.isEmpty(item.getKeypwd_mac2());
                if (!TextUtils.isEmpty(item.getKeypwd_mac())) {
                    BluetoothSltEntity entity = new BluetoothSltEntity();
                    // The suffix is only added when the device also has the other MAC, so that two
                    // rows for one device can be told apart.
                    if (key2) {
                        entity.setCellName(item.getDt_name());
                    } else {
                        entity.setCellName(item.getDt_name() + "-1");
                    }
                    entity.setValidate(mCurrentCell.getYxq_end());
                    entity.setMac(item.getKeypwd_mac());
                    entity.setType("1");
                    entity.setLcqx(mCurrentCell.getRlcqx());
                    entity.setDt_id(item.getDtId() + "");
                    voList.add(entity);
                }

                if (!TextUtils.isEmpty(item.getKeypwd_mac2())) {
                    BluetoothSltEntity entity = new BluetoothSltEntity();
                    if (key1) {
                        entity.setCellName(item.getDt_name());
                    } else {
                        entity.setCellName(item.getDt_name() + "-2");
                    }
                    entity.setValidate(mCurrentCell.getYxq_end());
                    entity.setMac(item.getKeypwd_mac2());
                    entity.setType("1");
                    entity.setLcqx(mCurrentCell.getRlcqx());
                    entity.setDt_id(item.getDtId() + "");
                    voList.add(entity);
                }
            }
        }
        // An empty community or an empty device list still replaces the adapter data, here with an
        // empty list.
        showContent(voList);
    }

    /**
     * 初始化获取蓝牙
     *
     * @param mActivity
     */
    public void initBle(Activity mActivity) {
        // The LeProxy singleton and the adapter are shared by every scan and connection this
        // fragment makes.
        mLeProxy = LeProxy.getInstance();
        final BluetoothManager bluetoothManager =
                (BluetoothManager) mActivity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        IntentFilter filter = new IntentFilter();
        filter.addAction(".LeProxy.ACTION_COMPLETE");
        filter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        filter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside the app arrive.
        // The matching unregister is in onDestroy.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mReceiver, filter);
    }

    public void showContent(List<BluetoothSltEntity> voList) {
        mBluetoothDoorAdapter.setNewData(voList);
    }

    TextView mTextView;

    /**
     * The dialog and its counter view are built once and reused on each connection. Its counter
     * text is reset to 0 every time it is shown.
     */
    public void showAddRecordAlert() {
        if (recordAlert == null) {
            ViewGroup extView =
                    (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.alertext_form, null);
            mTextView = extView.findViewById(R.id.tv_num);
            recordAlert = new AlertView(getString(R.string.tip_tips), getString(R.string.read_ing_elevator_record), getString(R.string.cancel), null,
                    new String[]{getString(R.string.post)}, getActivity(), AlertView.Style.Alert,
                    new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            VeinTypeEntity entity = new VeinTypeEntity();
                            //0-上传并缓存;1-仅缓存
                            if (position != 0) {
                                entity.setCode(1);
                            } else {
                                entity.setCode(0);
                            }
                            // Posted to the fragment itself and handled in event(), which passes
                            // the code to dealRead and so to upOrSave.
                            EventBus.getDefault().post(entity);
                            recordAlert.dismissImmediately();
                        }
                    }).addExtView(extView);
        }
        // mTextView is only set once the dialog has been built, which is why recordNum checks it
        // for null.
        mTextView.setText(getString(R.string.di_tiao, "" + 0));
        recordAlert.show();
    }

    /**
     * EventBus message that carries the mode chosen in the counting dialog, with the same meaning
     * as upOrSave.
     */
    public class VeinTypeEntity implements Serializable {
        private int code = 0;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Undoes the two registrations made in initEventAndData and initBle.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A scan queued by syncElevatotRecord but not started yet is dropped here. Any records
        // still collected are then passed through closeBluetooth, and so through dealRecord, with
        // the current mode.
        mScanHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(dtMac)) {
            stopScanBluetooth();
        }
        dismissAlert();
        closeBluetooth();
    }

    /**
     * Shows the count of records received so far in the counting dialog.
     */
    public void recordNum(int recordNum) {
        if (mTextView != null) {
            mTextView.setText(getString(R.string.di_tiao, "" + recordNum));
        }
    }

    /**
     * Only closes alertView and recordAlert. tipAlertView and mAlertView are left as they are.
     */
    public void dismissAlert() {
        if (alertView != null && alertView.isShowing()) {
            alertView.dismissImmediately();
        }
        if (recordAlert != null && recordAlert.isShowing()) {
            recordAlert.dismissImmediately();
        }
    }

    /**
     * Receives the mode chosen in the counting dialog.
     */
    @Subscribe
    public void event(VeinTypeEntity entity) {
        dealRead(entity.getCode());
    }

    /**
     * Request code that onActivityResult matches to the Bluetooth enable prompt.
     */
    public static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    private BluetoothAdapter mBluetoothAdapter;
    private List<CardLog> mCardLogList;
    private LeProxy mLeProxy;

    /**
     * Only passes on to the location and Bluetooth permission check.
     */
    public void checkBluePermission() {
        checkLocationPermission();
    }

    private AlertView tipAlertView = null;
    private String type = "ble";

    /**
     * A new action sheet is built on each call, showing the tapped elevator's name. Its choice
     * fixes type and starts syncElevatotRecord with the stored row fields.
     */
    public void scanBlue() {
        tipAlertView = new AlertView.Builder()
                .setContext(getContext())
                .setStyle(AlertView.Style.ActionSheet)
                .setTitle(getString(R.string.tip_tips))
                .setMessage(getString(R.string.record_read_tips, elevator))
                .setCancelText(getString(R.string.cancel))
                .setDestructive(getString(R.string.vein_record))
                .setOnItemClickListener(new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        //position ==0;表示蓝牙,position ==1;表示刷卡
                        if (position != 0) {
                            // Positions other than 0 and 1 do nothing, so no scan starts for them.
                            if (position == 1) {
                                type = "card";
                                syncElevatotRecord(getActivity(), type, mac, elevatorId);
                            }
                        } else {
                            type = "ble";
                            syncElevatotRecord(getActivity(), type, mac, elevatorId);
                        }
                    }
                }).build();
        tipAlertView.show();
    }

    private AlertView mAlertView = null;

    /**
     * Shown when permissions were refused. It is built once; position 0 opens this app's settings
     * page and position -1 backs out of the activity.
     */
    public void setGPS() {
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
                            if (position != -1) {
                                if (position == 0) {
                                    getAppDetailSettingIntent();
                                }
                            } else {
                                getActivity().onBackPressed();
                            }
                        }
                    })
                    .build();
        }
        mAlertView.show();
    }

    public void turnOnBluetooth() {
        //打开蓝牙
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The result arrives in onActivityResult under REQUEST_CODE_BLUETOOTH_ON.
        startActivityForResult(enableBtIntent, REQUEST_CODE_BLUETOOTH_ON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e(new Gson().toJson(data));
        // Only an approved enable request moves on to the permission check. A refusal leaves the
        // screen idle.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON) {
            if (resultCode == Activity.RESULT_OK) {
                checkLocationPermission();
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Closes the first visible dialog in this order and consumes the back press. The fragment
        // only handles back itself when no dialog is showing.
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

        // From API 31 the Bluetooth scan, advertise and connect runtime permissions are requested
        // together with location. RxPermissions reports a single combined result, so the scan flow
        // starts only when all of them are granted.
        if (Build.VERSION.SDK_INT >= 31) {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions
                    .request(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_ADVERTISE,
                            Manifest.permission.BLUETOOTH_CONNECT)
                    .subscribe(
                            new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) { // Always true pre-M
                                        scanBlue();
                                    } else {
                                        setGPS();
                                    }
                                }
                            });
        } else {

            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions
                    .request(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(
                            new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    if (granted) { // Always true pre-M
                                        scanBlue();
                                    } else {
                                        setGPS();
                                    }
                                }
                            });
        }
    }

    /**
     * Opens the system details page for this app's package, where the user can grant the refused
     * permissions.
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), "TongBuElevatorFragment"));
        startActivity(localIntent);
    }

    private LiteOrmHelper mLiteOrmHelper;

    private SpUtilsHelper mSpUtilsHelper;

    /**
     * A failed request hides the progress dialog and shows a toast. The cached copy written by
     * dealRecord stays until a later upload succeeds.
     */
    public void addElevatorRecord(String data, String elevatorId) {
        UserInfoBean.InfoBean.XiaoquInfoBean mCurrentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (mCurrentCell == null) {
            showToast(getString(R.string.user_no_exist));
            return;
        }
        String userId = mCurrentCell.getUser_id();
        String xiaoquId = mCurrentCell.getXiaoqu_id();
        showProgressDialog();
        addSubscrebe(new RetrofitHelper().addRecord(userId, xiaoquId, elevatorId, data, 1, "")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<AddElevatorRecord>() {
                    @Override
                    public void call(final AddElevatorRecord data) {
                        hideProgressDialog();
                        // The cached copy is only deleted when the server returns code 0. It is
                        // deleted under mElevatorId, which is also the id dealRecord passes here.
                        // The server message is shown in every case.
                        if (data.getCode() == 0) {
                            mLiteOrmHelper.deleteCashElevatorRecord(mElevatorId);
                        }
                        showToast(data.getMsg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                        showToast(getString(R.string.net_error_data_save));
                    }
                }));
    }

    /**
     * Writes the JSON records to the local cache, keyed by mElevatorId together with the current
     * user and community. When no community is set, nothing is cached and nothing is shown.
     */
    public void cashElevatorRecord(String data) {
        UserInfoBean.InfoBean.XiaoquInfoBean mCurrentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (mCurrentCell == null) return;
        String userId = mCurrentCell.getUser_id();
        String xiaoquId = mCurrentCell.getXiaoqu_id();
        CashElevatorRecord mCashElevator = new CashElevatorRecord();
        mCashElevator.setData(data);
        mCashElevator.setElevatorId(mElevatorId);
        mCashElevator.setUserId(userId);
        mCashElevator.setXqId(xiaoquId);
        // An existing entry for this elevator is passed to the update call, otherwise a new entry
        // is saved.
        ArrayList<CashElevatorRecord> cashLists = mLiteOrmHelper.getCashElevatorRecordByElevatorId(mElevatorId);
        if (cashLists != null && cashLists.size() > 0) {
            mLiteOrmHelper.updateCashElevatorRecord(mElevatorId, mCashElevator);
        } else {
            mLiteOrmHelper.saveCashElevatorRecord(mCashElevator);
        }
    }

    private String mType;

    /**
     * Stores the target MAC, the type and the elevator id, then waits 1 second before starting the
     * LE scan.
     */
    public void syncElevatotRecord(final Activity mActivity, String type, String mac,
                                   String elevatorId) {
        dtMac = mac;
        mType = type;
        mElevatorId = elevatorId;
        isFoundDev = false;
        // The runnable is posted on mScanHandler, so onDestroyView can cancel it before it runs.
        mScanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.search_ing));
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                // Timeout timer that fires 2 seconds after the scan starts and is delivered on the
                // main thread, giving a scan window of about 2 seconds.
                Subscription subscription = Observable.just(true).delay(2000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // When the scan callback has already matched the device, the scan
                                // is stopped and the timer does nothing.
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

    /**
     * Reset for each sync and set by the scan callback once dtMac is seen.
     */
    private boolean isFoundDev;

    /**
     * Created without a looper argument, so it runs its runnables on the thread that constructs
     * the fragment.
     */
    private final Handler mScanHandler = new Handler();

    /**
     * Applies the mode chosen in the dialog, then closes the link so that dealRecord runs with
     * that mode.
     */
    public void dealRead(int type) {
        recordNum = 0;
        upOrSave = type;
        closeBluetooth();
    }

    /**
     * Every way a read ends goes through here. Disconnect, then hiding the progress dialog while
     * the view exists, then record handling.
     */
    public void closeBluetooth() {

        // Skips the disconnect when no target has been chosen yet.
        if (!("").equals(dtMac)) {
            mLeProxy.disconnect(dtMac);
        }
        if (mView != null) {
            hideProgressDialog();
        }
        dealRecord();
    }

    /**
     * Does nothing when no records were collected. Offline, records are always cached whatever
     * upOrSave says. Online, mode 0 caches and uploads and any other mode only caches.
     */
    public void dealRecord() {
        if (mCardLogList != null && mCardLogList.size() > 0) {
            String record = new Gson().toJson(mCardLogList);
            KLog.e(record + "----");
            if (NetworkUtils.isConnected()) {
                if (upOrSave == 0) {
                    cashElevatorRecord(record);
                    addElevatorRecord(record, mElevatorId);
                } else {
                    showToast(getString(R.string.save_data));
                    cashElevatorRecord(record);
                }
            } else {
                showToast(getString(R.string.net_error_data_save));
                cashElevatorRecord(record);
            }
            // The list is emptied after handling. A second closeBluetooth, for example from
            // onDestroyView, then has nothing left to cache or upload.
            mCardLogList.clear();
        }
    }

    /**
     * Stops the scan started with the same callback instance and hides the progress dialog while
     * the view exists.
     */
    public void stopScanBluetooth() {
        if (mView != null) {
            hideProgressDialog();
        }
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }
}
