/*
 * Lists Bluetooth-enabled elevators from the presenter and walks the user from tapping a row to
 * syncing that elevator's records. The flow checks that Bluetooth is on, or asks the system to
 * enable it. It then requests location permission, plus Bluetooth permissions on newer SDKs, and
 * finally offers an action sheet to choose how to read. The tapped row's name, mac and id are kept
 * in fields so the later callbacks (activity result, permission result, action sheet) can pass
 * them to the presenter. While reading, the presenter drives a record-count dialog; its buttons
 * post a TypeEntity over EventBus, which this fragment receives and returns to the presenter
 * through dealRead.
 */
package com.norrano.elevator.ui.my.fragment;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.presenter.contract.my.BluetoothElevetorContract;
import com.norrano.elevator.presenter.my.BluetoothElevetorPresenter;
import com.norrano.elevator.ui.my.adapter.BluetoothElevatorAdapter;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

public class BluetoothElevetorFrament extends BaseFragment<BluetoothElevetorPresenter> implements BluetoothElevetorContract.View {
    /**
     * Links the system enable-Bluetooth screen started in turnOnBluetooth to its result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    /**
     * Elevator list; it must be set before onLazyInitView configures it.
     */
    RecyclerView rvList;
    private BluetoothElevatorAdapter mBluetoothElevatorAdapter;
    private AlertView alertView=null;
    private AlertView tipAlertView=null;
    /**
     * Selection state copied from the tapped row. These stay empty until a row is tapped, and
     * scanBlue's choices read them when calling syncElevatotRecord.
     */
    private String mac="";
    private String elevator="";
    private String elevatorId="";
    /**
     * Read mode passed to syncElevatotRecord; the action sheet sets it to "ble" or "card".
     */
    private String type="ble";
    /**
     * Record-count dialog. It is built on the first showAddRecordAlert call and reused afterwards.
     */
    private AlertView recordAlert=null;
    /**
     * Permission-denied dialog. It is built once in setGPS and reused.
     */
    private AlertView mAlertView = null;
    /**
     * Count label inside recordAlert's extra view. It stays null until showAddRecordAlert first
     * runs, so recordNum ignores counts that arrive earlier.
     */
    TextView mTextView;

    @Override
    protected int getLayoutId() {
        return  R.layout.fragment_bluetooth_elevator;
    }

    public static BluetoothElevetorFrament newInstance() {
        Bundle args = new Bundle();
        BluetoothElevetorFrament fragment = new BluetoothElevetorFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }


