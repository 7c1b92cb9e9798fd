/*
 * Lists the controller devices whose Wi‑Fi names appear in a scan and lets the user send one of
 * several kinds of pending data to a tapped device over that device's own network. A tap opens an
 * action sheet whose options depend on flags read from NewControlSyncPresenter. Choosing an option
 * stores an order type in the presenter and calls connectWifi. If the phone is already on the
 * device network, the presenter's sendSearchDev runs at once. Otherwise chargeWifi joins that
 * network, and a WifiEvent, an RxJava poll or a manual connection through system settings leads to
 * the same call. isChargeWifi, mCurrentNewControl and chargeDis are the state shared by those
 * paths, and onDestroyView and onDestroy release the buses, dialogs, poll and receiver set up in
 * initEventAndData.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.NetworkUtils;
import com.jakewharton.rxbinding.view.RxView;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;
import com.norrano.elevator.model.bean.my.SyncDataEntity;
import com.norrano.elevator.model.event.ErrorWifiEvent;
import com.norrano.elevator.model.event.WifiEvent;
import com.norrano.elevator.model.event.WifiStateEvent;
import com.norrano.elevator.presenter.contract.my.NewControlSyncContract;
import com.norrano.elevator.presenter.my.NewControlSyncPresenter;
import com.norrano.elevator.ui.my.adapter.NewControlSyncAdapter;
import com.norrano.elevator.util.NetworkReceiver;
import com.norrano.elevator.util.WifiAdmin;
import com.norrano.elevator.widget.NewRetryWithDelay;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;
import com.alroza.newcontrol.common.Constant;
import com.alroza.newcontrol.entity.MsgEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.simple.eventbus.Subscriber;

import butterknife.BindView;
import rx.Observable;
import rx.functions.Action1;

/**
 * Acts as the view side of NewControlSyncContract: the presenter reports back through
 * showNewControDev, showError, showProgress and showMyTips, while UI events here drive the
 * presenter.
 */
public class NewControlSyncFragment extends BaseFragment<NewControlSyncPresenter> implements NewControlSyncContract.View {

    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    /**
     * Set only by chargeWifi and cleared once sendSearchDev is issued; the WifiEvent handler acts
     * on a matching SSID only while this is true, so network changes at other times start no
     * search.
     */
    private boolean isChargeWifi;
    /**
     * Emptied in showNewControDev and then handed to both the presenter and the adapter, so both
     * hold this same list instance.
     */
    private List<SyncDataEntity> syncDataList;
    @BindView(R.id.new_control_recycle_view)
    RecyclerView newControlRecycleView;
    private AlertView lAlertView = null;
    private NetworkReceiver networkReceiver;
    private AlertView tipsView = null;
    private AlertView mAlertView = null;
    private NewControlSyncAdapter mAdapter;
    /**
     * Backing list given to the adapter; click positions index straight into it, so it must stay
     * in the order the adapter shows.
     */
    private List<NewControlDevEntity> newControlList;
    /**
     * Device chosen by the last list tap; every connect path reads its Wi‑Fi name, password and
     * face IP, so it must be set before connectWifi runs.
     */
    private NewControlDevEntity mCurrentNewControl;
    /**
     * Holds whichever poll, from chargeWifi or isConnectWifi, started last; each start overwrites
     * it, and it is disposed on success or in onDestroyView.
     */
    private Disposable chargeDis;
    /**
     * Rebuilt on every item tap and kept so that back press and onDestroyView can dismiss it.
     */
    private AlertView newControlAlertView;
    private WifiAdmin mWifiAdmin;
    /**
     * The arguments bundle is empty; nothing in this class reads from it.
     */
    public static NewControlSyncFragment newInstance() {
        Bundle args = new Bundle();
        NewControlSyncFragment fragment = new NewControlSyncFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.new_contol_sync_layout;
    }

