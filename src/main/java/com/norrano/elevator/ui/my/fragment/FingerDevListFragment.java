/*
 * Reads the stored access records from a community's vein-recognition Bluetooth devices and sends
 * them to the server or keeps them locally. The list is built from the cached community data. A
 * tap leads through Bluetooth enabling, permission requests and a choice sheet to
 * syncElevatotRecord, which scans for the chosen MAC and connects through LeProxy.
 * LocalBroadcastManager events from LeProxy then fill mCardLogList, and closeBluetooth disconnects
 * and hands the list to dealRecord. The mode flag upOrSave decides whether dealRecord uploads or
 * only caches, and it is set either by a complete read or by the progress dialog's buttons through
 * an EventBus round trip.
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
import android.provider.Settings;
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

import butterknife.BindView;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FingerDevListFragment extends SimpleFragment {

    /**
     * Request code passed to the system Bluetooth enable screen; onActivityResult matches on it to
     * resume the permission step.
     */
    public static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    private AlertView alertView = null;
    private AlertView tipAlertView = null;
    private BluetoothElevatorAdapter mBluetoothDoorAdapter;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * The MAC, name and id of the row last tapped; scanBlue and syncElevatotRecord read them, so
     * they must be set before the sheet is shown.
     */
    private String mac = "";
    private String elevator = "";
    private String elevatorId = "";
    /**
     * Set by the choice sheet to "ble" or "card" and forwarded to syncElevatotRecord, which copies
     * it into mType.
     */
    private String type = "ble";
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private AlertView recordAlert = null;
    /**
     * Chooses what dealRecord does with read records: 0 caches and uploads, any other value only
     * caches. It starts at -1, so records flushed before any choice are only cached.
     */
    private int upOrSave = -1;
    /**
     * Key under which records of the current sync are cached and deleted in the local store, taken
     * from the elevatorId passed to syncElevatotRecord.
     */
    private String mElevatorId = "";
    /**
     * Count of records received during the current connection, shown in the progress dialog and
     * reset on each new connection and in dealRead.
     */
    private int recordNum = 0;
    private String mType;

    /**
     * Creates the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static FingerDevListFragment newInstance() {
        Bundle args = new Bundle();
        FingerDevListFragment fragment = new FingerDevListFragment();
        fragment.setArguments(args);
        return fragment;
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
        EventBus.getDefault().register(this);
        mBluetoothDoorAdapter = new BluetoothElevatorAdapter(R.layout.item_my_elevator_dev);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(mBluetoothDoorAdapter);
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cv_click:
                        // A tap records the selection, then starts the read through
                        // checkBluePermission (Bluetooth on) or turnOnBluetooth. Rows built in
                        // getBluetoothVein always have an empty Dt_id, so elevatorId, and with it
                        // the cache key, is "" for these devices.
                        elevator = mBluetoothDoorAdapter.getItem(position).getCellName();
                        mac = mBluetoothDoorAdapter.getItem(position).getMac();
                        elevatorId = mBluetoothDoorAdapter.getItem(position).getDt_id();
                        KLog.e(elevator + "=" + mac + "=" + elevatorId);
                        if (mBluetoothAdapter.isEnabled()) {
                            checkBluePermission();
                        } else {
                            turnOnBluetooth();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The database and preference helpers must be assigned before getBluetoothVein, which
        // reads the current community from them.
        AppComponent appComponent = App.getAppComponent();
        mLiteOrmHelper = appComponent.liteOrmHelper();
        mSpUtilsHelper = appComponent.spUtilsHelper();
        getBluetoothVein();
        // Called last so mBluetoothAdapter and the receiver exist before any tap can use them.
        initBle(getActivity());
    }

    /**
     * 获取当前小区静脉识别设备列表
     */
    private void getBluetoothVein() {
        // With no current community the method returns early and the adapter keeps no data, so the
        // list stays empty.
        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = Utils.currentCellElevatorInfo(mLiteOrmHelper);
        if (xiaoquInfoBean == null) {
            return;
        }
        List<BluetoothSltEntity> list = new ArrayList<>();
        if (xiaoquInfoBean.getZhiwen_macs() != null) {
            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenDev elevatorLabelBean : xiaoquInfoBean.getZhiwen_macs()) {
                // A MAC made only of colons, such as ":::", is also skipped, because it becomes
                // empty once the colons are removed.
                if (!TextUtils.isEmpty(elevatorLabelBean.getZhiwen_mac()) && !TextUtils.isEmpty(elevatorLabelBean.getZhiwen_mac().replace(":", ""))) {
                    BluetoothSltEntity bluetoothSltEntity = new BluetoothSltEntity();
                    // Every row shares the community's validity end and floor permission values;
                    // only MAC, name and type differ per device.
                    bluetoothSltEntity.setValidate(xiaoquInfoBean.getYxq_end());
                    bluetoothSltEntity.setMac(elevatorLabelBean.getZhiwen_mac());
                    bluetoothSltEntity.setLcqx(xiaoquInfoBean.getRlcqx());
                    bluetoothSltEntity.setDt_id("");
                    bluetoothSltEntity.setCellName(elevatorLabelBean.getName());
                    bluetoothSltEntity.setType(elevatorLabelBean.getType() + "");
                    list.add(bluetoothSltEntity);
                }
            }
        }
        if (xiaoquInfoBean.getDeviceList() != null) {
            // Each control device can yield up to two rows, one per non-empty vein MAC. Both rows
            // share the device name and get type "1". For example, a device with both MACs set
            // shows twice under the same name.
            for (NewControlDevEntity newControlDevEntity : xiaoquInfoBean.getDeviceList()) {
                if (!TextUtils.isEmpty(newControlDevEntity.getZhiwen_mac())) {
                    BluetoothSltEntity bluetoothSltEntity = new BluetoothSltEntity();
                    bluetoothSltEntity.setValidate(xiaoquInfoBean.getYxq_end());
                    bluetoothSltEntity.setMac(newControlDevEntity.getZhiwen_mac());
                    bluetoothSltEntity.setLcqx(xiaoquInfoBean.getRlcqx());
                    bluetoothSltEntity.setDt_id("");
                    bluetoothSltEntity.setCellName(newControlDevEntity.getDevice_name());
                    bluetoothSltEntity.setType("1");
                    list.add(bluetoothSltEntity);
                }
                if (!TextUtils.isEmpty(newControlDevEntity.getZhiwen_mac2())) {
                    BluetoothSltEntity bluetoothSltEntity = new BluetoothSltEntity();
                    bluetoothSltEntity.setValidate(xiaoquInfoBean.getYxq_end());
                    bluetoothSltEntity.setMac(newControlDevEntity.getZhiwen_mac2());
                    bluetoothSltEntity.setLcqx(xiaoquInfoBean.getRlcqx());
                    bluetoothSltEntity.setDt_id("");
                    bluetoothSltEntity.setCellName(newControlDevEntity.getDevice_name());
                    bluetoothSltEntity.setType("1");
                    list.add(bluetoothSltEntity);
                }
            }
        }
        showContent(list);
    }


    private LeProxy mLeProxy;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * 初始化
     */
    public void initBle(final Activity activity) {
        // Takes the shared LeProxy instance; scan results, connect, write and disconnect all go
        // through it.
        mLeProxy = LeProxy.getInstance();
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        final IntentFilter intentFilter = new IntentFilter();
        // Only these three actions are delivered to mReceiver, and it acts on the connected and
        // data actions only.
        intentFilter.addAction(".LeProxy.ACTION_COMPLETE");
        intentFilter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        intentFilter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        // Registered against the activity's LocalBroadcastManager; onDestroy unregisters the same
        // receiver with getActivity(), which still has to return that activity.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver, intentFilter);
    }


    public void showContent(List<BluetoothSltEntity> list) {
        // Replaces the whole adapter list rather than appending.
        mBluetoothDoorAdapter.setNewData(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any scan start still waiting in syncElevatotRecord's one-second delay, so no
        // scan begins after the view is gone.
        mScanHandler.removeCallbacksAndMessages(null);
        dismissAlert();
        // Disconnects and flushes records still held in mCardLogList with whatever upOrSave
        // currently holds.
        closeBluetooth();
    }

    /**
     * Count label inside the record dialog, captured when the dialog is first built and updated by
     * recordNum().
     */
    TextView mTextView;

    /**
     * Shows the progress dialog during a read. The dialog and its count label are built once and
     * reused; each show resets the count text to zero.
     */
    public void showAddRecordAlert() {
        if (recordAlert == null) {
            LayoutInflater mFormInflater = LayoutInflater.from(getActivity());
            final ViewGroup formView = (ViewGroup) mFormInflater.inflate(R.layout.alertext_form, null);
            mTextView = (TextView) formView.findViewById(R.id.tv_num);
            if (recordAlert == null) {
                recordAlert = new AlertView(getString(R.string.tip_tips), getString(R.string.read_ing_elevator_record), getString(R.string.cancel), null,
                        new String[]{getString(R.string.post_post)}, getActivity(), AlertView.Style.Alert, new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        // Position 0 maps to code 0 (upload if online) and any other position to
                        // code 1 (cache only). The choice goes to event() through EventBus rather
                        // than by a direct call.
                        VeinTypeEntity veinTypeEntity = new VeinTypeEntity();
                        if (pos != 0) {
                            veinTypeEntity.setCode(1);
                        } else {
                            veinTypeEntity.setCode(0);
                        }
                        EventBus.getDefault().post(veinTypeEntity);
                        recordAlert.dismissImmediately();
                    }
                })
                        .addExtView(formView);
            }
        }
        mTextView.setText(getString(R.string.di_tiao, "0"));
        recordAlert.show();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are logged and ignored before the switch, which would
            // otherwise fail on null.
            if (TextUtils.isEmpty(intent.getAction())) {
                KLog.e(" -----------------   getAction = null ");
                return;
            }
            final String action = intent.getAction();
            switch (action) {
                case ".LeProxy.ACTION_GATT_CONNECTED1":
                    String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    // Connection events for any device other than the one being synced are
                    // ignored, since LeProxy may report other addresses.
                    if (TextUtils.isEmpty(address) || !address.equals(dtMac)) {
                        return;
                    }
                    KLog.e(" ACTION_GATT_CONNECTED  mac = " + address);
                    hideProgressDialog();
                    showAddRecordAlert();
                    // Counter and list are reset before the read command is written, so records
                    // from an earlier connection never mix with these.
                    recordNum = 0;
                    mCardLogList = new ArrayList<>();
                    // Sends the read command to the connected device; the records then arrive as
                    // ACTION_DATA_AVAILABLE broadcasts.
                    mLeProxy.newWrite(dtMac, "", 0x1A2C0);
                    break;
                case ".LeProxy.ACTION_DATA_AVAILABLE":
                    String count = intent.getStringExtra(".LeProxy.EXTRA_COUNT");
                    String readType = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String cardTime = intent.getStringExtra(".LeProxy.EXTRA_TIME");
                    String mac2 = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    String macPhone = intent.getStringExtra(".LeProxy.EXTRA_PHONE_MAC");
                    if (TextUtils.isEmpty(mac2) || !mac2.equals(dtMac)) {
                        return;
                    }
                    KLog.e(" ACTION_DATA_AVAILABLE  type = " + readType);
                    // The first type string marks one record among many and adds a CardLog with
                    // type "7". For example, the third such broadcast makes recordNum 3 and the
                    // dialog shows that count.
                    if ("卡扣记录ing".equals(readType)) {
                        CardLog cardLog = new CardLog();
                        cardLog.setCardTime(cardTime);
                        cardLog.setCount(count);
                        cardLog.setPhoneMac(macPhone);
                        cardLog.setType("7");
                        recordNum++;
                        recordNum(recordNum);
                        mCardLogList.add(cardLog);
                    } else if ("卡扣记录".equals(readType)) {
                        ToastUtils.showShort(R.string.read_succ);
                        dismissAlert();
                        upOrSave = 0;
                        closeBluetooth();
                    } else {
                        ToastUtils.showShort(R.string.get_fail);
                        closeBluetooth();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Updates the dialog label only once the dialog has been built, since mTextView is null until
     * then.
     */
    public void recordNum(int recordNum) {
        if (mTextView != null) {
            mTextView.setText(getString(R.string.di_tiao, recordNum + ""));
        }
    }

    /**
     * Dismisses only dialogs that exist and are showing, so it is safe to call from onDestroyView
     * before any dialog was built.
     */
    public void dismissAlert() {
        if (alertView != null && alertView.isShowing()) {
            alertView.dismissImmediately();
        }
        if (recordAlert != null && recordAlert.isShowing()) {
            recordAlert.dismissImmediately();
        }
    }

    @Subscribe
    public void event(VeinTypeEntity code) {
        dealRead(code.getCode());
    }

    /**
     * Kept as the tap handler's entry point; the permission check leads on to scanBlue.
     */
    public void checkBluePermission() {
        checkLocationPermission();
    }

    /**
     * Builds a new choice sheet on every call. Positions 0 and 1 both start syncElevatotRecord
     * with the tapped row's values and differ only in the type passed.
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
                    public void onItemClick(Object object, int position) {
                        switch (position) {
                            case 0:
                                type = "ble";
                                syncElevatotRecord(getActivity(), type, mac, elevatorId);
                                break;
                            case 1:
                                type = "card";
                                syncElevatotRecord(getActivity(), type, mac, elevatorId);
                                break;
                            default:
                                break;
                        }

                    }
                }).build();
        tipAlertView.show();
    }

    private AlertView mAlertView = null;

    /**
     * Built once and reused. Position -1 leaves the screen through the activity's back handling,
     * and 0 opens the app's system settings page where the permission can be granted.
     */
    public void setGPS() {
        if (mAlertView == null) {
            mAlertView = new AlertView.Builder()
                    .setContext(getActivity())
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
                                case -1:
                                    getActivity().onBackPressed();
                                    break;
                                case 0:
                                    getAppDetailSettingIntent();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).build();
        }
        mAlertView.show();
    }

    /**
     * Asks the system to enable Bluetooth; the result returns to onActivityResult with
     * REQUEST_CODE_BLUETOOTH_ON.
     */
    public void turnOnBluetooth() {
        Intent intentBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intentBluetooth, REQUEST_CODE_BLUETOOTH_ON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Logs the returned intent as JSON before handling the result.
        KLog.e(new Gson().toJson(data));
        switch (requestCode) {
            case REQUEST_CODE_BLUETOOTH_ON:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Once Bluetooth is on, the flow continues at the permission step, as it
                        // does when Bluetooth was already enabled at tap time.
                        checkLocationPermission();
                        //处理从蓝牙开启页面返回
                        break;
                    case Activity.RESULT_CANCELED:
                        showToast("读取数据需要打开蓝牙");
                        break;
                }
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return true;
        }
        if (tipAlertView != null && tipAlertView.isShowing()) {
            tipAlertView.dismiss();
            return true;
        }
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
            return true;
        }
        if (recordAlert != null && recordAlert.isShowing()) {
            recordAlert.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * <p>申请ACCESS_COARSE_LOCATION、ACCESS_FINE_LOCATION权限</p>
     */
    public void checkLocationPermission() {
        // Android 6 to 11 need only location permissions for BLE scanning; from Android 12 the
        // Bluetooth scan, advertise and connect permissions are requested too. Below 6 the scan
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            KLog.e("android6.0以上");
            // RxPermissions emits a single combined result, so one denied permission sends the
            // user to the settings prompt instead of scanning.
            new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        scanBlue();
                    } else {
                        setGPS();
                    }
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                scanBlue();
                            } else {
                                setGPS();
                            }
                        }
                    });
        } else {
            KLog.e("android6.0一下");
            scanBlue();
        }
    }

    /**
     * Opens this app's details page in system settings so a denied permission can be granted by
     * hand.
     */
    private void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), "TongBuElevatorFragment"));
        startActivity(intent);
    }

    public void addElevatorRecord(String data, String id) {
        // Uploads the JSON records for the given id. Without a current user it only shows a toast
        // and does not upload.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (xiaoquInfoBean == null) {
            showToast(getString(R.string.user_no_exist));
            return;
        }
        String userId = xiaoquInfoBean.getUser_id();
        String xqId = xiaoquInfoBean.getXiaoqu_id();
        showProgressDialog();
        Subscription subscription = new RetrofitHelper().addRecord(userId, xqId, id, data, 1, "")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<AddElevatorRecord>() {
                    @Override
                    public void call(AddElevatorRecord AddElevatorRecord) {
                        hideProgressDialog();
                        // The cache entry written just before upload is deleted only when the
                        // server returns code 0; otherwise it stays for a later attempt.
                        if (AddElevatorRecord.getCode() == 0) {
                            mLiteOrmHelper.deleteCashElevatorRecord(mElevatorId);
                        }
                        showToast(AddElevatorRecord.getMsg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideProgressDialog();
                        // On a network failure the records are already in the local cache, since
                        // dealRecord caches before uploading.
                        showToast(getString(R.string.net_error_data_save));
                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * Saves the records locally under mElevatorId, updating an existing entry or inserting a new
     * one, so each id holds at most the latest batch written here. Without a current user nothing
     * is saved.
     */
    public void cashElevatorRecord(String data) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (xiaoquInfoBean == null) {
            return;
        }
        String userId = xiaoquInfoBean.getUser_id();
        String xqId = xiaoquInfoBean.getXiaoqu_id();

        CashElevatorRecord cashElevatorRecord = new CashElevatorRecord();
        cashElevatorRecord.setData(data);
        cashElevatorRecord.setElevatorId(mElevatorId);
        cashElevatorRecord.setUserId(userId);
        cashElevatorRecord.setXqId(xqId);
        ArrayList<CashElevatorRecord> arrayList = mLiteOrmHelper.getCashElevatorRecordByElevatorId(mElevatorId);
        if (arrayList != null && arrayList.size() > 0) {
            mLiteOrmHelper.updateCashElevatorRecord(mElevatorId, cashElevatorRecord);
        } else {
            mLiteOrmHelper.saveCashElevatorRecord(cashElevatorRecord);
        }
    }

    /**
     * Records of the current connection. It is null until the first connection, and dealRecord
     * checks for that.
     */
    private List<CardLog> mCardLogList;

    /**
     * Address of the device being synced. Scan results and broadcasts are matched against it, and
     * closeBluetooth disconnects it only when it is not empty.
     */
    private String dtMac = "";
    private String dtMacName = "";
    private final Handler mScanHandler = new Handler();

    /**
     * Starts the search one second after the call and gives up two seconds after the scan begins.
     * For example, a sync chosen at 0 s begins scanning at 1 s and stops with a not-found toast at
     * 3 s unless the callback has set isFoundDev.
     */
    public void syncElevatotRecord(final Activity activity, String type, final String mac, String elevatorId) {
        dtMac = mac;
        mType = type;
        mElevatorId = elevatorId;
        // Cleared here so a success flag from an earlier sync cannot cancel this sync's timeout.
        isFoundDev = false;
        mScanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(getString(R.string.search_ing));
                // Starts the scan and its timeout together; the callback stops the scan as soon as
                // the target MAC appears.
                mBluetoothAdapter.startLeScan(mLeScanCallback);
                Subscription subscription = Observable.just(true).delay(2000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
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
     * Set by the scan callback once the target is seen; the timeout reads it to decide whether to
     * report nothing found.
     */
    private boolean isFoundDev;

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            KLog.e("  mLeScanCallback = " + device.getName());
            KLog.e("  mLeScanCallback = " + device.getAddress());
            // Devices without an advertised name are skipped, because the protocol type below is
            // chosen from the name.
            if (TextUtils.isEmpty(device.getName())) {
                return;
            }
            final String uri = device.getAddress();
            String name = device.getName();
            if (dtMac.equals(uri)) {
                dtMacName = name;
                isFoundDev = true;
                stopScanBluetooth();
                if (mView != null) {
                    showProgressDialog(getString(R.string.start_connect));
                }
                // Checks run in order and the first match wins. "ID" with "B" gives "B", for
                // example "ID_B1". "ID" alone or "XMT_M1" gives "ID", "XMT_L1" gives "XMT", "JT"
                // or "XMT_L2" gives "JT", and any other name falls back to "ID".
                if (name.contains("ID") && name.contains("B")) {
                    mLeProxy.setmCurrentType("B");
                } else if (name.contains("ID") || name.contains("XMT_M1")) {
                    mLeProxy.setmCurrentType("ID");
                } else if (name.contains("XMT_L1")) {
                    mLeProxy.setmCurrentType("XMT");
                } else {
                    if (name.contains("JT") || name.contains("XMT_L2")) {
                        mLeProxy.setmCurrentType("JT");
                    } else {
                        mLeProxy.setmCurrentType("ID");
                    }
                }
                // The protocol type must be set before connect; the connection result comes back
                // as the ACTION_GATT_CONNECTED1 broadcast.
                mLeProxy.connect(dtMac, true);
            }
        }
    };

    /**
     * Applies the dialog's choice: the code becomes upOrSave, and closeBluetooth then flushes the
     * gathered records under that mode.
     */
    public void dealRead(int code) {
        recordNum = 0;
        upOrSave = code;
        closeBluetooth();
    }

    /**
     * Disconnects the synced device, hides progress when the view still exists, then flushes
     * records. Every end of a read passes through here, whether completed, failed, chosen in the
     * dialog or caused by the view being destroyed.
     */
    public void closeBluetooth() {
        if (!"".equals(dtMac)) {
            mLeProxy.disconnect(dtMac);
        }
        if (mView != null) {
            hideProgressDialog();
        }
        dealRecord();
    }

    /**
     * The outcome depends on upOrSave. With no network the records are always cached. With a
     * network, 0 caches and uploads, and any other value (1 or the initial -1) only caches.
     * The list is cleared in every case, so a second call never resends.
     */
    public void dealRecord() {
        if (mCardLogList != null && mCardLogList.size() > 0) {
            String gsonStr = new Gson().toJson(mCardLogList);
            KLog.e(gsonStr + "----");
            if (NetworkUtils.isConnected()) {
                if (upOrSave == 0) {
                    cashElevatorRecord(gsonStr);
                    addElevatorRecord(gsonStr, mElevatorId);
                } else {
                    showToast(getString(R.string.save_data));
                    cashElevatorRecord(gsonStr);
                }
            } else {
                showToast(getString(R.string.net_error_data_save));
                cashElevatorRecord(gsonStr);
            }
            mCardLogList.clear();
        }
    }

    /**
     * 停止查找蓝牙设备
     */
    public void stopScanBluetooth() {
        if (mView != null) {
            hideProgressDialog();
        }
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }


    /**
     * Event posted from the record dialog and handled by event(); code 0 means upload and any
     * other value means cache only.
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

}