    @Override
    protected void initEventAndData() {
        // Registration here pairs with unregister in onDestroy; event(TypeEntity) only receives
        // dialog choices while the fragment is registered.
        EventBus.getDefault().register(this);
        mPresenter.initBle(getActivity());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
      EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The adapter and layout are set up on lazy init, before the fetch below fills them
        // through showContent.
        mBluetoothElevatorAdapter=new BluetoothElevatorAdapter(R.layout.item_my_elevator_dev);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        rvList.setAdapter(mBluetoothElevatorAdapter);
        rvList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the cv_click child select the row and start reading its records;
                // taps on other children of the row are ignored.
                if(view.getId()==R.id.cv_click){
                    elevator=mBluetoothElevatorAdapter.getItem(position).getCellName();
                    mac=mBluetoothElevatorAdapter.getItem(position).getMac();
                    elevatorId=mBluetoothElevatorAdapter.getItem(position).getDt_id();
                    KLog.e(elevator+"="+mac+"="+elevatorId);
                    // If Bluetooth is already on, go straight to the permission checks. Otherwise
                    // ask the system to enable it; the flow then resumes from onActivityResult on
                    // RESULT_OK.
                    if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        checkBluePermission();
                    } else {
                        turnOnBluetooth();
                    }
                }
            }
        });


        // The result arrives in showContent, which replaces the adapter's data.
        mPresenter.getBluetoothElevator();
    }

    @Override
    public void showError(String errorMsg) {
        showMyToast(errorMsg);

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
    public void showContent(List<BluetoothSltEntity> list) {
        mBluetoothElevatorAdapter.setNewData(list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the presenter's work for this activity and dismisses open dialogs before
        // closing Bluetooth.
        mPresenter.onDestroy(getActivity());
        dismissAlert();
        mPresenter.closeBluetooth();

    }

    @Override
    public void recordNum(int num) {
        if(mTextView!=null){
            // The count is turned into a string and formatted into the di_tiao resource.
            mTextView.setText(getString(R.string.di_tiao,num+""));
        }
    }

    @Override
    public void showAddRecordAlert() {
        // The dialog and its extra view are inflated only once. Every call resets the shown count
        // to "0" before showing, so each read starts its display from zero.
        if(recordAlert==null){
            ViewGroup g= (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.alertext_form, null);
            mTextView=g.findViewById(R.id.tv_num);
            if (recordAlert == null) {
                recordAlert = new AlertView(getString(R.string.tip_tips), getString(R.string.read_ing_elevator_record),
                        getString(R.string.cancel), null,
                        new String[]{getString(R.string.post)},
                        getActivity(),
                        AlertView.Style.Alert, new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 becomes code 0 and every other position becomes code 1. The
                        // code travels over EventBus to event(), which passes it to dealRead.
                        TypeEntity bean=new TypeEntity();
                        if(position==0){
                            bean.setCode(0);
                        }else{
                            bean.setCode(1);
                        }
                        EventBus.getDefault().post(bean);
                        recordAlert.dismissImmediately();
                    }

                }).addExtView(g);
            }
        }

        mTextView.setText(getString(R.string.di_tiao,"0"));
        recordAlert.show();

    }
    /**
     * With EventBus's default thread mode, this runs on the posting thread, here the dialog click.
     */
    @Subscribe
    public void event(TypeEntity bean) {
        mPresenter.dealRead(bean.getCode());
    }

    @Override
    public void dismissAlert() {
        // Only dialogs that exist and are showing get closed. tipAlertView and mAlertView are not
        // touched here.
        if(alertView!=null&&alertView.isShowing()){
            alertView.dismissImmediately();
        }

        if(recordAlert!=null&&recordAlert.isShowing()){
            recordAlert.dismissImmediately();
        }

    }

    @Override
    public void showProgress(String error) {
        showProgressDialog(error);
    }

    @Override
    public Activity getMContext() {
        return getActivity();
    }

    /**
     * 判断定位权限
     */
    public void checkBluePermission(){
        checkLocationPermission();
    }




    /**
     * 选择读取方式后同步电梯记录
     */
    public void scanBlue() {
        // Builds a new action sheet on each call, replacing the previous reference; the message
        // names the selected elevator. Position 0 reads by "ble" and position 1 by "card"; any
        // other position does nothing.
        tipAlertView = new AlertView.Builder().setContext(getContext())
                .setStyle(AlertView.Style.ActionSheet)
                .setTitle(getString(R.string.tip_tips))
                .setMessage(getString(R.string.record_read_tips,elevator)).setCancelText(getString(R.string.cancel))
                .setDestructive(getString(R.string.blue_record))
                .setOnItemClickListener(new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {

                        if(position==0){
                            type="ble";
                            mPresenter.syncElevatotRecord(getActivity(),type,mac,elevatorId);
                        }else if(position==1){
                            type="card";
                            mPresenter.syncElevatotRecord(getActivity(),type,mac,elevatorId);
                        }
                    }
                })
                .build();

        tipAlertView.show();

    }


    public void setGPS( ) {
        if (mAlertView == null) {
            // Shown when permissions are refused. Position -1 leaves the screen through a back
            // press, and position 0 opens this app's settings page.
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
                            }
                        }
                    })
                    .build();

        }
        mAlertView.show();

    }







    /**
     * 跳转到开启蓝牙界面
     */
    public void  turnOnBluetooth(){
        Intent bluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The user's answer comes back in onActivityResult under REQUEST_CODE_BLUETOOTH_ON.
        startActivityForResult(bluetoothIntent, REQUEST_CODE_BLUETOOTH_ON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e(new Gson().toJson(data));
        switch (requestCode) {
            case REQUEST_CODE_BLUETOOTH_ON:
                switch (resultCode) {
                    // 点击确认按钮
                    case Activity.RESULT_OK:
                        // Bluetooth is now on, so continue with the same permission step a tap
                        // takes when Bluetooth is already enabled.
                        checkLocationPermission();
                        break;
                    // 点击取消按钮或点击返回键
                    case Activity.RESULT_CANCELED:
                        showError(getString(R.string.need_location_premission));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Back closes the first showing dialog in this order: mAlertView, tipAlertView, alertView,
        // recordAlert. It consumes the press in that case; the default handling runs only when
        // none of them is showing.
        if(mAlertView!=null&&mAlertView.isShowing()){
            mAlertView.dismiss();
            return true;
        }
        if(tipAlertView!=null&&tipAlertView.isShowing()){
            tipAlertView.dismiss();
            return true;
        }
        if(alertView!=null&&alertView.isShowing()){
            alertView.dismiss();
            return true;
        }
        if(recordAlert!=null&&recordAlert.isShowing()){
            recordAlert.dismiss();
            return true;
        }

        return super.onBackPressedSupport();
    }



    /**
     * 检查定位权限
     */
     public void checkLocationPermission(){
         // On SDK S and above, scan, advertise and connect permissions are requested together with
         // location; below that, only location is requested. RxPermissions emits true only if
         // every requested permission is granted, which leads to scanBlue; otherwise setGPS shows
         // the settings prompt.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
             KLog.e("android6.0以上");
             new RxPermissions(getActivity()).
                     request(Manifest.permission.ACCESS_FINE_LOCATION,
                             Manifest.permission.ACCESS_COARSE_LOCATION,
                             Manifest.permission.BLUETOOTH_SCAN,
                             Manifest.permission.BLUETOOTH_ADVERTISE,
                             Manifest.permission.BLUETOOTH_CONNECT)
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
             new RxPermissions(getActivity()).
                     request(Manifest.permission.ACCESS_FINE_LOCATION,
                             Manifest.permission.ACCESS_COARSE_LOCATION)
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

    /**
     * 转到权限设置界面
     */
    private void getAppDetailSettingIntent() {
    Intent intent = new Intent();
    // NEW_TASK is set and the data URI is built from this app's package name, so the system opens
    // this app's details page.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), "TongBuElevatorFragment"));
    startActivity(intent);
    }


    /**
     * Non-static inner class, so each instance refers to its fragment. It carries the record
     * dialog's choice code from the click to event().
     */
    public class TypeEntity implements Serializable {

        private int code;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