    @Override
    protected void initInject() {
        // Injection fills mPresenter, which initEventAndData and every click handler below call.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Two buses are in use: greenrobot delivers WifiEvent to the @Subscribe method, and
        // org.simple.eventbus delivers to the @Subscriber methods; both are unregistered in
        // onDestroyView.
        EventBus.getDefault().register(this);
        org.simple.eventbus.EventBus.getDefault().register(this);
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back action runs through an Observable added to the presenter's
                        // subscriptions; the null check covers a tap that lands after the fragment
                        // is detached.
                        mPresenter.addSub(Observable.just("").subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }));
                    }
                })
                .setRightImage(R.mipmap.refresh)
                .setTitleText(getString(R.string.sync_data));
        // throttleFirst passes the first refresh tap and drops any further tap in the next 3
        // seconds, so quick repeat taps don't stack presenter requests.
        RxView.clicks(initTitleBar(mRlTitlebar).getIvRight())
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showError(getString(R.string.get_ing_new_data));
                        mPresenter.postSyncState();
                        mPresenter.getBaseInfo();
                    }
                });
        syncDataList = new ArrayList<>();
        // On Android 6 and later, Wi‑Fi scan results need location permission, so the request
        // comes before the scan whose results showNewControDev filters against.
        resLocationPermission();
        mWifiAdmin = new WifiAdmin(getContext());
        // Wi‑Fi is switched on here and scanned in onLazyInitView; clearWifi runs before
        // chargeWifi adds any device network.
        mWifiAdmin.openWifi();
        mWifiAdmin.clearWifi();
        initRecyclerView();
        // This progress dialog stays up until the delayed list request in onLazyInitView hides it.
        showProgress();
        // 注册wifi监听
        networkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        // The filter covers network state, Wi‑Fi on/off and connectivity changes; the receiver is
        // unregistered in onDestroy, not in onDestroyView where the buses are.
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mPresenter.setVersion();
        mWifiAdmin.startScan();
        // 获取同步的数据
        mPresenter.getSyncData();
        // getNewControlList runs one second after startScan; showNewControDev keeps only devices
        // that match getWifiList, so a device shows only if its SSID is in that list by then.
        // hideProgress here closes the dialog opened in initEventAndData.
        newControlRecycleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getNewControlList();
                hideProgress();
            }
        }, 1000);

    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        mAdapter = new NewControlSyncAdapter(R.layout.item_my_elevator);
        newControlRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        newControlRecycleView.setAdapter(mAdapter);
        newControlList = new ArrayList<>();
        // The adapter is given newControlList itself, and showNewControDev refills that same list.
        mAdapter.setNewData(newControlList);
        newControlRecycleView.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped device becomes the target of every later connect step and is also
                // passed to the presenter.
                mCurrentNewControl = newControlList.get(position);
                mPresenter.setCurrentControl(mCurrentNewControl);
                if (newControlAlertView != null) {
                    newControlAlertView = null;
                }
                // Wi‑Fi is reopened and rescanned on each tap, before any option is chosen.
                mWifiAdmin.openWifi();
                mWifiAdmin.startScan();
                AlertView.Builder builder = new AlertView.Builder();
                builder.setContext(getContext())
                        .setStyle(AlertView.Style.ActionSheet)
                        .setTitle(getString(R.string.tip_tips))
                        .setMessage(getString(R.string.please_near_device))
                        .setCancelText(getString(R.string.cancel));
                // Options follow a priority: pending card deletions first, then card updates, then
                // face plus card sync for face‑capable devices, else card sync only. Position 0 is
                // the first destructive button, and each handler re‑reads its presenter flag at
                // click time.
                if (mPresenter.getDelUserCard()) {
                    builder.setDestructive(getString(R.string.sync_del_info));
                    builder.setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) { // 同步删除卡用户信息
                                boolean delUserCard = mPresenter.getDelUserCard();
                                if (delUserCard) {
                                    mPresenter.setNewControlType("ORDER_DEL_CARD");
                                    connectWifi();
                                } else {
                                    showError(getString(R.string.no_data_sync));
                                }
                            }
                            if (newControlAlertView != null && newControlAlertView.isShowing()) {
                                newControlAlertView.dismiss();
                            }
                        }
                    });
                } else if (mPresenter.getCheckUserCard()) {
                    builder.setDestructive(getString(R.string.update_user_info));
                    builder.setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                boolean checkUserCard = mPresenter.getCheckUserCard();
                                if (checkUserCard) {
                                    mPresenter.setNewControlType("ORDER_UserCardRecharge");
                                    connectWifi();
                                } else {
                                    showError(getString(R.string.no_data_sync));
                                }
                            }
                            if (newControlAlertView != null && newControlAlertView.isShowing()) {
                                newControlAlertView.dismiss();
                            }
                        }
                    });
                } else if (!TextUtils.isEmpty(mCurrentNewControl.getWifi_name()) && mCurrentNewControl.getWifi_name().contains(Constant.DEFAULT_FACE) || !TextUtils.isEmpty(mCurrentNewControl.getFace_ip())) {
                    builder.setDestructive(getString(R.string.sync_face), getString(R.string.sync_card_data));
                    builder.setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            switch (position) {
                                case 0: { // 同步人脸
                                    // With face data already present, the overwrite question in
                                    // showSyncTips opens 500 ms later, after this sheet is
                                    // dismissed at the end of the handler.
                                    if (mPresenter.isHavaFaceData()) {
                                        newControlRecycleView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                showSyncTips();
                                            }
                                        }, 500);
                                    } else {
                                        // Without existing face data nothing is sent when
                                        // isNeedSyncFace is false; otherwise a pending deletion
                                        // picks ORDER_FACE_CODE_DEL over ORDER_FACE_CODE.
                                        if (!mPresenter.isNeedSyncFace()) {
                                            showError(getString(R.string.no_data_sync));
                                            return;
                                        }
                                        if (mPresenter.isNeedSyncDelFace()) {
                                            mPresenter.setNewControlType("ORDER_FACE_CODE_DEL");
                                        } else {
                                            mPresenter.setNewControlType("ORDER_FACE_CODE");
                                        }
                                        connectWifi();
                                    }
                                    break;
                                }
                                case 1: { // 同步卡数据
                                    boolean tongBuUserCard = mPresenter.getTongBuUserCard();
                                    if (tongBuUserCard) {
                                        mPresenter.setNewControlType("ORDER_SendUserCardDataOne");
                                        connectWifi();
                                    } else {
                                        showError(getString(R.string.no_data_sync));
                                    }
                                    break;
                                }
                            }
                            if (newControlAlertView != null && newControlAlertView.isShowing()) {
                                newControlAlertView.dismiss();
                            }
                        }
                    });
                } else {
                    builder.setDestructive(getString(R.string.sync_card_data));
                    builder.setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) { // 同步卡数据
                                boolean tongBuUserCard = mPresenter.getTongBuUserCard();
                                if (tongBuUserCard) {
                                    mPresenter.setNewControlType("ORDER_SendUserCardDataOne");
                                    connectWifi();
                                } else {
                                    showError(getString(R.string.no_data_sync));
                                }
                            }
                            if (newControlAlertView != null && newControlAlertView.isShowing()) {
                                newControlAlertView.dismiss();
                            }
                        }
                    });
                }

                // When the presenter is in its delete state but getDelUserCard is false, a toast
                // is shown instead and the builder prepared above is discarded, so no option is
                // offered.
                if (!mPresenter.getDelUserCard() && mPresenter.getIsDelState()) {
                    showMyToast(getString(R.string.hava_del_sync_device_not_info));
                } else {
                    newControlAlertView = builder.build();
                    newControlAlertView.show();
                }
            }

        });
    }

    /**
     * 同步人脸数据
     */
    public void showSyncTips() {
        // Built once and then reused; its click handler reads the presenter flags at press time,
        // so the cached dialog does not go stale.
        if (tipsView == null) {
            tipsView = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.is_coverage_data))
                    .setCancelText(getString(R.string.not))
                    .setDestructive(getString(R.string.yes))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 0 (yes) sends a pending face deletion first, otherwise a
                            // face sync when getSyncFaceData is true.
                            if (position == 0) {
                                boolean syncFaceData = mPresenter.getSyncFaceData();
                                if (mPresenter.isNeedSyncDelFace()) {
                                    mPresenter.setNewControlType("ORDER_FACE_CODE_DEL");
                                    connectWifi();
                                } else if (syncFaceData) {
                                    mPresenter.setNewControlType("ORDER_FACE_CODE");
                                    connectWifi();
                                } else {
                                    showError(getString(R.string.no_data_sync));
                                }
                            } else {
                                // Any other position applies the same rule as the sheet's face
                                // option: stop when isNeedSyncFace is false, else send the
                                // deletion order or the plain face order.
                                if (!mPresenter.isNeedSyncFace()) {
                                    showError(getString(R.string.no_data_sync));
                                    return;
                                }
                                if (mPresenter.isNeedSyncDelFace()) {
                                    mPresenter.setNewControlType("ORDER_FACE_CODE_DEL");
                                } else {
                                    mPresenter.setNewControlType("ORDER_FACE_CODE");
                                }
                                connectWifi();
                            }
                        }
                    }).build();
        }
        tipsView.show();
    }

    /**
     * 提示连接新控的Wi-FI
     */
    private void showChargeTips() {
        // Built again whenever it is not showing, so the message shows the Wi‑Fi name and
        // password of the device that is currently selected.
        if (mAlertView == null || !mAlertView.isShowing()) {
            mAlertView = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.connect_fail_hand_connect, mCurrentNewControl.getWifi_name(), "<br>", mCurrentNewControl.getWifi_pwd()))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.ok))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                // After the system Wi‑Fi settings open, isConnectWifi starts
                                // polling so that the search is sent once the user joins the
                                // device network by hand.
                                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
                                isConnectWifi();
                                mAlertView.dismiss();
                            }
                        }
                    }).build();
        }
        mAlertView.show();
    }

    /**
     * 设置连接wifi
     */
    private void isConnectWifi() {
        // Each pass waits 550 ms, then compares the quoted network name with the current SSID. A
        // miss becomes "" and then null; RxJava 2 signals an error when map returns null, so
        // retryWhen with NewRetryWithDelay(50, 0) resubscribes and the delay runs again. A hit
        // reaches the subscriber, which sends the search.
        chargeDis = io.reactivex.Observable.just("\"" + mCurrentNewControl.getWifi_name() + "\"")
                .delay(550, TimeUnit.MILLISECONDS)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String stringEmitter) throws Exception {

                        // Both a matching SSID and a live Wi‑Fi connection are required; an SSID
                        // that matches while still connecting gives "" and another pass.
                        if (stringEmitter.equals(mWifiAdmin.getCurrentWifiSSID()) && NetworkUtils.isWifiConnected()) {
                            return stringEmitter;
                        }
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String charEmitted) throws Exception {
                        if (TextUtils.isEmpty(charEmitted)) {
                            // The dialog is shown again on each miss, so the progress stays
                            // visible for the whole wait.
                            showProgress(getString(R.string.connect_wifi));
                        }
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String stringEmitter) throws Exception {
                        return !TextUtils.isEmpty(stringEmitter) ? stringEmitter : null;
                    }
                })
                .retryWhen(new NewRetryWithDelay(50, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String c) throws Exception {
                        hideProgress();
                        if (!TextUtils.isEmpty(c)) {
                            // Locks the same monitor as the WifiEvent handler, so this send block
                            // and that one never run at once; each clears isChargeWifi and
                            // disposes chargeDis.
                            synchronized (NewControlSyncFragment.this) {
                                mPresenter.sendSearchDev(mWifiAdmin.getIP(), mCurrentNewControl.getWifi_name(), mCurrentNewControl.getFace_ip());
                                isChargeWifi = false;
                                if (chargeDis != null) {
                                    chargeDis.dispose();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // When NewRetryWithDelay stops retrying, the error ends here: the
                        // manual‑connect dialog returns and a toast asks the user to switch again.
                        throwable.printStackTrace();
                        hideProgress();
                        showChargeTips();
                        showError(getString(R.string.switch_fail_re_switch));
                    }
                });
    }

    @Override
    public void showProgress(String loading) {
        showProgressDialog(loading);
    }

    @Override
    public Context getApp() {
        return getContext();
    }

    @Override
    public void showNewControDev(List<NewControlDevEntity> newControlEntities) {
        newControlList.clear();
        if (newControlEntities != null && newControlEntities.size() > 0) {
            List<ScanResult> allWifiList = mWifiAdmin.getWifiList();
            if (allWifiList != null && allWifiList.size() > 0) {
                for (ScanResult scanResult : allWifiList) {
                    String wifiName = scanResult.SSID;
                    if (!TextUtils.isEmpty(wifiName)) {
                        for (NewControlDevEntity controlDevEntity : newControlEntities) {
                            if (controlDevEntity != null && !TextUtils.isEmpty(controlDevEntity.getWifi_name())) {
                                // equals is implied by contains, so contains alone decides the
                                // match.
                                if (wifiName.equals(controlDevEntity.getWifi_name()) || wifiName.contains(controlDevEntity.getWifi_name())) {
                                    boolean isNewWifi = false;
                                    for (NewControlDevEntity devEntity : newControlList) {
                                        if (devEntity.getWifi_name().equals(controlDevEntity.getWifi_name())) {
                                            isNewWifi = true;
                                        }
                                    }
                                    if (!isNewWifi) {
                                        // The presenter's more‑room flag is set on each kept
                                        // device before it is listed.
                                        controlDevEntity.setMoreRoom(mPresenter.getIsMoreRoom());
                                        newControlList.add(controlDevEntity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The sync list is emptied and the same instance is handed to the presenter and the
        // adapter, which replaces any earlier sync rows.
        if (syncDataList == null) {
            syncDataList = new ArrayList<>();
        }
        syncDataList.clear();
        mPresenter.setSyncDataList(syncDataList);
        mAdapter.setSyncData(syncDataList);
    }

    @Override
    public void showMyTips(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }

    /**
     * 连接设备的WiFi
     */
    private void connectWifi() {
        // The SSID is compared with the name wrapped in double quotes, the form Android reports
        // for a named network. When already on the device network, the search goes out at once
        // with the phone IP, device name and face IP; otherwise chargeWifi switches networks
        // first.
        if (mWifiAdmin.getCurrentWifiSSID().equals("\"" + mCurrentNewControl.getWifi_name() + "\"") && NetworkUtils.isWifiConnected()) {
            mPresenter.sendSearchDev(mWifiAdmin.getIP(), mCurrentNewControl.getWifi_name(), mCurrentNewControl.getFace_ip());
        } else {
            chargeWifi();
        }
    }

    /**
     * 设备WIFI
     */
    private void chargeWifi() {
        // Setting isChargeWifi first lets the WifiEvent handler send the search as soon as the
        // device network connects, which can happen before the 8‑second check below.
        isChargeWifi = true;
        mWifiAdmin.openWifi();
        showProgress(getString(R.string.charge_wifi));
        // The current network is dropped before the device configuration is added, so the phone
        // moves off its present Wi‑Fi.
        mWifiAdmin.disconnectWifi(mWifiAdmin.getNetworkId());
        WifiConfiguration wifiConfiguration = mWifiAdmin.CreateWifiInfo(mCurrentNewControl.getWifi_name(), mCurrentNewControl.getWifi_pwd(), 3);
        mWifiAdmin.addNetwork(wifiConfiguration);
        // After 8 seconds the SSID is checked. On a miss the configuration is added again, and the
        // null from the next map errors into retryWhen with NewRetryWithDelay(1, 0); when that
        // gives up, the error handler shows the manual‑connect dialog. A hit only hides progress,
        // because the WifiEvent handler sends the search.
        chargeDis = io.reactivex.Observable.just("\"" + mCurrentNewControl.getWifi_name() + "\"")
                .delay(8, TimeUnit.SECONDS)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String stringEmitter) throws Exception {

                        if (stringEmitter.equals(mWifiAdmin.getCurrentWifiSSID()) && NetworkUtils.isWifiConnected()) {
                            return stringEmitter;
                        }
                        mWifiAdmin.disconnectWifi(mWifiAdmin.getNetworkId());
                        WifiConfiguration wifiConfiguration = mWifiAdmin.CreateWifiInfo(mCurrentNewControl.getWifi_name(), mCurrentNewControl.getWifi_pwd(), 3);
                        mWifiAdmin.addNetwork(wifiConfiguration);
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String charEmitted) throws Exception {
                        if (TextUtils.isEmpty(charEmitted)) {
                            showProgress(getString(R.string.charge_wifi));
                        }
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String stringEmitter) throws Exception {
                        return !TextUtils.isEmpty(stringEmitter) ? stringEmitter : null;
                    }
                })
                .retryWhen(new NewRetryWithDelay(1, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String c) throws Exception {
                        hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideProgress();
                        showChargeTips();
                        showError(getString(R.string.switch_fail_re_switch));
                    }
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back first closes an open action sheet or face prompt; the default back handling runs
        // only when neither is showing.
        if (newControlAlertView != null && newControlAlertView.isShowing()) {
            newControlAlertView.dismiss();
            return true;
        }
        if (tipsView != null && tipsView.isShowing()) {
            tipsView.dismiss();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On leaving, the current network is removed when its SSID contains either of the two
        // listed substrings.
        if (mWifiAdmin.getCurrentWifiSSID().contains("JT_7000B") ||
                mWifiAdmin.getCurrentWifiSSID().contains("JT_8000C")) {
            mWifiAdmin.removeWifi(mWifiAdmin.getNetworkId());
        }
        EventBus.getDefault().unregister(this);
        org.simple.eventbus.EventBus.getDefault().unregister(this);
        if (lAlertView != null && lAlertView.isShowing()) {
            lAlertView.dismissImmediately();
        }
        if (newControlAlertView != null && newControlAlertView.isShowing()) {
            newControlAlertView.dismiss();
        }
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismissImmediately();
        }
        if (tipsView != null && tipsView.isShowing()) {
            tipsView.dismiss();
        }
        // Disposing the last poll stops it from calling back into a destroyed view;
        // presenter.finish runs last.
        if (chargeDis != null) {
            chargeDis.dispose();
        }
        mPresenter.finish();
    }

    @Override
    public void showError(String error) {
        showMyToast(error);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    /**
     * 接收新控制器的发送事件
     */
    @Subscriber
    public void event(MsgEvent msgEvent) {
        // Controller messages arrive on org.simple.eventbus and go straight to the presenter's
        // udnMsgEvent; null events are dropped.
        if (msgEvent != null) {
            mPresenter.udnMsgEvent(msgEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(WifiEvent event) {
        // Synchronized on the fragment, the same lock the isConnectWifi subscriber takes.
        synchronized (this) {
            if (event != null) {

                String wifiSSID = event.getSSID();
                // The SSID arrives wrapped in quotes, and the length check keeps the substring
                // valid: "\"DEV_A\"" (7 chars) gives substring(1, 6) = DEV_A.
                if (!TextUtils.isEmpty(wifiSSID) && wifiSSID.length() > 2) {
                    String wifiName = wifiSSID.substring(1, wifiSSID.length() - 1);
                    KLog.w("TongBuElevatorFragment wifiInfo.getSSID() = " + wifiName);
                    // Acts only while a chargeWifi switch is pending and the name matches the
                    // selected device. It hides progress, sends the search, clears the flag and
                    // cancels the 8‑second poll so that the poll does not fire later.
                    if (isChargeWifi) {
                        if (mCurrentNewControl != null && wifiName.equals(mCurrentNewControl.getWifi_name())) {
                            hideProgress();
                            mPresenter.sendSearchDev(mWifiAdmin.getIP(), mCurrentNewControl.getWifi_name(), mCurrentNewControl.getFace_ip());
                            isChargeWifi = false;
                            if (chargeDis != null) {
                                chargeDis.dispose();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 提示手动连接设备的WiFi
     */
    @Subscriber
    public void event(ErrorWifiEvent errorWifiEvent) {
        // The toast names the network the user has to join by hand.
        showMyToast(getString(R.string.hand_connect_wifi, errorWifiEvent.getWifi_name()));
    }
    @Subscriber
    public void event(WifiStateEvent wifiStateEvent){

    }
    /**
     * 定位权限申请
     */
    public void resLocationPermission() {
        // Coarse location is requested only on Android 6 and later, where runtime permissions
        // exist; the rationale toast appears only when the system reports that the user has denied
        // the permission before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(getActivity(), R.string.open_location_premission, Toast.LENGTH_SHORT).show();
                }
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
        }

    }
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 0x123;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver that initEventAndData registered, when the fragment itself is
        // destroyed.
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
        }
    }
}
