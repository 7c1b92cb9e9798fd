/*
 * Shows the user's elevator entries in a list and lets the user start a sync for one entry. It is
 * the view side of TongBuElevatorContract, and TongBuElevatorPresenter does the data, Bluetooth
 * and sync work. Setup registers with EventBus, requests data with getBaseInfo(true) and calls
 * initBle at once. After one second it runs a chain of permission checks that reaches scanBlue
 * only when every needed permission is granted. Tapping a row opens a confirm dialog chosen by the
 * entry type, and the presenter reports the outcome through updateCurrentElevator, which edits
 * mCurrentElevator in place. The isBack flag, set when leaving, cancels the delayed check, and
 * onDestroyView releases the presenter, EventBus and any open dialogs.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jakewharton.rxbinding.view.RxView;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.my.MyElevatorBean;
import com.norrano.elevator.model.event.UpdateSyncDateEvent;
import com.norrano.elevator.presenter.contract.my.TongBuElevatorContract;
import com.norrano.elevator.presenter.my.TongBuElevatorPresenter;
import com.norrano.elevator.ui.my.adapter.TongBuElevatorAdapter;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

public class TongBuElevatorFragment extends BaseFragment<TongBuElevatorPresenter> implements TongBuElevatorContract.View {


    /**
     * Request code for the system enable-Bluetooth dialog; onActivityResult matches on it to pick
     * the branch for that result.
     */
    public static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    RelativeLayout mRlTitlebar;
    RecyclerView rvTongbuElevator;
    private TongBuElevatorAdapter mTongBuElevatorAdapter;
    /**
     * When true, the next showContent clears the list before adding rows; when false it appends.
     * Only isNewDate changes it.
     */
    private boolean newData = true;
    /**
     * Row list given to the adapter in initRecyclerView; it stays null until then. showContent
     * clears and fills it and then notifies the adapter.
     */
    private List<MyElevatorBean> mDtListBean = null;
    /**
     * Row last tapped. The dialog callbacks and updateCurrentElevator read this field when they
     * run, so a second tap before the presenter answers moves the update onto the newer row.
     */
    private MyElevatorBean mCurrentElevator;
    /**
     * Settings dialog from showGrant, built on first use and reused after that.
     */
    private AlertView lAlertView = null;
    /**
     * Set when the user leaves the screen. It blocks a second back press from the title bar and
     * stops the one-second delayed permission check.
     */
    private boolean isBack = false;


    /**
     * Passes an empty arguments bundle, so the fragment reads no arguments.
     */
    public static TongBuElevatorFragment newInstance() {
        Bundle args = new Bundle();
        TongBuElevatorFragment fragment = new TongBuElevatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tongbu_elevator;
    }

    @Override
    protected void initInject() {
        // Fills mPresenter through the fragment component; every presenter call below depends on
        // it.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        // Paired with the unregister in onDestroyView; without it, event() would never receive
        // UpdateSyncDateEvent.
        EventBus.getDefault().register(this);
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            // isBack is also read by the delayed runnable below, so leaving here
                            // cancels the permission check as well.
                            if (!isBack) {//防止两次控制点击后台调用
                                isBack = true;
                                getActivity().onBackPressed();

                            }

                        }

                    }
                })
                .setRightText(getString(R.string.refresh))
                .setTitleText(getString(R.string.sync_data));
        // Runs before getBaseInfo so that the adapter and mDtListBean exist before any rows reach
        // showContent.
        initRecyclerView();
        mPresenter.getBaseInfo(true);
        ImageView ivRight = initTitleBar(mRlTitlebar).getIvRight();
        // throttleFirst passes the first tap and drops the rest for 3 seconds. For example, taps
        // at 0 s, 1 s and 3.5 s send two refreshes, at 0 s and 3.5 s.
        RxView.clicks(ivRight).throttleFirst(3, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mPresenter.getBaseInfo(true);
            }
        });
        // The progress dialog covers the one-second wait before the permission check starts.
        showProgress();
        // Cleared so that only a back press during the next second cancels the delayed check.
        isBack = false;
        ivRight.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isBack) {
                    hideProgress();
                    checkScanPermissions();//检测蓝牙权限
                }

            }
        }, 1000);
        // Called right away, so it runs before the delayed permission check and before scanBlue.
        mPresenter.initBle(getActivity());

    }

    private void initRecyclerView() {
        mTongBuElevatorAdapter = new TongBuElevatorAdapter(R.layout.item_my_elevator);
        rvTongbuElevator.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvTongbuElevator.setAdapter(mTongBuElevatorAdapter);
        mDtListBean = new ArrayList<>();
        mTongBuElevatorAdapter.setNewData(mDtListBean);
        rvTongbuElevator.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row found at the tapped position becomes mCurrentElevator before any check,
                // so even a rejected tap replaces the previous row.
                mCurrentElevator = (MyElevatorBean) mTongBuElevatorAdapter.getItem(position);
                // Rows whose mac name is "01" are refused with a toast and get no dialog.
                if ("01".equals(mCurrentElevator.getMacName())) {
                    showError(getString(R.string.not_need_sync));
                    return;
                }
                // updateCurrentElevator sets card state "4" after most results, so a row updated
                // that way ignores later taps with no message.
                if ("4".equals(mCurrentElevator.getCardState())) {
                    return;
                }
                String msg = "";

                // Types "7" and "8" go to goToFingerSync, and types "1" to "5" go to getTongBu.
                // Any other type, including an unknown one, opens nothing.
                switch (mCurrentElevator.getType()) {
                    case "7":
                    case "8"://指纹
                        msg = getString(R.string.need_sync_ensure_sync, mCurrentElevator.getDt_name());
                        new AlertView.Builder().setContext(getContext())
                                .setStyle(AlertView.Style.Alert)
                                .setTitle(getString(R.string.tip_tips))
                                .setMessage(msg)
                                .setCancelText(getString(R.string.cancel))
                                .setDestructive(getString(R.string.immediately_sync))
                                .setOthers(null)
                                .setOnItemClickListener(new OnAlertItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        // Only position 0 starts the sync; any other position does
                                        // nothing here.
                                        if (position == 0) {
                                            mPresenter.goToFingerSync(mCurrentElevator);
                                        }
                                    }
                                }).build()
                                .show();
                        return;
                    case "1":
                    case "2":
                        // Builds two lines, the validity end and the rlcqx value, joined with a
                        // <br> tag.
                        msg = getString(R.string.validity_time, mCurrentElevator.getYxq_end());
                        msg += "<br>" + getString(R.string.lc_validity, mCurrentElevator.getRlcqx());
                        new AlertView.Builder().setContext(getContext())
                                .setStyle(AlertView.Style.Alert)
                                .setTitle(getString(R.string.tip_tips))
                                .setMessage(msg)
                                .setCancelText(getString(R.string.cancel))
                                .setDestructive(getString(R.string.immediately_sync))
                                .setOthers(null)
                                .setOnItemClickListener(new OnAlertItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        if (position == 0) {
                                            mPresenter.getTongBu(mCurrentElevator);
                                        }
                                    }
                                }).build()
                                .show();
                        return;
                    case "3":
                    case "4":
                    case "5":
                        // Types "3" to "5" show only the elevator name before the same getTongBu
                        // call.
                        msg = mCurrentElevator.getDt_name();
                        new AlertView.Builder().setContext(getContext())
                                .setStyle(AlertView.Style.Alert)
                                .setTitle(getString(R.string.tip_tips))
                                .setMessage(msg)
                                .setCancelText(getString(R.string.cancel))
                                .setDestructive(getString(R.string.immediately_sync))
                                .setOthers(null)
                                .setOnItemClickListener(new OnAlertItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        if (position == 0) {
                                            mPresenter.getTongBu(mCurrentElevator);
                                        }
                                    }
                                }).build()
                                .show();
                        return;
                }

            }
        });

    }


    @Override
    public void updateCurrentElevator(String result) {
        switch (result == null ? "" : result) {
            case "100200":
            case "更新用户":
                mCurrentElevator.setCardState("4");
                mCurrentElevator.setReg_state("1");
                break;
            case "100500":
            case "挂失更新":
                mCurrentElevator.setCardState("3");
                mCurrentElevator.setLoss_state("1");
                break;
            case "100700":
            case "删除用户":
                mCurrentElevator.setCardState("5");
                mCurrentElevator.setDel_state("1");
                break;
            default:
                mCurrentElevator.setCardState("4");
                break;
        }
        mTongBuElevatorAdapter.notifyDataSetChanged();
    }


    @Override
    public void showContent(List<MyElevatorBean> dtListBean) {
        if (newData) {
            mDtListBean.clear();
            mTongBuElevatorAdapter.notifyDataSetChanged();
        }
        // Null or empty input adds nothing.
        if (dtListBean != null && dtListBean.size() > 0) {
            mDtListBean.addAll(dtListBean);
            KLog.e("   showContent = " + mDtListBean);
            mTongBuElevatorAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void event(UpdateSyncDateEvent event) {
        if (event == null) {
            return;
        }
        if ("MainActivity".equals(event.getWhat()) && event.isRefresh()) {
            mPresenter.showElevatorList();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.colseBlooth();
        mPresenter.stopScanBluetooth();
        EventBus.getDefault().unregister(this);
        if (lAlertView != null) {
            if (lAlertView.isShowing()) {
                lAlertView.dismissImmediately();
            }
        }
        if (mAlertView != null) {
            if (mAlertView.isShowing()) {
                mAlertView.dismissImmediately();
            }
        }
        if (mAlertView2 != null) {
            if (mAlertView2.isShowing()) {
                mAlertView2.dismissImmediately();
            }
        }
        hideProgress();
        mPresenter.onDestroy(getActivity());

    }

    @Override
    public void isNewDate(boolean newData) {
        // Sets whether the next showContent replaces the list or appends to it.
        this.newData = newData;

    }

    @Override
    public void showProgress(String msg) {
        showProgressDialog(msg);
    }

    @Override
    public List<MyElevatorBean> getAdapterDate() {
        return mTongBuElevatorAdapter.getData();
    }

    @Override
    public void showGrant() {
        if (lAlertView == null) {
            lAlertView = new AlertView.Builder().setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.read_imei_auth_alert))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.goto_author))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                getActivity().startActivity(intent);
                            }

                        }
                    }).build();

        }
        lAlertView.show();
    }

    @Override
    public void showError(String msg) {
        showMyToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }


    private void checkScanPermissions() {
        // Checks fine location, then coarse location, then on Android 12 (S) and above Bluetooth
        // scan and connect. The first missing permission shows showGrant2 and stops the chain, and
        // only a fully granted set reaches scanBlue. Whatever shouldShowRequestPermissionRationale
        // returns, the same dialog appears.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                showGrant2();
            } else {
                showGrant2();
            }
            return;
        }

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                showGrant2();
            } else {
                showGrant2();
            }
            return;
        }


        // Below Android 12 the Bluetooth scan and connect checks are skipped, and location alone
        // decides.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
