/*
 * Lists nearby boards whose Wi-Fi networks appear in a scan, lets the user pick one and an action,
 * moves the phone onto that board's network, and then asks the presenter for the device password
 * at the board's address. The presenter's device list reaches showNewControDev, which keeps only
 * devices seen in the scan and takes each board's address from its SSID. A list click opens an
 * action sheet that sets the presenter's type and calls connectWifi. connectWifi either sends the
 * request at once or hands off to chargeWifi, which joins the network and checks it with a
 * delayed, retried RxJava chain. If that fails, the tips dialog sends the user to the system
 * settings, and isConnectWifi then checks again. mCurrentNewControl, isChargeWifi and chargeDis
 * are shared by these chains, the WifiEvent handler and the teardown in onDestroyView.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.norrano.elevator.model.event.WifiEvent;
import com.norrano.elevator.presenter.contract.my.Face9SyncContract;
import com.norrano.elevator.presenter.my.Face9SyncPresenter;
import com.norrano.elevator.ui.my.adapter.NewControlSyncAdapter;
import com.norrano.elevator.util.NetworkReceiver;
import com.norrano.elevator.util.WifiAdmin;
import com.norrano.elevator.widget.NewRetryWithDelay;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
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

import rx.functions.Action1;

/**
 * Implements the contract's View, so the presenter reports back through showError, the progress
 * methods and showNewControDev.
 */
public class Face9SyncFragment extends BaseFragment<Face9SyncPresenter> implements Face9SyncContract.View {

