/*
 * Lists nearby Bluetooth LE vein readers that match the member's community data and, on the reader
 * the user taps, enrols, imports, deletes or updates the member's vein record. A one-second
 * delayed permission check starts a four-second scan; its callback fills mFingerDevList, which the
 * adapter shows when the scan stops. Tapping an entry stores it in mCurrentFinger and
 * connectingMac, an action sheet sets exeType, and exSearchAgain connects through LeProxy. The
 * local broadcast receiver then drives each step: the connect broadcast runs the chosen action,
 * and data broadcasts advance packet transfer, collect captured data, or end with a server post or
 * an offline save. Writes clear isReceiverData or isReceiverFinger, the receiver sets them, and
 * delayed Rx timers read them to resend or give up, with initBluetooth resetting the session after
 * an outcome.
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
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.di.component.AppComponent;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.main.FingerBean;
import com.norrano.elevator.model.bean.my.MakeBloothBean;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;
import com.norrano.elevator.model.bean.my.ZhiWenBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.ui.my.adapter.FingerF1Adapter;
import com.norrano.elevator.util.DateUtil;
import com.norrano.elevator.util.FileUtils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;
import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.Utils;
import com.alroza.blue.newblueapi.entity.VeinEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FingerGuideFragment extends SimpleFragment {

    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.vein_recycler_view)
    RecyclerView veinRecyclerView;

    private LiteOrmHelper mLiteOrmHelper;

    /**
     * Member info from the arguments, replaced by an empty bean when absent so later getters do
     * not hit a null reference. sendRegFinger, updateFinger, deleteFinger and the two upload
     * methods read its xiaoqu_info, while loadFileAndPost reads userXiaoQuInfo instead.
     */
    private EelevatorMemeberBean.ResultBean.InfoBean infoBean;
    /**
     * Community data the scan callback matches against: device list, zhiwen_macs, zhiwen_data and
     * door_list. It comes from infoBean or is set to an empty bean, so the callback can call its
     * getters without checking the bean itself; each list getter is still null-checked before its
     * loop.
     */
    private EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean userXiaoQuInfo;

    //消息订阅者
    private Subscription rxSubscription;
    /**
     * Sixty-second session countdown started in exSearchAgain; initBluetooth unsubscribes it, and
     * a new connection attempt unsubscribes the old one before replacing it.
     */
    private Subscription rxSub;
    /**
     * Shared slot for the current step's timeout or resend timer. Each step unsubscribes the
     * previous timer before storing its own, so starting a later step cancels an earlier step's
     * pending failure toast or resend.
     */
    private Subscription rxSubRetry;
    private RetrofitHelper mRetrofitHelper;
    /**
     * Member id from the arguments; it names the captured-data cache file and goes into the upload
     * and the state reports.
     */
    private String userId;
    /**
     * Backing list handed to the adapter; the scan callback appends to it and showElevator redraws
     * it. A new advertisement is skipped when its address, or the colon-free false MAC of a listed
     * entry found in its string, is already present.
     */
    private List<ZhiWenBean> mFingerDevList;
    private FingerF1Adapter mAdapter;
    /**
     * Action sheets kept in fields so onBackPressedSupport can close whichever one is showing; the
     * tip, delete and update sheets are rebuilt on each tap, the location prompt only once.
     */
    private AlertView loactionAlert, tipAlertView, delAlertView, upAlertView;
    private LeProxy mLeProxy;
    /**
     * Set by the receiver on any connect or data broadcast from connectingMac and cleared when a
     * connect or a write starts; the delayed timers read it to choose between failing, resending
     * or doing nothing.
     */
    private boolean isReceiverData;
    /**
     * Import progress dialog and its bar, built lazily by showProgressLoading and reused across
     * imports.
     */
    private AlertView progressAlertView;
    private ProgressBar indexPB;
    /**
     * Set by initBle and used by the scan methods without a check, so initBle must run before any
     * scan starts or stops.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Address of the selected reader. Empty means no session: exSearchAgain then returns early,
     * and the receiver drops every broadcast because the broadcast address must equal this value.
     */
    private String connectingMac = "";
    private String connectingMacName = "";
    /**
     * Payload being imported in packets and its length in characters; loadFileAndPost sets both
     * from the JSON it sent and initBluetooth clears them.
     */
    private String fingerData;
    private int fingerLenght;
    /**
     * Packet counter: during an import it is the index of the packet in flight, starting at 0;
     * during capture it counts the chunks received.
     */
    private int mCurrentIndex = 0;
    /**
     * Card id last sent to the reader, newid or card_no when newid is empty; it keys the
     * pending-upload cache record and goes into state reports.
     */
    private String veinId = "";
    /**
     * Packet size in characters for imports; each packet also carries half its character length in
     * setLenght, e.g. 512 for a full 1024-character packet.
     */
    private static final int PACKAGELENGHT = 1024;
    /**
     * True between the capture-start message and the first captured chunk; chunks arriving outside
     * that window are not stored.
     */
    private boolean isStartTrans;
    private StringBuffer strSB;
    /**
     * Action to run once the connect broadcast arrives, per the receiver's cases: 1 enrol, 2
     * import, 3 delete, 4 update, 0 none. The receiver resets it to 0 after dispatching.
     */
    private int exeType = 0;
    /**
     * Seconds left in the session countdown; exSearchAgain sets it back to 60 on every attempt.
     */
    private int takeTime = 60;
    /**
     * Entry the user tapped. Success paths change its card and registration states in place and
     * refresh the adapter, which changes the dialog the next tap on it opens.
     */
    private ZhiWenBean mCurrentFinger;

    /**
     * Acknowledgement flag for packet sends only: sendFingerData clears it and any accepted data
     * broadcast sets it, which stops the four-second resend loop.
     */
    private boolean isReceiverFinger = false;

    /**
     * Stores userId and the serializable member info under the keys initEventAndData reads back;
     * info may be null, in which case empty beans stand in for it.
     */
    public static FingerGuideFragment newInstance(String userId, EelevatorMemeberBean.ResultBean.InfoBean info) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putSerializable("info", info);
        FingerGuideFragment fragment = new FingerGuideFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.vein_guide_fragment;
    }

    /**
     * Reads the arguments, builds the title bar and list, schedules the first scan a second later
     * and registers for LeProxy broadcasts. The fallbacks below leave infoBean and userXiaoQuInfo
     * non-null even when the arguments are absent or carry no info.
     */
    @Override
    protected void initEventAndData() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            infoBean = (EelevatorMemeberBean.ResultBean.InfoBean) getArguments().getSerializable("info");
            if (infoBean != null) {
                userXiaoQuInfo = infoBean.getXiaoqu_info();
            } else {
                userXiaoQuInfo = new EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean();
            }
        }

        if (infoBean == null) {
            infoBean = new EelevatorMemeberBean.ResultBean.InfoBean();
        }

        if (userXiaoQuInfo == null) {
            userXiaoQuInfo = new EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean();
        }
        // The back arrow defers to the activity; the right-hand text re-runs the permission check,
        // which starts a fresh four-second scan.
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        }).setRightText(getString(R.string.search_device)).setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationPermission();
            }
        }).setTitleText(getString(R.string.finger_gather));
        AppComponent appComponent = App.getAppComponent();
        mLiteOrmHelper = appComponent.liteOrmHelper();
        mRetrofitHelper = appComponent.retrofitHelper();
        veinRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter and the fragment share mFingerDevList, so later appends appear after
        // notifyDataSetChanged without calling setNewData again.
        mAdapter = new FingerF1Adapter(R.layout.item_bluetooth_door);
        mFingerDevList = new ArrayList<>();
        mAdapter.setNewData(mFingerDevList);
        veinRecyclerView.setAdapter(mAdapter);
        veinRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting an entry only fixes the address and advertised name the connection
                // will use; nothing connects until an option in the dialog is chosen.
                mCurrentFinger = mFingerDevList.get(position);
                connectingMac = mCurrentFinger.getZhiwen_mac();
                connectingMacName = mCurrentFinger.getDevName();
                // Door entries (type 2) use registration states 4 and 5 for the delete and update
                // dialogs, other entries 1 and 2. State 7 only shows a toast, and any other state,
                // such as 0 after a delete, offers enrolment. These are the values
                // upFingerDevState and the delete handler write back.
                if (mCurrentFinger.getType() == 2) {
                    if (mCurrentFinger.getReg_state() == 4) {
                        showDelAlertView();
                    } else if (mCurrentFinger.getReg_state() == 5) {
                        showUpAlertView();
                    } else if (mCurrentFinger.getReg_state() == 7) {
                        showToast(getString(R.string.pingbi_user));
                    } else {
                        showTipAlertView();
                    }
                } else {
                    if (mCurrentFinger.getReg_state() == 1) {
                        showDelAlertView();
                    } else if (mCurrentFinger.getReg_state() == 2) {
                        showUpAlertView();
                    } else if (mCurrentFinger.getReg_state() == 7) {
                        showToast(getString(R.string.pingbi_user));
                    } else {
                        showTipAlertView();
                    }
                }
            }
        });
        // First scan starts one second after setup, delivered on the main thread; the subscription
        // goes to addSubscrebe like the others.
        Subscription rxSubscriptionTry = Observable
                .just("")
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        checkLocationPermission();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        addSubscrebe(rxSubscriptionTry);
        // Runs synchronously, before the one-second timer above can fire, so mBluetoothAdapter is
        // already set when searchBluetoothStart first reads it.
        initBle(getActivity());
    }

    /**
     * 初始化蓝牙
     */
    public void initBle(Activity activity) {
        // Takes the LeProxy singleton and the system Bluetooth adapter, then listens for LeProxy's
        // local broadcasts.
        mLeProxy = LeProxy.getInstance();
        //蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // enable() only starts switching the radio on; if it is still off when the scan runs,
        // searchBluetoothStart shows a toast instead of scanning.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        //注册蓝牙操作的广播
        IntentFilter filter = new IntentFilter();
        // The receiver's switch has cases for the connect and data actions only, so a complete
        // broadcast reaches onReceive and does nothing.
        filter.addAction(".LeProxy.ACTION_COMPLETE");
        filter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        filter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        // Registered with LocalBroadcastManager, so only in-process broadcasts arrive;
        // onDestroyView unregisters the same receiver.
        LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver, filter);
    }

    private void showTipAlertView() {
        String zhiwen_url = infoBean.getZhiwen_url();
        boolean isCache = false;
        // Import is offered only when cached vein data exists: the captured-data file named userId
        // plus FingerId.txt that postFingerData writes, or the downloaded file named VeinDir plus
        // the last ten characters of the base64 of zhiwen_url that saveFingerDatas writes. For a
        // 24-character base64 string the suffix is characters 14 to 23.
        File cacheId = new File(FileUtils.getCacheDirectory(getContext(), ""), userId + "FingerId.txt");
        if (com.blankj.utilcode.util.FileUtils.isFileExists(cacheId)) {
            isCache = true;
        } else {
            // Without a URL there is no downloaded file to look for, so only the captured-data
            // file can enable import.
            if (!TextUtils.isEmpty(zhiwen_url)) {
                String venins = EncodeUtils.base64Encode2String(zhiwen_url.getBytes());
                if (venins.length() > 10) {
                    venins = venins.substring(venins.length() - 10, venins.length());
                }
                File fileCacheDir = FileUtils.getCacheDirectory(App.getInstance(), "");
                File vein_cache = new File(fileCacheDir, "VeinDir" + venins);
                if (com.blankj.utilcode.util.FileUtils.isFileExists(vein_cache)) {
                    isCache = true;
                }
            }
        }
        // The sheet is rebuilt on every tap so its options match the cache state at that moment.
        tipAlertView = null;
        AlertView.Builder tipBuilder = new AlertView.Builder();
        tipBuilder.setContext(getContext())
                .setStyle(AlertView.Style.ActionSheet)
                .setTitle(getString(R.string.tip_tips))
                .setMessage(getString(R.string.please_near_device))
                .setCancelText(getString(R.string.cancel));
        // Destructive items are indexed from 0 in the click callback: 0 is enrol and, when
        // present, 1 is import.
        if (isCache) {
            tipBuilder.setDestructive(getString(R.string.enter_ing), getString(R.string.import_ing));
        } else {
            tipBuilder.setDestructive(getString(R.string.enter_ing));
        }
        tipBuilder.setOnItemClickListener(new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Both options reset the packet counter and connect; the chosen exeType is acted
                // on when the connect broadcast for this address arrives.
                if (position == 0) {
                    exeType = 1;
                    mCurrentIndex = 0;
                    exSearchAgain();
                } else if (position == 1) {
                    exeType = 2;
                    mCurrentIndex = 0;
                    exSearchAgain();
                }
            }
        });
        tipAlertView = tipBuilder.build();
        tipAlertView.show();
    }

    private void showDelAlertView() {
        delAlertView = null;
        AlertView.Builder tipBuilder = new AlertView.Builder();
        tipBuilder.setContext(getContext())
                .setStyle(AlertView.Style.ActionSheet)
                .setTitle(getString(R.string.tip_tips))
                .setMessage(getString(R.string.please_near_device))
                .setCancelText(getString(R.string.cancel));
        // Offered for registered entries: position 0 re-enrols and position 1 deletes through
        // exeType 3.
        tipBuilder.setDestructive(getString(R.string.enter_ing), getString(R.string.del));
        tipBuilder.setOnItemClickListener(new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    exeType = 1;
                    mCurrentIndex = 0;
                    exSearchAgain();
                } else if (position == 1) {
                    exeType = 3;
                    mCurrentIndex = 0;
                    exSearchAgain();
                } else if (position == 2) {
                    exeType = 4;
                    exSearchAgain();
                }
            }
        });
        delAlertView = tipBuilder.build();
        delAlertView.show();
    }

    private void showUpAlertView() {
        upAlertView = null;
        AlertView.Builder tipBuilder = new AlertView.Builder();
        tipBuilder.setContext(getContext())
                .setStyle(AlertView.Style.ActionSheet)
                .setTitle(getString(R.string.tip_tips))
                .setMessage(getString(R.string.please_near_device))
                .setCancelText(getString(R.string.cancel));
        // Offered for entries in the update state: 0 enrols, 1 deletes, 2 updates. Update through
        // exeType 4 keeps mCurrentIndex, since updateFinger sends no packets.
        tipBuilder.setDestructive(getString(R.string.enter_ing), getString(R.string.del), getString(R.string.update));
        tipBuilder.setOnItemClickListener(new OnAlertItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    exeType = 1;
                    mCurrentIndex = 0;
                    exSearchAgain();
                } else if (position == 1) {
                    exeType = 3;
                    mCurrentIndex = 0;
                    exSearchAgain();
                } else if (position == 2) {
                    exeType = 4;
                    exSearchAgain();
                }
            }
        });
        upAlertView = tipBuilder.build();
        upAlertView.show();
    }

    /**
     * 检测定位权限
     */
    public void checkLocationPermission() {

        // On API 31 and above the Bluetooth scan, advertise and connect runtime permissions are
        // requested together with location; older versions ask for location only. RxPermissions'
        // request emits one combined result: true when every listed permission is granted, which
        // starts the scan, and false otherwise, which opens the settings prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            new RxPermissions(getActivity()).request(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                //已授权
                                searchBluetoothStart();
                            } else {
                                setGPS();
                            }
                        }
                    }, new Action1<Throwable>() {
                        // An error only hides the progress dialog; no scan starts and no prompt
                        // appears.
                        @Override
                        public void call(Throwable throwable) {
                            hideProgressDialog();
                        }
                    });
        } else {
            new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                //已授权
                                searchBluetoothStart();
                            } else {
                                setGPS();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideProgressDialog();
                        }
                    });
        }
    }

    /**
     * 搜索蓝牙的方法
     */
    public void searchBluetoothStart() {
        // Uses the legacy startLeScan API with mLeScanCallback. The four-second timer below is
        // armed even when the radio is off, so stopScanBluetooth still runs and the current list
        // or the no-device toast appears.
        if (mBluetoothAdapter.isEnabled()) {
            showProgressDialog(getString(R.string.start_scan_device));
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            ToastUtils.showShort(R.string.blue_close_open_blue);
        }
        // Each call adds its own timer through addSubscrebe; the scan window runs four seconds
        // from this call.
        Observable<Boolean> connectDealy = Observable.just(true).
                delay(4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Observer<Boolean> observerDelay = new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                stopScanBluetooth();
            }
        };
        addSubscrebe(connectDealy.subscribe(observerDelay));
    }


    /**
     * 关闭搜索的蓝牙的方法
     */
    public void stopScanBluetooth() {
        // Stops the scan, drops the progress dialog and hands the collected list to showElevator;
        // onDestroyView also calls it during tear-down.
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        hideProgressDialog();
        showElevator();
    }


    /**
     * 跳转系统设置权限设置页面
     */
    private void getAppDetailSettingIntent() {
        // Opens this app's details screen in system settings so the user can grant the denied
        // permissions. The URI is built from the package scheme, the package name and a fragment
        // part; FLAG_ACTIVITY_NEW_TASK lets the intent start in a new task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), "TongBuElevatorFragment");
        intent.setData(uri);
        startActivity(intent);
    }

    public void setGPS() {
        // The prompt is built once and reused; its single destructive item is position 0, which
        // opens the settings screen, while cancel does nothing here.
        if (loactionAlert == null) {
            loactionAlert = new AlertView.Builder()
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
                            if (position == 0) {
                                getAppDetailSettingIntent();
                            }
                        }
                    }).build();
        }
        loactionAlert.show();
    }

    /**
     * 蓝牙扫描回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        // Runs for each advertisement the scan reports. A record is used only when Utils.isF1
        // returns a non-empty string for it and the device has an address; that string becomes
        // devName and is searched for colon-free MAC text from the community data, so a stored
        // value with colons matches when the same hex digits appear anywhere in it.
        @Override
        public void onLeScan(BluetoothDevice device, int i, byte[] scanRecord) {
            String address = device.getAddress();
            String f1 = Utils.isF1(scanRecord);
            if (!TextUtils.isEmpty(f1) && !TextUtils.isEmpty(address)) {

                boolean isExits = true;
                KLog.e("  mLeScanCallback = " + f1);
                KLog.e("  mLeScanCallback = " + address);
                // Deduplication across callbacks: an entry already listed under this address, or
                // whose colon-free false MAC appears in the string, stops processing, so repeated
                // advertisements from one reader add nothing.
                for (ZhiWenBean doorInfoBean : mFingerDevList) {
                    if (address.equals(doorInfoBean.getZhiwen_mac())
                            || f1.contains(doorInfoBean.getFalseMac().replace(":", ""))) {
                        isExits = false;
                        break;
                    }
                }
                if (!isExits) {
                    return;
                }
                // Only strings containing ID and ending in F go on; the earlier emptiness check
                // keeps substring(length - 1) in range.
                if (f1.contains("ID") && "F".equals(f1.substring(f1.length() - 1))) {
                    if (userXiaoQuInfo.getDeviceList() != null) {
                        // First pass: controller devices whose zhiwen_mac appears in the string.
                        // When a zhiwen_data record's MAC also appears, the new entry copies that
                        // record's card id, states, dt_id and zw_number; otherwise a bare entry
                        // with only name, address and MACs is added. Entries from this pass get
                        // type 1.
                        for (NewControlDevEntity infoBean : userXiaoQuInfo.getDeviceList()) {
                            boolean isNew = false;
                            if (TextUtils.isEmpty(infoBean.getZhiwen_mac())) {
                                continue;
                            }
                            String zhiwen_mac = infoBean.getZhiwen_mac().replace(":", "");
                            if (TextUtils.isEmpty(zhiwen_mac)) {
                                continue;
                            }
                            // A substring match rather than equality, because the advertised
                            // string carries more than the MAC digits.
                            if (f1.contains(zhiwen_mac)) {
                                if (userXiaoQuInfo.getZhiwen_data() != null) {
                                    for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenBean zhiWenBean : userXiaoQuInfo.getZhiwen_data()) {
                                        String zhiwenMac = zhiWenBean.getZhiwen_mac();
                                        if (TextUtils.isEmpty(zhiwenMac)) {
                                            continue;
                                        }
                                        String falseMac = zhiwenMac.replace(":", "");
                                        if (TextUtils.isEmpty(falseMac)) {
                                            continue;
                                        }
                                        if (f1.contains(falseMac)) {

                                            ZhiWenBean zhiWenBean1 = new ZhiWenBean();
                                            zhiWenBean1.setName(infoBean.getDevice_name());
                                            zhiWenBean1.setDevName(f1);
                                            zhiWenBean1.setZhiwen_mac(address);
                                            zhiWenBean1.setFalseMac(infoBean.getZhiwen_mac());
                                            zhiWenBean1.setCard_id(zhiWenBean.getCard_id());
                                            zhiWenBean1.setCard_state(zhiWenBean.getCard_state());
                                            zhiWenBean1.setDel_state(zhiWenBean.getDel_state());
                                            zhiWenBean1.setDt_id(zhiWenBean.getDt_id());
                                            zhiWenBean1.setLoss_state(zhiWenBean.getLoss_state());
                                            zhiWenBean1.setReg_state(zhiWenBean.getReg_state());
                                            zhiWenBean1.setType(1);
                                            zhiWenBean1.setZw_number(zhiWenBean.getZw_number());
                                            mFingerDevList.add(zhiWenBean1);
                                            isNew = true;
                                            break;
                                        }
                                    }
                                }
                                // A bare entry has no card id, so a later successful import goes
                                // through postFingerByData instead of postFingerState.
                                if (!isNew) {
                                    ZhiWenBean mDoorInfoBean = new ZhiWenBean();
                                    mDoorInfoBean.setZhiwen_mac(address);
                                    mDoorInfoBean.setType(1);
                                    mDoorInfoBean.setName(infoBean.getDevice_name());
                                    mDoorInfoBean.setFalseMac(infoBean.getZhiwen_mac());
                                    mDoorInfoBean.setDevName(f1);
                                    mFingerDevList.add(mDoorInfoBean);
                                }
                            }
                        }
                        // Second pass does the same for zhiwen_mac2 and records that MAC as the
                        // false MAC, so state reports, uploads and the dedupe check use the second
                        // MAC.
                        for (NewControlDevEntity infoBean : userXiaoQuInfo.getDeviceList()) {
                            boolean isNew = false;
                            if (TextUtils.isEmpty(infoBean.getZhiwen_mac2())) {
                                continue;
                            }
                            String zhiwen_mac = infoBean.getZhiwen_mac2().replace(":", "");
                            if (TextUtils.isEmpty(zhiwen_mac)) {
                                continue;
                            }
                            if (f1.contains(zhiwen_mac)) {
                                if (userXiaoQuInfo.getZhiwen_data() != null) {
                                    for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenBean zhiWenBean : userXiaoQuInfo.getZhiwen_data()) {
                                        String zhiwenMac = zhiWenBean.getZhiwen_mac();
                                        if (TextUtils.isEmpty(zhiwenMac)) {
                                            continue;
                                        }
                                        String falseMac = zhiwenMac.replace(":", "");
                                        if (TextUtils.isEmpty(falseMac)) {
                                            continue;
                                        }
                                        if (f1.contains(falseMac)) {

                                            ZhiWenBean zhiWenBean1 = new ZhiWenBean();
                                            zhiWenBean1.setName(infoBean.getDevice_name());
                                            zhiWenBean1.setDevName(f1);
                                            zhiWenBean1.setZhiwen_mac(address);
                                            zhiWenBean1.setFalseMac(infoBean.getZhiwen_mac2());
                                            zhiWenBean1.setCard_id(zhiWenBean.getCard_id());
                                            zhiWenBean1.setCard_state(zhiWenBean.getCard_state());
                                            zhiWenBean1.setDel_state(zhiWenBean.getDel_state());
                                            zhiWenBean1.setDt_id(zhiWenBean.getDt_id());
                                            zhiWenBean1.setLoss_state(zhiWenBean.getLoss_state());
                                            zhiWenBean1.setReg_state(zhiWenBean.getReg_state());
                                            zhiWenBean1.setType(1);
                                            zhiWenBean1.setZw_number(zhiWenBean.getZw_number());
                                            mFingerDevList.add(zhiWenBean1);
                                            isNew = true;
                                            break;
                                        }
                                    }
                                }
                                if (!isNew) {
                                    ZhiWenBean mDoorInfoBean = new ZhiWenBean();
                                    mDoorInfoBean.setZhiwen_mac(address);
                                    mDoorInfoBean.setType(1);
                                    mDoorInfoBean.setName(infoBean.getDevice_name());
                                    mDoorInfoBean.setFalseMac(infoBean.getZhiwen_mac2());
                                    mDoorInfoBean.setDevName(f1);
                                    mFingerDevList.add(mDoorInfoBean);
                                }
                            }
                        }
                    }
                    // Third pass covers zhiwen_macs entries, which carry their own name and type
                    // instead of a controller device record.
                    if (userXiaoQuInfo.getZhiwen_macs() != null) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenDev infoBean : userXiaoQuInfo.getZhiwen_macs()) {
                            boolean isNew = false;
                            String zhiwen_mac = infoBean.getZhiwen_mac().replace(":", "");
                            if (TextUtils.isEmpty(zhiwen_mac)) {
                                continue;
                            }
                            if (f1.contains(zhiwen_mac)) {
                                if (userXiaoQuInfo.getZhiwen_data() != null) {
                                    for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenBean zhiWenBean : userXiaoQuInfo.getZhiwen_data()) {
                                        String zhiwenMac = zhiWenBean.getZhiwen_mac();
                                        if (TextUtils.isEmpty(zhiwenMac)) {
                                            continue;
                                        }
                                        String falseMac = zhiwenMac.replace(":", "");
                                        if (TextUtils.isEmpty(falseMac)) {
                                            continue;
                                        }
                                        if (f1.contains(falseMac)) {

                                            ZhiWenBean zhiWenBean1 = new ZhiWenBean();
                                            zhiWenBean1.setName(infoBean.getName());
                                            zhiWenBean1.setDevName(f1);
                                            zhiWenBean1.setZhiwen_mac(address);
                                            zhiWenBean1.setFalseMac(infoBean.getZhiwen_mac());
                                            zhiWenBean1.setCard_id(zhiWenBean.getCard_id());
                                            zhiWenBean1.setCard_state(zhiWenBean.getCard_state());
                                            zhiWenBean1.setDel_state(zhiWenBean.getDel_state());
                                            zhiWenBean1.setDt_id(zhiWenBean.getDt_id());
                                            zhiWenBean1.setLoss_state(zhiWenBean.getLoss_state());
                                            zhiWenBean1.setReg_state(zhiWenBean.getReg_state());
                                            // The type comes from the zhiwen_macs entry whose MAC
                                            // equals the data record's MAC exactly, colons
                                            // included; if none matches, the bean keeps its
                                            // default type.
                                            if (userXiaoQuInfo.getZhiwen_macs() != null) {
                                                for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenDev zhiWenDev : userXiaoQuInfo.getZhiwen_macs()) {
                                                    if (zhiWenBean.getZhiwen_mac().equals(zhiWenDev.getZhiwen_mac())) {
                                                        zhiWenBean1.setType(zhiWenDev.getType());
                                                        break;
                                                    }
                                                }
                                            }
                                            zhiWenBean1.setZw_number(zhiWenBean.getZw_number());
                                            mFingerDevList.add(zhiWenBean1);
                                            isNew = true;
                                            break;
                                        }
                                    }
                                }
                                // With no matching data record, a matching door_list entry yields
                                // a door entry: type 2, the door's dId as dt_id and its
                                // zhiwen_state as registration state, which the click handler
                                // reads with the door state values.
                                if (!isNew) {
                                    if (userXiaoQuInfo.getDoor_list() != null) {
                                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean : userXiaoQuInfo.getDoor_list()) {
                                            String door_zhiwen_mac = doorListBean.getZhiwen_mac();
                                            if (TextUtils.isEmpty(door_zhiwen_mac)) {
                                                continue;
                                            }
                                            String door_zhiwen_mac_false = door_zhiwen_mac.replace(":", "");
                                            if (TextUtils.isEmpty(door_zhiwen_mac_false)) {
                                                continue;
                                            }
                                            if (f1.contains(door_zhiwen_mac_false)) {
                                                ZhiWenBean zhiWenBean1 = new ZhiWenBean();
                                                zhiWenBean1.setZhiwen_mac(address);
                                                zhiWenBean1.setType(2);
                                                zhiWenBean1.setDt_id(doorListBean.getdId());
                                                zhiWenBean1.setReg_state(doorListBean.getZhiwen_state());
                                                zhiWenBean1.setName(infoBean.getName());
                                                zhiWenBean1.setDevName(f1);
                                                zhiWenBean1.setFalseMac(infoBean.getZhiwen_mac());
                                                mFingerDevList.add(zhiWenBean1);
                                                isNew = true;
                                                break;
                                            }
                                        }
                                    }
                                    // Still unmatched: a bare entry that keeps the type of the
                                    // zhiwen_macs entry.
                                    if (!isNew) {
                                        ZhiWenBean mDoorInfoBean = new ZhiWenBean();
                                        mDoorInfoBean.setZhiwen_mac(address);
                                        mDoorInfoBean.setType(infoBean.getType());
                                        mDoorInfoBean.setName(infoBean.getName());
                                        mDoorInfoBean.setFalseMac(infoBean.getZhiwen_mac());
                                        mDoorInfoBean.setDevName(f1);
                                        mFingerDevList.add(mDoorInfoBean);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    };

    public void showElevator() {
        // A null or empty list only shows the no-device toast; otherwise the shared list is
        // redrawn.
        if (mFingerDevList == null || mFingerDevList.size() == 0) {
            showToast(getString(R.string.no_device));
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void exSearchAgain() {
        // Returns without connecting when no entry has been tapped since the last reset.
        if ("".equals(connectingMac)) {
            return;
        }
        // Any earlier link to the same address is dropped before reconnecting, and the reader type
        // is set before connect: B when the advertised string contains both ID and B, otherwise
        // ID. A string containing ID and ending in F with no B selects ID.
        mLeProxy.disconnect(connectingMac);
        showProgressDialog(getString(R.string.connecting_));
        if (connectingMacName.contains("ID") && connectingMacName.contains("B")) {
            mLeProxy.setmCurrentType("B");
        } else {
            mLeProxy.setmCurrentType("ID");
        }
        mLeProxy.connect(connectingMac, true);
        // Cleared after connect is called; the connect broadcast sets it, and if it is still false
        // ten seconds later the attempt is reported as failed and reset.
        isReceiverData = false;
        if (rxSubRetry != null) {
            rxSubRetry.unsubscribe();
        }
        rxSubRetry = Observable
                .just(true)
                .delay(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!isReceiverData) {
                            showToast(getString(R.string.connect_fail));
                            initBluetooth();
                        }
                    }
                });
        addSubscrebe(rxSubRetry);
        // A new attempt restarts the countdown from 60 instead of stacking a second interval.
        if (rxSub != null) {
            rxSub.unsubscribe();
        }
        takeTime = 60;
        // Session cap: the interval emits at 0 s, 1 s and so on, decrementing takeTime before the
        // map checks it. The emission at n seconds leaves 59 - n, so takeTime reaches 0 at 59 s
        // and initBluetooth ends the session whatever step is running.
        rxSub = Observable.interval(0, 1, TimeUnit.SECONDS)
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        takeTime--;
                    }
                })
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long aLong) {
                        return takeTime == 0;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        KLog.w("Observable.interval = " + takeTime);
                        if (aBoolean) {
                            initBluetooth();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        addSubscrebe(rxSub);
    }

    public void initBluetooth() {
        // Ends the session: disconnects, stops the countdown, hides the dialog and clears the
        // selection and packet state. Broadcasts arriving afterwards fail the address check
        // because connectingMac is empty, and a pending packet resend finds fingerData empty and
        // returns.
        mLeProxy.disconnect(connectingMac);
        if (rxSub != null) {
            rxSub.unsubscribe();
        }
        hideProgressDialog();
        connectingMac = "";
        connectingMacName = "";
        fingerData = "";
        fingerLenght = 0;
        mCurrentIndex = 0;
    }

    private void postFingerState(int cardState) {
        // Builds a state report from the selected entry, the community id and the last veinId.
        // Card states used: 4 after import or update, 5 after deleting a non-door entry, 6 after
        // deleting a door entry. Online it goes to the server at once; offline LiteOrmHelper
        // stores it.
        FingerBean fingerBean = new FingerBean();
        fingerBean.setCard_id(mCurrentFinger.getCard_id());
        fingerBean.setXiaoqu_id(userXiaoQuInfo.getXiaoqu_id());
        fingerBean.setFinger_mac(mCurrentFinger.getFalseMac());
        fingerBean.setFinger_id(veinId);
        fingerBean.setUserId(userId);
        fingerBean.setdId(mCurrentFinger.getDt_id());
        fingerBean.setType(mCurrentFinger.getType());
        fingerBean.setCard_state(cardState);
        if (NetworkUtils.isConnected()) {
            editFingerState(fingerBean);
        } else {
            mLiteOrmHelper.saveFingerStateList(fingerBean);
        }
    }

    /**
     * Marks the current entry as registered locally (card state 4, registration state 4 for door
     * entries and 1 for others). Passes result code 17767 with an empty bundle to the previous
     * fragment.
     */
    private void upFingerDevState() {
        mCurrentFinger.setCard_state(4);
        mCurrentFinger.setReg_state(mCurrentFinger.getType() == 2 ? 4 : 1);
        mAdapter.notifyDataSetChanged();
        setFragmentResult(17767, new Bundle());
    }

    /**
     * 蓝牙注册指静脉
     */
    private void sendRegFinger() {
        try {
            // Builds the enrolment entity from infoBean's xiaoqu_info and writes it through
            // sendFingerReg. The card id is newid when non-empty, otherwise card_no, and is kept
            // in veinId for the later upload.
            EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoqu_info = infoBean.getXiaoqu_info();
            if (xiaoqu_info == null) {
                showToast(getString(R.string.user_no_exist));
                return;
            }
            VeinEntity veinBean = new VeinEntity();
            if (TextUtils.isEmpty(xiaoqu_info.getNewid())) {
                veinBean.setNewId("");
            } else {
                veinBean.setNewId(xiaoqu_info.getNewid());
            }
            String cardId;
            if (TextUtils.isEmpty(xiaoqu_info.getNewid())) {
                cardId = xiaoqu_info.getCard_no();
            } else {
                cardId = xiaoqu_info.getNewid();
            }
            veinBean.setVeinId(cardId);
            veinId = cardId;
            veinBean.setFloors(xiaoqu_info.getLcqx());
            String call_method = xiaoqu_info.getCall_method();
            // Only call_method 1 sets direct; null or any other value leaves it false, and the raw
            // value is sent as well.
            if ("1".equals(call_method)) {
                veinBean.setDirect(true);
            } else {
                veinBean.setDirect(false);
            }
            veinBean.setCall_method(call_method);
            veinBean.setSjxz(true);
            veinBean.setManager(false);
            // Validity dates are parsed with yyyy-MM-dd HH:mm and written back as yyyyMMddHHmm,
            // and the daily times lose their colons, e.g. 08:30 becomes 0830.
            veinBean.setYxqStart(DateUtil.getDateTime(DateUtil.getDateLng(xiaoqu_info.getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm"));
            veinBean.setYxqEnd(DateUtil.getDateTime(DateUtil.getDateLng(xiaoqu_info.getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm"));
            veinBean.setTimeStart(xiaoqu_info.getYx_time_start().replace(":", ""));
            veinBean.setTimeEnd(xiaoqu_info.getYx_time_end().replace(":", ""));
            veinBean.setWeeks(xiaoqu_info.getYx_week());
            veinBean.setIsDisabled(xiaoqu_info.getIsDisabled());
            // Five seconds after the write, no broadcast means failure: the transfer-failed toast
            // shows and the session resets. sendFingerReg arms its own resend timer for the same
            // moment.
            sendFingerReg(new Gson().toJson(veinBean));
            if (rxSubRetry != null) {
                rxSubRetry.unsubscribe();
            }
            rxSubRetry = Observable
                    .just(true)
                    .delay(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (!isReceiverData) {
                                showToast(getString(R.string.transfer_fail));
                                initBluetooth();
                            }
                        }
                    });
            addSubscrebe(rxSubRetry);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.transfer_fail));
            initBluetooth();
        }

    }

    /**
     * 发送注册信息
     *
     * @param info
     */
    private void sendFingerReg(String info) {
        // Writes the JSON with command value 105000 and clears isReceiverData; if nothing has
        // arrived five seconds later it shows the resend dialog and writes once more. This timer
        // goes to addSubscrebe but is not kept in rxSubRetry, so later steps do not cancel it.
        mLeProxy.writeVein(connectingMac, info, 105000);
        isReceiverData = false;
        Subscription subscription = Observable
                .just(5)
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (!isReceiverData) {
                            showProgressDialog(getString(R.string.re_send_regist));
                            mLeProxy.writeVein(connectingMac, info, 105000);
                        }
                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * 更新指静脉信息发送指静脉信息
     */
    private void updateFinger() {
        // Same entity and field rules as enrolment, written with value 105200; success comes back
        // as the 静脉更新 data broadcast, and five seconds of silence shows update failure and resets.
        try {
            EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoqu_info = infoBean.getXiaoqu_info();
            if (xiaoqu_info == null) {
                showToast(getString(R.string.user_no_exist));
                return;
            }
            VeinEntity veinBean = new VeinEntity();
            if (TextUtils.isEmpty(xiaoqu_info.getNewid())) {
                veinBean.setNewId("");
            } else {
                veinBean.setNewId(xiaoqu_info.getNewid());
            }
            String cardId;
            if (TextUtils.isEmpty(xiaoqu_info.getNewid())) {
                cardId = xiaoqu_info.getCard_no();
            } else {
                cardId = xiaoqu_info.getNewid();
            }
            veinBean.setVeinId(cardId);
            veinId = cardId;
            veinBean.setFloors(xiaoqu_info.getLcqx());
            String call_method = xiaoqu_info.getCall_method();
            if ("1".equals(call_method)) {
                veinBean.setDirect(true);
            } else {
                veinBean.setDirect(false);
            }
            veinBean.setCall_method(call_method);
            veinBean.setSjxz(true);
            veinBean.setManager(false);
            veinBean.setYxqStart(DateUtil.getDateTime(DateUtil.getDateLng(xiaoqu_info.getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm"));
            veinBean.setYxqEnd(DateUtil.getDateTime(DateUtil.getDateLng(xiaoqu_info.getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm"));
            veinBean.setTimeStart(xiaoqu_info.getYx_time_start().replace(":", ""));
            veinBean.setTimeEnd(xiaoqu_info.getYx_time_end().replace(":", ""));
            veinBean.setWeeks(xiaoqu_info.getYx_week());
            veinBean.setIsDisabled(xiaoqu_info.getIsDisabled());
            mLeProxy.writeVein(connectingMac, new Gson().toJson(veinBean), 105200);
            isReceiverData = false;
            if (rxSubRetry != null) {
                rxSubRetry.unsubscribe();
            }
            rxSubRetry = Observable
                    .just(true)
                    .delay(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (!isReceiverData) {
                                showToast(getString(R.string.update_fail));
                                initBluetooth();
                            }
                        }
                    });
            addSubscrebe(rxSubRetry);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.update_fail));
            initBluetooth();
        }

    }

    /**
     * 删除指静脉信息发送指静脉信息
     */
    private void deleteFinger() {
        // Sends only the card id, newid else card_no, with value 105100; the reader answers with a
        // 删除静脉 broadcast, and five seconds of silence shows delete failure and resets.
        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoqu_info = infoBean.getXiaoqu_info();
        if (xiaoqu_info == null) {
            showToast(getString(R.string.user_no_exist));
            return;
        }
        VeinEntity veinBean = new VeinEntity();
        String cardId;
        if (TextUtils.isEmpty(xiaoqu_info.getNewid())) {
            cardId = xiaoqu_info.getCard_no();
        } else {
            cardId = xiaoqu_info.getNewid();
        }
        veinBean.setVeinId(cardId);
        veinId = cardId;
        mLeProxy.writeVein(connectingMac, new Gson().toJson(veinBean), 105100);
        isReceiverData = false;
        if (rxSubRetry != null) {
            rxSubRetry.unsubscribe();
        }
        rxSubRetry = Observable
                .just(true)
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!isReceiverData) {
                            showToast(getString(R.string.del_fail));
                            initBluetooth();
                        }
                    }
                });
        addSubscrebe(rxSubRetry);
    }

    private void loadFileAndPost() {
        // Import path: picks the payload, wraps it with the member's access fields and starts the
        // packet transfer. zhiwen_url is required even when a captured-data file exists, since
        // this check runs first.
        final String fingerUrl = infoBean.getZhiwen_url();
        if (TextUtils.isEmpty(fingerUrl)) {
            showToast(getString(R.string.no_finger_info));
            return;
        }
        // A new import cancels the previous import's pending pipeline.
        if (rxSubscription != null) {
            rxSubscription.unsubscribe();
        }
        rxSubscription = Observable
                .just(userId)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // Source order: this user's captured-data file first, then the downloaded
                        // VeinDir file, else the URL itself as a marker that nothing is cached.
                        File cacheFingerId = new File(FileUtils.getCacheDirectory(getContext(), ""), userId + "FingerId.txt");
                        if (com.blankj.utilcode.util.FileUtils.isFileExists(cacheFingerId)) {
                            return FileIOUtils.readFile2String(cacheFingerId);
                        }
                        if (!TextUtils.isEmpty(fingerUrl)) {
                            String venins = EncodeUtils.base64Encode2String(fingerUrl.getBytes());
                            if (venins.length() > 10) {
                                venins = venins.substring(venins.length() - 10, venins.length());
                            }
                            File fileCacheDir = FileUtils.getCacheDirectory(App.getInstance(), "");
                            File vein_cache = new File(fileCacheDir, "VeinDir" + venins);
                            if (com.blankj.utilcode.util.FileUtils.isFileExists(vein_cache)) {
                                return FileIOUtils.readFile2String(vein_cache);
                            } else {
                                return fingerUrl;
                            }
                        }
                        return "";
                    }
                }).map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // The URL coming through means no cache file exists: the download starts
                        // in the background and this run ends with the no-data toast, so the user
                        // chooses import again once the file is saved.
                        if (fingerUrl.equals(s)) {
                            saveFingerDatas(fingerUrl);
                            return "";
                        }
                        if (TextUtils.isEmpty(s)) {
                            return "";
                        }

                        KLog.w("loadFileAndPost = s = " + s.length());
                        // Builds the same entity as enrolment, from userXiaoQuInfo, with the
                        // cached payload in info.
                        VeinEntity veinBean = new VeinEntity();
                        if (TextUtils.isEmpty(userXiaoQuInfo.getNewid())) {
                            veinBean.setNewId("");
                        } else {
                            veinBean.setNewId(userXiaoQuInfo.getNewid());
                        }
                        String cardId;
                        if (TextUtils.isEmpty(userXiaoQuInfo.getNewid())) {
                            cardId = userXiaoQuInfo.getCard_no();
                        } else {
                            cardId = userXiaoQuInfo.getNewid();
                        }
                        veinBean.setVeinId(cardId);
                        veinId = cardId;
                        veinBean.setFloors(userXiaoQuInfo.getLcqx());
                        String call_method = userXiaoQuInfo.getCall_method();
                        if ("1".equals(call_method)) {
                            veinBean.setDirect(true);
                        } else {
                            veinBean.setDirect(false);
                        }
                        veinBean.setCall_method(call_method);
                        veinBean.setSjxz(true);
                        veinBean.setManager(false);
                        veinBean.setYxqStart(DateUtil.getDateTime(DateUtil.getDateLng(userXiaoQuInfo.getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm"));
                        veinBean.setYxqEnd(DateUtil.getDateTime(DateUtil.getDateLng(userXiaoQuInfo.getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm"));
                        veinBean.setTimeStart(userXiaoQuInfo.getYx_time_start().replace(":", ""));
                        veinBean.setTimeEnd(userXiaoQuInfo.getYx_time_end().replace(":", ""));
                        veinBean.setWeeks(userXiaoQuInfo.getYx_week());
                        veinBean.setInfo(s);
                        veinBean.setIsDisabled(userXiaoQuInfo.getIsDisabled());
                        return new Gson().toJson(veinBean);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (TextUtils.isEmpty(s)) {
                            showToast(getString(R.string.no_finger_info));
                            initBluetooth();
                            hideProgressDialog();
                        } else {
                            // Sends the whole entity with value 107000 first; the reader's
                            // 物业端注册静脉信息 reply then triggers the first packet. fingerData and
                            // fingerLenght are read back from the JSON so the packets slice the
                            // same info string that was sent.
                            sendRegData(s);
                            VeinEntity veinBean = new Gson().fromJson(s, VeinEntity.class);
                            fingerData = veinBean.getInfo();
                            fingerLenght = veinBean.getInfo().length();
                            mCurrentIndex = 0;
                            if (rxSubRetry != null) {
                                rxSubRetry.unsubscribe();
                            }
                            // Ten seconds without any broadcast after the send ends the import
                            // with the send-failed toast.
                            rxSubRetry = Observable
                                    .just(true)
                                    .delay(10, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (!isReceiverData) {
                                                showToast(getString(R.string.send_fail));
                                                initBluetooth();
                                            }
                                        }
                                    });
                            addSubscrebe(rxSubRetry);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors in either map, such as a null daily time, reset the counter, hide
                        // the dialog and report import failure.
                        mCurrentIndex = 0;
                        hideProgressDialog();
                        throwable.printStackTrace();
                        showToast(getString(R.string.import_fail));
                        initBluetooth();
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * 蓝牙发送注册信息
     *
     * @param info
     */
    private void sendRegData(String info) {
        // Clears the flag before the write; five seconds later a silent reader gets one resend
        // with the resend dialog.
        isReceiverData = false;
        mLeProxy.writeVein(connectingMac, info, 107000);
        Subscription subscription = Observable
                .just(5)
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (!isReceiverData) {
                            showProgressDialog(getString(R.string.re_send_regist));
                            mLeProxy.writeVein(connectingMac, info, 107000);
                        } else {
                            unSubscribe();
                        }
                    }
                });
        addSubscrebe(subscription);
    }

    public void saveFingerDatas(final String datas) {
        Subscription subscription = Observable.just(datas)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        // Downloads into the cache directory under VeinDir plus the last ten
                        // base64 characters of the URL, the name showTipAlertView and
                        // loadFileAndPost look for; a base64 string of ten characters or fewer is
                        // used whole. Results are ignored and errors only logged.
                        File fileCacheDir = FileUtils.getCacheDirectory(App.getInstance(), "");
                        String venins_base64 = EncodeUtils.base64Encode2String(s.getBytes());
                        if (venins_base64.length() > 10) {
                            venins_base64 = venins_base64.substring(venins_base64.length() - 10, venins_base64.length());
                        }
                        File vein_cache = new File(fileCacheDir, "VeinDir" + venins_base64);
                        if (com.blankj.utilcode.util.FileUtils.isFileExists(vein_cache)) {
                            return Observable.just("");
                        } else {
                            return mRetrofitHelper.downloadFingerFileToFile(s, vein_cache);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        addSubscrebe(subscription);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back closes the first showing sheet among the location, tip, delete and update dialogs
        // and consumes the press; otherwise the base class handles it. The progress dialogs are
        // not checked here.
        if (loactionAlert != null && loactionAlert.isShowing()) {
            loactionAlert.dismiss();
            return true;
        } else if (tipAlertView != null && tipAlertView.isShowing()) {
            tipAlertView.dismiss();
            return true;
        } else if (delAlertView != null && delAlertView.isShowing()) {
            delAlertView.dismiss();
            return true;
        } else if (upAlertView != null && upAlertView.isShowing()) {
            upAlertView.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are logged and dropped.
            if (TextUtils.isEmpty(intent.getAction())) {
                KLog.e(" -----------------   getAction = null ");
                return;
            }
            switch (intent.getAction()) {
                case ".LeProxy.ACTION_GATT_CONNECTED1":
                    String connectedMac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    // Only the connection to the selected reader counts; the flag it sets
                    // satisfies the ten-second connect timeout from exSearchAgain.
                    if (TextUtils.isEmpty(connectedMac) || !connectedMac.equals(connectingMac)) {
                        return;
                    }
                    KLog.e(" ACTION_GATT_CONNECTED  mac = " + connectedMac);
                    isReceiverData = true;

                    // exeType picks the action chosen in the dialog and is cleared afterwards, so
                    // a second connect broadcast finds 0 and ends the session.
                    switch (exeType) {
                        case 0:
                            initBluetooth();
                            break;
                        case 1://注册
                            // Each action replaces the connecting text with its own progress text
                            // before its write.
                            showProgressDialog(getString(R.string.register_ing));
                            sendRegFinger();
                            break;
                        case 2://导入
                            showProgressDialog(getString(R.string.send_data_ing));
                            loadFileAndPost();
                            break;
                        case 3://删除
                            showProgressDialog(getString(R.string.del_ing));
                            deleteFinger();
                            break;
                        case 4://更新
                            showProgressDialog(getString(R.string.update_ing));
                            updateFinger();
                            break;
                    }
                    exeType = 0;
                    break;
                case ".LeProxy.ACTION_DATA_AVAILABLE":
                    String code = intent.getStringExtra(".LeProxy.EXTRA_CODE");
                    String backtype = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String msg = intent.getStringExtra(".LeProxy.EXTRA_MESSAGE");
                    String devMac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    // Data from other devices or after a reset is ignored. Any accepted message
                    // sets both acknowledgement flags, so pending failure checks and packet
                    // resends stand down.
                    if (TextUtils.isEmpty(devMac) || !devMac.equals(connectingMac)) {
                        return;
                    }
                    KLog.e(" ACTION_DATA_AVAILABLE  msg = " + msg);
                    KLog.e(" ACTION_DATA_AVAILABLE  code = " + code);
                    KLog.e(" ACTION_DATA_AVAILABLE  type = " + backtype);

                    isReceiverData = true;
                    isReceiverFinger = true;
                    // Code 0 is success; the message type then says which step the reader
                    // finished.
                    if ("0".equals(code)) {
                        switch (backtype) {
                            case "静脉信息传输"://分包发送下一段数据
                                if (TextUtils.isEmpty(fingerData)) {
                                    showToast(getString(R.string.data_null_not_import));
                                    hideProgressDialog();
                                    return;
                                }
                                // Worked example with fingerLenght 2500: packet 0 covered 0 to
                                // 1024. Ack 1 gives index 1, progress 40, and 2048 fits, so 1024
                                // to 2048 goes out with length 512. Ack 2 gives progress 81; 3072
                                // exceeds 2500 but 2048 does not, so the tail 2048 to 2500 goes
                                // with length 226. Ack 3 gives 122, capped to 100, and both checks
                                // fail, so the import finishes.
                                mCurrentIndex++;
                                int progress = (int) (mCurrentIndex * PACKAGELENGHT * 100.0f / (fingerLenght));
                                if (progress > 100) {
                                    progress = 100;
                                }
                                KLog.w("SettingVeinPresenter mCurrentIndex = " + mCurrentIndex);
                                showProgressLoading(progress);
                                // A full packet ends at 1024 * (index + 1) when that fits;
                                // otherwise the tail ending at fingerLenght goes out with half its
                                // size; once index * 1024 passes the length, every character has
                                // been sent.
                                if (PACKAGELENGHT * (mCurrentIndex + 1) <= fingerLenght) {
                                    sendFingerData(PACKAGELENGHT / 2, PACKAGELENGHT * (mCurrentIndex + 1));
                                } else if (PACKAGELENGHT * (mCurrentIndex) <= fingerLenght) {
                                    sendFingerData((fingerLenght - PACKAGELENGHT * (mCurrentIndex)) / 2, fingerLenght);
                                } else {
                                    hideProgressLoading();
                                    // Entries without a card id upload the imported payload
                                    // through postFingerByData; others report state 4 and are
                                    // marked registered locally. postFingerByData copies
                                    // fingerData into a local before the initBluetooth below
                                    // clears it.
                                    if (TextUtils.isEmpty(mCurrentFinger.getCard_id())) {
                                        postFingerByData();
                                    } else {
                                        postFingerState(4);
                                        upFingerDevState();
                                    }
                                    hideProgressDialog();
                                    showToast(getString(R.string.import_succ));
                                    initBluetooth();
                                }
                                break;
                            case "静脉信息接受"://接收采集的指静脉数据
                                showProgressDialog(getString(R.string.collect_finger_ing));
                                // Chunks count only after the capture-start message, and the first
                                // stored chunk ends capture: the reader gets true with value
                                // 105300, the buffer is uploaded, and the session reset, which
                                // disconnects, runs 300 ms later rather than straight after that
                                // write.
                                if (isStartTrans) {
                                    if (strSB != null) {
                                        KLog.w("lEntity.mCurrentIndex = " + mCurrentIndex);
                                        strSB.append(msg);
                                        mCurrentIndex++;
                                    }
                                    if (mCurrentIndex >= 1) {
                                        isStartTrans = false;
                                        if (mLeProxy != null) {
                                            mLeProxy.writeVein(connectingMac, "true", 105300);
                                        }
                                        postFingerData();
                                        addSubscrebe(Observable.just(true).delay(300, TimeUnit.MILLISECONDS)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<Boolean>() {
                                                    @Override
                                                    public void call(Boolean aBoolean) {
                                                        initBluetooth();
                                                    }
                                                }));
                                    }
                                }
                                break;
                            case "指静脉用户注册"://开始采集
                                showProgressDialog(getString(R.string.please_enter_finger));
                                // Capture start: a fresh buffer and counter, and the reader's own
                                // message shown as a toast.
                                isStartTrans = true;
                                mCurrentIndex = 0;
                                strSB = new StringBuffer();
                                showToast(msg);
                                break;
                            case "删除静脉":
                                // Door entries report state 6 and others 5; locally the entry goes
                                // to card state 1 and registration state 0, so the next tap offers
                                // enrolment.
                                if (mCurrentFinger.getType() == 2) {
                                    postFingerState(6);
                                } else {
                                    postFingerState(5);
                                }
                                mCurrentFinger.setCard_state(1);
                                mCurrentFinger.setReg_state(0);
                                mAdapter.notifyDataSetChanged();
                                showToast(getString(R.string.del_succ));
                                hideProgressDialog();
                                initBluetooth();
                                break;
                            case "物业端注册静脉信息"://开始导入数据
                                // Import-start reply: the first packet is the first 1024
                                // characters with length 512, or, for a payload of 1024 or fewer,
                                // all of it with half its length, e.g. 700 characters with length
                                // 350.
                                if (TextUtils.isEmpty(fingerData)) {
                                    showToast(getString(R.string.data_null_not_import));
                                    hideProgressDialog();
                                    return;
                                }
                                showProgressDialog(getString(R.string.connect_succ_start_import));
                                mCurrentIndex = 0;
                                if (fingerLenght > PACKAGELENGHT) {
                                    sendFingerData(PACKAGELENGHT / 2, PACKAGELENGHT);
                                } else {
                                    sendFingerData(fingerLenght / 2, fingerLenght);
                                }
                                break;
                            case "静脉更新":
                                // Update success reports state 4 and marks the entry registered, 4
                                // for doors and 1 otherwise; initBluetooth hides the dialog.
                                postFingerState(4);
                                mCurrentFinger.setCard_state(4);
                                mCurrentFinger.setReg_state(mCurrentFinger.getType() == 2 ? 4 : 1);
                                mAdapter.notifyDataSetChanged();
                                showToast(getString(R.string.update_succ));
                                initBluetooth();
                                break;
                            default:
                                hideProgressDialog();
                                break;
                        }
                    } else {
                        // Failure replies: code 2 on a packet shows the already-exists toast, code
                        // 2 during capture shows verification failure, and code 8 on update shows
                        // the reader's own message; other codes get the step's generic toast.
                        switch (backtype) {
                            case "静脉信息传输":
                                if ("2".equals(code)) {
                                    if (!TextUtils.isEmpty("")) {
                                        KLog.e("重复的指纹ID = " + Integer.parseInt("", 16));
                                    } else {
                                        showToast(getString(R.string.finger_exist));
                                    }
                                } else {
                                    showToast(getString(R.string.import_fail));
                                }
                                break;
                            case "静脉信息接受":
                                if ("2".equals(code)) {
                                    showToast(getString(R.string.verify_fail));
                                } else {
                                    showToast(getString(R.string.enter_fail));
                                }
                                break;
                            case "指静脉用户注册":
                            case "物业端注册静脉信息":
                                showToast(getString(R.string.connect_fail));
                                break;
                            case "删除静脉":
                                showToast(getString(R.string.del_fail));
                                hideProgressDialog();
                                initBluetooth();
                                break;
                            case "静脉更新":
                                if ("8".equals(code)) {
                                    showToast(msg);
                                } else {
                                    showToast(getString(R.string.update_fail));
                                }
                                break;
                            default:
                                break;
                        }
                        // Every failure, whatever its type, ends the same way: dialog hidden,
                        // capture stopped, counter cleared and session reset.
                        hideProgressDialog();
                        isStartTrans = false;
                        mCurrentIndex = 0;
                        initBluetooth();
                    }
                    break;
            }
        }
    };

    private void sendFingerData(int lenght, int currentIndex) {
        // Sends one packet: characters from mCurrentIndex * 1024 up to the end offset passed as
        // currentIndex, with the index from mCurrentIndex and lenght as the length field. Returns
        // without sending when there is no payload or the start offset lies past its end.
        if (TextUtils.isEmpty(fingerData)
                || fingerData.length() < (mCurrentIndex * PACKAGELENGHT)) {
            return;
        }
        VeinEntity veinEntity = new VeinEntity();
        veinEntity.setVeinId(veinId);
        veinEntity.setIndex(mCurrentIndex);
        veinEntity.setLenght(lenght);
        veinEntity.setInfo(fingerData.substring(mCurrentIndex * PACKAGELENGHT, currentIndex));
        mLeProxy.writeVein(connectingMac, new Gson().toJson(veinEntity), 107110);
        // Cleared after the write; the next data broadcast sets it. Every four seconds without
        // one, the same end offset and length are sent again, with the start taken from
        // mCurrentIndex at that time. Sending the next packet replaces rxSubRetry and so cancels
        // this resend.
        isReceiverFinger = false;
        if (rxSubRetry != null) {
            rxSubRetry.unsubscribe();
        }
        rxSubRetry = Observable
                .just(true)
                .delay(4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!isReceiverFinger) {
                            sendFingerData(lenght, currentIndex);
                        }
                    }
                });
        addSubscrebe(rxSubRetry);
    }

    /**
     * 编辑静脉状态
     */
    private void editFingerState(final FingerBean mCurrentFinger) {
        // The parameter shadows the field of the same name and is the FingerBean built by
        // postFingerState; reports without a finger MAC are dropped. Door entries go through
        // updateDoorState with the door id, others through postZhiwenFingerState with card id and
        // MAC; responses are ignored, errors only logged, and these subscriptions are not passed
        // to addSubscrebe.
        if (mCurrentFinger == null || TextUtils.isEmpty(mCurrentFinger.getFinger_mac())) {
            return;
        }
        if (mCurrentFinger.getType() == 2) {
            mRetrofitHelper.updateDoorState(userId,
                    mCurrentFinger.getXiaoqu_id(),
                    mCurrentFinger.getdId(), mCurrentFinger.getCard_state() + "",
                    "0", 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResponse<MakeBloothBean>>() {
                        @Override
                        public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else {
            mRetrofitHelper.postZhiwenFingerState(mCurrentFinger.getXiaoqu_id(),
                    mCurrentFinger.getCard_id(), mCurrentFinger.getFinger_mac(), mCurrentFinger.getCard_state() + "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResponse<MakeBloothBean>>() {
                        @Override
                        public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void showProgressLoading(int progress) {
        // Builds the progress dialog from its layout once and reuses it. When it first appears the
        // plain progress dialog is hidden so only one shows; later calls just move the bar to the
        // given percentage, which the caller caps at 100.
        if (progressAlertView == null) {
            ViewGroup progressView = (ViewGroup) LayoutInflater
                    .from(getActivity())
                    .inflate(R.layout.alert_vein_progress_item, null);
            indexPB = (ProgressBar) progressView.findViewById(R.id.vein_index_pb);
            progressAlertView = new AlertView.Builder()
                    .setContext(getActivity())
                    .setStyle(AlertView.Style.Alert)
                    .build();
            progressAlertView.addExtView(progressView);
        }
        if (!progressAlertView.isShowing()) {
            progressAlertView.show();
            hideProgressDialog();
        }
        if (indexPB != null) {
            indexPB.setProgress(progress);
        }
    }

    /**
     * 提交指纹信息
     */
    private void postFingerData() {
        // Uploads captured data; returns when nothing was captured or no entry is selected.
        if (strSB == null || TextUtils.isEmpty(strSB.toString()) || mCurrentFinger == null) {
            return;
        }
        final String fingerMac = mCurrentFinger.getFalseMac();
        Subscription postFingerSubscription = Observable.just(strSB)
                .flatMap(new Func1<StringBuffer, Observable<HttpResponse<MakeBloothBean>>>() {
                    @Override
                    public Observable<HttpResponse<MakeBloothBean>> call(StringBuffer stringBuffer) {
                        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoqu_info = infoBean.getXiaoqu_info();
                        //本地缓存采集到的指静脉数据
                        File cacheId = new File(FileUtils.getCacheDirectory(getContext(), ""), userId + "FingerId.txt");
                        FileIOUtils.writeFileFromString(cacheId, stringBuffer.toString());
                        CacheDiskUtils mCache = CacheDiskUtils.getInstance();
                        String hasUpVeins = mCache.getString("veins");
                        if (TextUtils.isEmpty(hasUpVeins)) {
                            mCache.put("veins", veinId);
                        } else {
                            mCache.put("veins", hasUpVeins + "," + veinId);
                        }
                        String postValue = xiaoqu_info.getXiaoqu_id() + "," + xiaoqu_info.getUser_id() + "," + stringBuffer.toString()
                                + "," + fingerMac + "," + mCurrentFinger.getType();
                        mCache.put(veinId, postValue);
                        return mRetrofitHelper.upZhiwenFingerData(xiaoqu_info.getXiaoqu_id(),
                                xiaoqu_info.getUser_id(), stringBuffer.toString(), fingerMac, veinId, mCurrentFinger.getType() + "");
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<MakeBloothBean>>() {
                    @Override
                    public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {
                        // Result code 0: success toast and local registered state, the pending
                        // record removed and the last id dropped from the veins list, e.g. A,B,C
                        // becomes A,B, while a single id removes the key. Code 4 asks for
                        // re-entry; otherwise the server message or a generic retry toast appears.
                        if (makeBloothBeanHttpResponse.getResult() != null && makeBloothBeanHttpResponse.getResult().getCode() == 0) {
                            showToast(getString(R.string.post_succ));
                            upFingerDevState();
                            CacheDiskUtils mCache = CacheDiskUtils.getInstance();
                            String veinIds = mCache.getString("veins");
                            mCache.remove(veinId);
                            String[] mVeins = veinIds.split(",");
                            if (mVeins.length == 1 || mVeins.length == 0) {
                                mCache.remove("veins");
                            } else {
                                String newVeins = "";
                                for (int i = 0; i < mVeins.length - 1; i++) {
                                    newVeins = newVeins + mVeins[i] + ",";
                                }
                                mCache.put("veins", newVeins.substring(0, newVeins.length() - 1));
                            }
                        } else if (makeBloothBeanHttpResponse.getResult() != null && makeBloothBeanHttpResponse.getResult().getCode() == 4) {
                            showToast(getString(R.string.finger_null_re_luru));
                        } else if (makeBloothBeanHttpResponse.getResult() != null
                                && !TextUtils.isEmpty(makeBloothBeanHttpResponse.getResult().getMsg())) {
                            showToast(makeBloothBeanHttpResponse.getResult().getMsg());
                        } else {
                            showToast(getString(R.string.post_fail_re_post));
                        }
                        hideProgressDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request error also resets the session; on a response the reset already
                        // scheduled after capture takes care of that.
                        throwable.printStackTrace();
                        hideProgressDialog();
                        initBluetooth();
                        showToast(getString(R.string.post_fail_re_post));
                    }
                });
        addSubscrebe(postFingerSubscription);
    }

    /**
     * 提交指纹信息
     */
    private void postFingerByData() {
        // Upload path for imports to entries without a card id: the same pending record and
        // request as postFingerData, with the imported payload as data and no file written. Unlike
        // postFingerData, any response here also resets the session.
        if (TextUtils.isEmpty(fingerData) || mCurrentFinger == null) {
            return;
        }
        final String datas = fingerData;
        final String fingerMac = mCurrentFinger.getFalseMac();
        Subscription postFingerSubscription = Observable.just(datas)
                .flatMap(new Func1<String, Observable<HttpResponse<MakeBloothBean>>>() {
                    @Override
                    public Observable<HttpResponse<MakeBloothBean>> call(String stringBuffer) {
                        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoqu_info = infoBean.getXiaoqu_info();
                        CacheDiskUtils mCache = CacheDiskUtils.getInstance();
                        String hasUpVeins = mCache.getString("veins");
                        if (TextUtils.isEmpty(hasUpVeins)) {
                            mCache.put("veins", veinId);
                        } else {
                            mCache.put("veins", hasUpVeins + "," + veinId);
                        }
                        String postValue = xiaoqu_info.getXiaoqu_id() + "," + xiaoqu_info.getUser_id() + "," + stringBuffer
                                + "," + fingerMac + "," + mCurrentFinger.getType();
                        mCache.put(veinId, postValue);
                        return mRetrofitHelper.upZhiwenFingerData(xiaoqu_info.getXiaoqu_id(),
                                xiaoqu_info.getUser_id(), stringBuffer, fingerMac, veinId, mCurrentFinger.getType() + "");
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<MakeBloothBean>>() {
                    @Override
                    public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {
                        if (makeBloothBeanHttpResponse.getResult() != null && makeBloothBeanHttpResponse.getResult().getCode() == 0) {
                            showToast(getString(R.string.post_succ));
                            upFingerDevState();
                            CacheDiskUtils mCache = CacheDiskUtils.getInstance();
                            String veinIds = mCache.getString("veins");
                            mCache.remove(veinId);
                            String[] mVeins = veinIds.split(",");
                            if (mVeins.length == 1 || mVeins.length == 0) {
                                mCache.remove("veins");
                            } else {
                                String newVeins = "";
                                for (int i = 0; i < mVeins.length - 1; i++) {
                                    newVeins = newVeins + mVeins[i] + ",";
                                }
                                mCache.put("veins", newVeins.substring(0, newVeins.length() - 1));
                            }
                        } else if (makeBloothBeanHttpResponse.getResult() != null && makeBloothBeanHttpResponse.getResult().getCode() == 4) {
                            showToast(getString(R.string.finger_null_re_luru));
                        } else {
                            showToast(getString(R.string.post_fail_re_post));
                        }
                        hideProgressDialog();
                        initBluetooth();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        hideProgressDialog();
                        initBluetooth();
                        showToast(getString(R.string.post_fail_re_post));
                    }
                });
        addSubscrebe(postFingerSubscription);
    }

    /**
     * 隐藏进度监听窗口
     */
    private void hideProgressLoading() {
        // Dismisses only a dialog that is showing, and does nothing before one has been built.
        if (progressAlertView != null && progressAlertView.isShowing()) {
            progressAlertView.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Tear-down: session reset, scan stopped, progress dialog closed and the receiver
        // unregistered. stopScanBluetooth also calls showElevator, which can show the no-device
        // toast.
        super.onDestroyView();
        initBluetooth();
        stopScanBluetooth();
        hideProgressLoading();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }
}