//进行检查
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                //带“不再提醒”的回调
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_SCAN)) {
                    showGrant2();
                } else {
                    showGrant2();
                }
                return;
            }

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.BLUETOOTH_CONNECT)) {
                    showGrant2();
                } else {
                    showGrant2();
                }
                return;
            }

        }
        scanBlue();

    }


    //GPS 相关授权
    private AlertView mAlertView2 = null;

    /**
     * Built once and reused. Position 0 calls checkLocationPermission 500 ms later on the
     * fragment's root view; the try block catches a failure such as getView() returning null after
     * the view is gone.
     */
    public void showGrant2() {
        if (mAlertView2 == null) {
            mAlertView2 = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.scan_info_permission))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.goto_author))
                    .setOthers(null)
                    .setOnItemClickListener((o, position) -> {
                        if (position == 0) {
                            try {
                                getView().postDelayed(this::checkLocationPermission, 500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }).build();
        }
        mAlertView2.show();

    }

    /**
     * End point of both permission paths, reached only when the permissions checked on that path
     * are all granted; it hands the rest to firstUpdateData.
     */
    public void scanBlue() {

        mPresenter.firstUpdateData();


    }

    /**
     * Dialog for setGPS, built on first use.
     */
    private AlertView mAlertView = null;

    /**
     * Shown when the runtime permission request is denied. Position -1 leaves the screen, and
     * position 0 opens the app settings through getAppDetailSettingIntent, which also leaves the
     * screen.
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
                            switch (position) {
                                case -1:
                                    getActivity().onBackPressed();

                                    break;
                                case 0:
                                    getAppDetailSettingIntent();/*：Set the location access permission*/
                                    break;
                            }

                        }
                    }).build();
        }
        mAlertView.show();


    }


    /**
     * The user's answer arrives in onActivityResult under REQUEST_CODE_BLUETOOTH_ON.
     */
    public void turnOnBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, REQUEST_CODE_BLUETOOTH_ON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes fall through with no action.
        switch (requestCode) {
            case REQUEST_CODE_BLUETOOTH_ON:
                switch (resultCode) {
                    // 点击确认按钮
                    case Activity.RESULT_OK:
                        checkLocationPermission();

                        break;
                    // 点击取消按钮或者直接按返回键
                    case Activity.RESULT_CANCELED:
                        showError(getString(R.string.blue_close_open_blue));
                        getActivity().onBackPressed();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    public void checkLocationPermission() {
        // On Android 12 and above it requests location plus Bluetooth scan, advertise and connect;
        // below that, location only. RxPermissions emits true only when every requested permission
        // is granted, which leads to scanBlue; otherwise setGPS offers the settings page. Errors
        // are only printed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (getActivity() == null) {
                return;
            }
            new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_ADVERTISE,
                            Manifest.permission.BLUETOOTH_CONNECT
                    )
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                scanBlue();

                            } else {
                                setGPS();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else {
            new RxPermissions(getActivity())
                    .request(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                scanBlue();

                            } else {
                                setGPS();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Set the permissions
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        // The new-task flag starts settings as its own task. Right after that the screen is closed
        // with a back press, so the user comes back to the previous screen.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a package: URI for this app, with the class simple name as the URI fragment.
        localIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), TongBuElevatorFragment.class.getSimpleName()));
        startActivity(localIntent);
        getActivity().onBackPressed();
    }

    @Override
    public boolean onBackPressedSupport() {
        // Marks the screen as left before the normal back handling, so the delayed permission
        // check and the title-bar handler do nothing afterward.
        isBack = true;
        return super.onBackPressedSupport();
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }
}