    /**
     * The bundle is empty, so callers pass no parameters.
     */
    public static Face9SyncFragment newInstance() {
        Bundle bundle = new Bundle();
        Face9SyncFragment fragment = new Face9SyncFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Filled in by Face9SyncFragment_ViewBinding from R.id.rl_titlebar and used to build the title
     * bar.
     */
    RelativeLayout mRlTitlebar;

    private WifiAdmin mWifiAdmin;
    private NewControlSyncAdapter mAdapter;
    /**
     * Passed to requestPermissions in resLocationPermission.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 0x123;

    /**
     * Registered on the host activity in initEventAndData and unregistered from it in onDestroy.
     */
    private NetworkReceiver networkReceiver;

    @Override
    protected void initInject() {
        // The presenter is set as Face9SyncFragment_MembersInjector shows, through
        // BaseFragment_MembersInjector.injectMPresenter.
        getFragmentComponent().inject(Face9SyncFragment.this);
    }

    //新控板同步
    private List<SyncDataEntity> syncDataList;
    /**
     * Backs the adapter directly. initRecyclerView hands this same list to setNewData, and
     * showNewControDev clears and refills it in place. Replacing it with a new list would leave
     * the adapter showing the old one.
     */
    private List<NewControlDevEntity> newControlList;
    /**
     * Filled in by Face9SyncFragment_ViewBinding from R.id.new_control_sync_rv. It also posts the
     * delayed device request in onLazyInitView.
     */
    RecyclerView newControlRecycleView;

    private AlertView lAlertView = null;
    private AlertView newControlAlertView;//新控板同步对话框
    private AlertView tipsView = null;
    private AlertView mAlertView = null;     //切换Wifi失败提示对话框
    /**
     * The board chosen by the last list click. The connect paths read its address, the tips dialog
     * reads its name and password, and event() compares against its name.
     */
    private NewControlDevEntity mCurrentNewControl;
    /**
     * True from the start of chargeWifi until a successful check or a matching WifiEvent. event()
     * acts only while it is set, and isConnectWifi never sets it.
     */
    private boolean isChargeWifi;
    /**
     * The latest connection-check subscription. chargeWifi and isConnectWifi each overwrite it,
     * and it is disposed on success, on a matching WifiEvent and in onDestroyView.
     */
    private Disposable chargeDis;


    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar).setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                }).setRightImage(R.mipmap.refresh).setTitleText(getString(R.string.face_sync_data));

        // throttleFirst lets at most one click per three-second window reach call, which only
        // shows a toast. The RxJava 1 Action1 is used because this RxBinding emits an RxJava 1
        // Observable.
        RxView.clicks(initTitleBar(mRlTitlebar).getIvRight())
                .throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showError(getString(R.string.get_ing_new_data));

                    }
                });

        // Created before showNewControDev can run so that method can clear it; it is also
        // recreated there if null.
        syncDataList = new ArrayList<>();

        //获取权限
        resLocationPermission();


        // WifiAdmin is created here and is used by onLazyInitView, the item click and every
        // connection step, so it must exist before any of them run.
        mWifiAdmin = new WifiAdmin(getContext());
        mWifiAdmin.openWifi();
        mWifiAdmin.clearWifi();

        //新控板同步
        initRecyclerView();//初始化RecycleView

        // The dialog stays up until the delayed task in onLazyInitView hides it.
        showProgress();

        //注册网络监听
        networkReceiver = new NetworkReceiver();
        // Wi-Fi state, network state and connectivity broadcasts go to NetworkReceiver. It is
        // registered on the activity, so onDestroy must unregister it on the activity as well.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //接受动态注册
        getActivity().registerReceiver(networkReceiver, filter);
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

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        // Starts a fresh scan; the one-second post below leaves time for it before the device list
        // is requested and matched against getWifiList.
        mWifiAdmin.startScan();

        newControlRecycleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // hideProgress runs as soon as getNewControlList returns.
                mPresenter.getNewControlList();
                hideProgress();
            }
        },1000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_contol_sync_layout;
    }

    private void initRecyclerView() {
        // The adapter is given newControlList itself, so changes made to that list are what it
        // shows.
        mAdapter = new NewControlSyncAdapter(R.layout.item_my_elevator);
        newControlRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        newControlRecycleView.setAdapter(mAdapter);
        newControlList = new ArrayList<>();
        mAdapter.setNewData(newControlList);

        newControlRecycleView.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes newControlList, the same list the adapter shows.
                mCurrentNewControl = newControlList.get(position);

                newControlAlertView = null;

                // Wi-Fi is turned on and a scan is started before the sheet appears, so the
                // board's network can be found once an action is picked.
                mWifiAdmin.openWifi();
                mWifiAdmin.startScan();
                //同步数据Dialog创建
                AlertView.Builder builder = new AlertView.Builder()
                        .setContext(getContext())
                        .setStyle(AlertView.Style.ActionSheet)
                        .setTitle(getString(R.string.tip_tips))
                        .setMessage(getString(R.string.please_near_device))
                        .setCancelText(getString(R.string.cancel));

                // The three action items come in order: face sync, the validity change and the
                // time-period change. Their indexes 0, 1 and 2 are the values passed to setType.
                builder.setDestructive(getString(R.string.sync_face), "修改有效期", "修改时段");
                //添加事件的监听
                builder.setOnItemClickListener(new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        // Each action sets the presenter's type before connectWifi, so the request
                        // that follows the connection already has that type. Any other position
                        // only closes the sheet.
                        switch (position) {
                            case 0://修改人脸数据
                                mPresenter.setType(0);
                                connectWifi();
                                break;
                            case 1://修改有效期
                                mPresenter.setType(1);
                                connectWifi();
                                break;
                            case 2://修改时段
                                mPresenter.setType(2);
                                connectWifi();
                                break;
                            default:
                                break;
                        }

                        // The sheet is closed after any item, including positions that start no
                        // action.
                        if (newControlAlertView != null && newControlAlertView.isShowing()) {
                            newControlAlertView.dismiss();
                        }
                    }
                });

                // Stored after build so the click handler above can find and dismiss this same
                // sheet.
                newControlAlertView = builder.build();

                newControlAlertView.show();
            }
        });

    }

    @Override
    public void showNewControDev(List<NewControlDevEntity> list) {
        // The shared list is cleared first, so a null or empty argument, or an empty scan, leaves
        // the adapter with no devices.
        newControlList.clear();
        if (list != null && list.size() > 0) {
            // Results come from WifiAdmin's last scan. Because this outer loop runs over them, a
            // device is listed only if its network was seen.
            List<ScanResult> scanResultList = mWifiAdmin.getWifiList();
            if (scanResultList != null && scanResultList.size() > 0) {
                for (ScanResult item : scanResultList) {
                    String wifiSSID = item.SSID;
                    if (!TextUtils.isEmpty(wifiSSID)) {
                        for (NewControlDevEntity wifiCardDev : list) {
                            //筛选扫描到的Wifi名称是否存在于设备列表中
                            if (wifiCardDev != null && !TextUtils.isEmpty(wifiCardDev.getWifi_name()) &&
                                    (wifiSSID.equals(wifiCardDev.getWifi_name()) || wifiSSID.contains(wifiCardDev.getWifi_name()))) {
                                //判断是重复
                                boolean flag = false;
                                // A matched entity is added to the list itself, after its name is
                                // replaced by the SSID. A later scan result that matches the same
                                // entity therefore finds it here and is skipped, so each entity is
                                // added at most once per call.
                                for (NewControlDevEntity listItem : newControlList) {
                                    if (listItem.getWifi_name().equals(wifiCardDev.getWifi_name())) {
                                        flag = true;
                                    }
                                }
                                if (!flag) {
                                    // The passed entity is changed in place. Its name becomes the
                                    // full SSID, which connectWifi, chargeWifi and event() then
                                    // compare against.
                                    wifiCardDev.setWifi_name(wifiSSID);
                                    String[] ips = wifiSSID.split("-");
                                    if (ips.length > 1) {
                                        wifiCardDev.setFace_ip(ips[1]);
                                    }
                                    newControlList.add(wifiCardDev);
                                }

                            }
                        }
                    }

                }
            }
        }

        // Sync data is reset to an empty list each time the device list is refreshed.
        if (syncDataList == null) {
            syncDataList = new ArrayList<>();
        }
        syncDataList.clear();
        mAdapter.setSyncData(syncDataList);
    }


    private void showChargeTips() {
        // Rebuilt whenever it is not showing, so its message carries the current board's name
        // and password.
        if (mAlertView == null || !mAlertView.isShowing()) {
            mAlertView = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(
                            getString(
                                    R.string.connect_fail_hand_connect,
                                    mCurrentNewControl.getWifi_name(),
                                    "<br>",
                                    mCurrentNewControl.getWifi_pwd()))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.ok))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // Position 0 is the OK item. It opens the system Wi-Fi settings so the
                            // user can join the board's network by hand, then starts isConnectWifi
                            // to check until the phone is on it.
                            if (position == 0) {
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivityForResult(intent, 0);
                                isConnectWifi();
                                mAlertView.dismiss();
                            }
                        }
                    }).build();
        }
        mAlertView.show();
    }

    private void isConnectWifi() {
        // The name is quoted before comparing with getCurrentWifiSSID, as in connectWifi.
        final String wifiSSID = "\"" + mCurrentNewControl.getWifi_name() + "\"";
        // Each attempt waits 550 ms and checks the current network. A failed check emits an empty
        // string, which doOnNext turns into the connecting dialog and the second map turns into
        // null. RxJava 2 treats a null from map as an error, and retryWhen with
        // NewRetryWithDelay(50, 0) resubscribes, repeating the wait and the check.
        chargeDis = Observable.just(wifiSSID)
                .delay(550L, TimeUnit.MILLISECONDS)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String wifiSSID) throws Exception {
                        // Runs after the delay on the delay operator's default scheduler, not the
                        // main thread. The check fails when the SSID differs or Wi-Fi is not
                        // connected.
                        if (!(wifiSSID.equals(mWifiAdmin.getCurrentWifiSSID())) || !NetworkUtils.isWifiConnected()) {
                            return "";
                        }
                        return wifiSSID;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String ssid) throws Exception {
                        if (TextUtils.isEmpty(ssid)) {
                            showProgress(getString(R.string.connect_wifi));
                        }
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String ssid) throws Exception {
                        if (TextUtils.isEmpty(ssid))
                            return null;
                        return ssid;
                    }
                })
                .retryWhen(new NewRetryWithDelay(50, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String ssid) throws Exception {
                        // On success, the password request goes to the board's address, the flag
                        // is cleared and the subscription is disposed.
                        hideProgress();
                        if (!TextUtils.isEmpty(ssid)) {
                            synchronized (Face9SyncFragment.this) {
                                mPresenter.getFace9DevicesPwd(mCurrentNewControl.getFace_ip());
                                isChargeWifi = false;
                                if (chargeDis != null) {
                                    chargeDis.dispose();
                                }
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Reached once retryWhen gives up: the dialog closes, the manual-connect
                        // tips are shown again and an error toast follows.
                        throwable.printStackTrace();
                        hideProgress();
                        showChargeTips();
                        showError(getString(R.string.switch_fail_re_switch));
                    }
                });
    }

    private void connectWifi() {
        // Counts as connected only when getCurrentWifiSSID equals the quoted stored name and Wi-Fi
        // is connected. Then the password request goes out at once; otherwise chargeWifi switches
        // networks first.
        if (!mWifiAdmin.getCurrentWifiSSID().equals("\"" + mCurrentNewControl.getWifi_name() + "\"") || !NetworkUtils.isWifiConnected()) {
            chargeWifi();
        } else {
            mPresenter.getFace9DevicesPwd(mCurrentNewControl.getFace_ip());
        }
    }

    private void chargeWifi() {
        // Set first, so a WifiEvent for the board that arrives during the switch can end the wait.
        isChargeWifi = true;
        mWifiAdmin.openWifi();
        showProgress(getString(R.string.charge_wifi));
        // The current network is dropped, and a configuration built from the board's name and
        // password with type argument 3 is added.
        mWifiAdmin.disconnectWifi(mWifiAdmin.getNetworkId());
        WifiConfiguration wifiCon = mWifiAdmin.CreateWifiInfo(mCurrentNewControl.getWifi_name(), mCurrentNewControl.getWifi_pwd(), 3);
        mWifiAdmin.addNetwork(wifiCon);
        final String wifiSSID = "\"" + mCurrentNewControl.getWifi_name() + "\"";
        // Works like isConnectWifi but waits 8 seconds. A failed check also drops the network and
        // adds the board's configuration again before signalling failure, and retryWhen uses
        // NewRetryWithDelay(1, 0).
        chargeDis = Observable.just(wifiSSID)
                .delay(8, TimeUnit.SECONDS)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String wifiSSID) throws Exception {
                        if (!(wifiSSID.equals(mWifiAdmin.getCurrentWifiSSID())) || !NetworkUtils.isWifiConnected()) {
                            mWifiAdmin.disconnectWifi(mWifiAdmin.getNetworkId());
                            WifiConfiguration wifiCon = mWifiAdmin.CreateWifiInfo(mCurrentNewControl.getWifi_name(), mCurrentNewControl.getWifi_pwd(), 3);
                            mWifiAdmin.addNetwork(wifiCon);
                            return "";
                        }
                        return wifiSSID;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String ssid) throws Exception {
                        if (TextUtils.isEmpty(ssid)) {
                            showProgress(getString(R.string.charge_wifi));
                        }
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(@NonNull String ssid) throws Exception {
                        if (TextUtils.isEmpty(ssid))
                            return null;
                        return ssid;
                    }
                })
                .retryWhen(new NewRetryWithDelay(1, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String ssid) throws Exception {
                        hideProgress();
                        // A non-empty value means the phone is on the board's network.
                        if (!TextUtils.isEmpty(ssid)) {
                            synchronized (Face9SyncFragment.this) {
                                mPresenter.getFace9DevicesPwd(mCurrentNewControl.getFace_ip());
                                isChargeWifi = false;
                                if (chargeDis != null) {
                                    chargeDis.dispose();
                                }
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        hideProgress();
                        // Falls back to the manual steps: the tips dialog lets the user join the
                        // network from settings, after which isConnectWifi checks again.
                        showChargeTips();
                        showError(getString(R.string.switch_fail_re_switch));
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The current network is removed only when its SSID contains one of these two fixed
        // markers; any other network is left configured.
        if (mWifiAdmin.getCurrentWifiSSID().contains("JT_7000B") || mWifiAdmin.getCurrentWifiSSID().contains("JT_8000C")) {
            mWifiAdmin.removeWifi(mWifiAdmin.getNetworkId());
        }

        // Open dialogs are dismissed and the pending connection check is disposed, so no callback
        // reaches the fragment after its views are gone.
        EventBus.getDefault().unregister(Face9SyncFragment.this);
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
        if (chargeDis != null) {
            chargeDis.dispose();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(WifiEvent wifiEvent) {
        synchronized (Face9SyncFragment.this) {
            if (wifiEvent != null) {
                String wifiSSID = wifiEvent.getSSID();
                if (!TextUtils.isEmpty(wifiSSID) && wifiSSID.length() > 2) {
                    String lwifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
                    KLog.w("TongBuElevatorFragment wifiInfo.getSSID() = " + lwifiSSID);
                    // Applies only during chargeWifi. When the joined network is the chosen
                    // board's, the wait ends and the dialog closes. The pending check is disposed,
                    // so its success callback, which sends getFace9DevicesPwd, does not run for
                    // this attempt.
                    if (isChargeWifi && mCurrentNewControl != null && lwifiSSID.equals(mCurrentNewControl.getWifi_name())) {
                        hideProgress();
                        isChargeWifi = false;
                        if (chargeDis != null) {
                            chargeDis.dispose();
                        }
                    }
                }
            }
        }
    }

    /**
     * api 23 需要添加位置权限否则 wifi列表数据为空
     */
    public void resLocationPermission() {
        // Below API 23 permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                // If the user declined before, a toast explains the need first. Either way, the
                // request is made whenever the permission is missing.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // 提示用户开启位置权限
                    Toast.makeText(getActivity(), R.string.open_location_premission, Toast.LENGTH_SHORT).show();
                }
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);

            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            // Pairs with registerReceiver in initEventAndData; both calls use the activity.
            getActivity().unregisterReceiver(networkReceiver);
        }
    }

    /**
     * Variant with a message, used by the Wi-Fi steps; the no-argument showProgress shows the
     * default dialog.
     */
    public void showProgress(String content) {
        showProgressDialog(content);
    }
}
