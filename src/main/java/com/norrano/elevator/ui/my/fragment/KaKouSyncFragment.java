/*
 * Lists nearby Bluetooth readers that belong to the user's current community and lets the user
 * push a card or door registration to one of them. initEventAndData reads the member info passed
 * to newInstance, registers mReceiver and calls searchDeviceAfter. That method builds the expected
 * device list from the cached community info, and searchStart then runs a two-second LE scan whose
 * callback turns matching advertisers into rows. A confirmed row tap runs syncData, which picks a
 * Register and hands it to go to connect through LeProxy. mReceiver then writes the Register once
 * connected, and on the reply updates the row, reports the new state through tongBuCardState and
 * releases the link. The steps share mCurrentElevator, mReg, mCurrentMac, isConnecting and
 * newKakouMac, so each must be set before the next step reads it.
 */
package com.norrano.elevator.ui.my.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.SimpleFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.my.MakeBloothBean;
import com.norrano.elevator.model.bean.my.MyDoorAndElevatorBean;
import com.norrano.elevator.model.bean.my.MyElevatorBean;
import com.norrano.elevator.model.bean.my.UpdateCardState;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.ui.my.adapter.KaKouSyncAdapter;
import com.norrano.elevator.util.DateUtil;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;
import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.entity.Register;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import butterknife.BindView;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 蓝牙卡同步
 */

public class KaKouSyncFragment extends SimpleFragment {

    /**
     * Sent with an empty bundle through setFragmentResult after each successful write, so the
     * caller only learns that something changed.
     */
    private static final int RESULT_CODE_TONGBUKAKOU = 0x4567;
    @BindView(R.id.rl_titlebar)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.rv_tongbu_elevator)
    RecyclerView rvTongbuElevator;
    private KaKouSyncAdapter mTongBuElevatorAdapter;
    /**
     * Rows found by the scan and shown by the adapter; cleared at every scan start and only
     * appended to afterwards.
     */
    private ArrayList<MyElevatorBean> mDtListBean;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Register chosen by syncData and stored by go; mReceiver writes it on connect and
     * tongBuCardState reads its note and mark.
     */
    private Register mReg;
    private LeProxy mLeProxy;
    private RetrofitHelper mRetrofitHelper;
    private LiteOrmHelper mLiteOrmHelper;
    /**
     * Row the user last tapped; syncData reads its MACs and mReceiver rewrites its state flags
     * after a reply.
     */
    private MyElevatorBean mCurrentElevator;
    private SpUtilsHelper mSpUtilsHelper;
    /**
     * Current community info loaded from the local database in searchDeviceAfter; the expected
     * device list is built from it.
     */
    private UserInfoBean.InfoBean.XiaoquInfoBean bean;
    /**
     * Left by syncData's loops at the colon-formatted MAC of the last entry examined when it
     * matched the row, otherwise empty; sent to the server as the device MAC.
     */
    private String newKakouMac;
    /**
     * Member info passed through newInstance; source of the phone MAC, user id, community id and
     * the card and door lists used for matching.
     */
    private EelevatorMemeberBean.ResultBean.InfoBean infoBean;
    /**
     * Devices the community expects, built by searchDeviceAfter; null until then, and the scan
     * callback matches advertised names against it.
     */
    private List<MyDoorAndElevatorBean> lMyDoorAndElevatorBeans = null;

    /**
     * Puts infoBean under the key "infoBean", which initEventAndData reads back; any screen that
     * starts this fragment another way gets sent back at once.
     */
    public static KaKouSyncFragment newInstance(EelevatorMemeberBean.ResultBean.InfoBean infoBean) {

        Bundle args = new Bundle();
        KaKouSyncFragment fragment = new KaKouSyncFragment();
        args.putSerializable("infoBean", infoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tongbu_elevator;
    }

    /**
     * Empty overload; all setup happens in the no-argument version below.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    /**
     * Order matters: the recycler view and its list must exist before the scan adds rows, and the
     * receiver must be registered before any connect, or the connected broadcast would be missed.
     */
    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                })
                .setTitleText(getString(R.string.sync_blue_card));
        initRecyclerView();

        // Leaves before any helper or receiver is set up when the member info is missing.
        if (getArguments() == null || getArguments().getSerializable("infoBean") == null ) {
            getActivity().onBackPressed();
            return;
        }
        infoBean = (EelevatorMemeberBean.ResultBean.InfoBean) getArguments().getSerializable("infoBean");
        if (infoBean == null) {
            getActivity().onBackPressed();
            return;
        }


        mLiteOrmHelper = new LiteOrmHelper(getContext());

        mRetrofitHelper = new RetrofitHelper();

        mSpUtilsHelper = new SpUtilsHelper();

        mLeProxy = LeProxy.getInstance();

        // Turns the adapter on without asking the user when it is off, then scans straight away.
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }

        // Only these two actions reach mReceiver, and its switch handles exactly these strings.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        intentFilter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);

        // Builds the expected device list and starts the first scan.
        searchDeviceAfter();

    }



    /**
     * mDtListBean is handed to the adapter here; later code edits this list and calls
     * notifyDataSetChanged rather than passing new data.
     */
    private void initRecyclerView() {
        mTongBuElevatorAdapter = new KaKouSyncAdapter(R.layout.item_my_elevator);
        rvTongbuElevator.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvTongbuElevator.setAdapter(mTongBuElevatorAdapter);

        mDtListBean = new ArrayList<>();
        mTongBuElevatorAdapter.setNewData(mDtListBean);
        rvTongbuElevator.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Stored for syncData, go and mReceiver, which all act on the last tapped row.
                mCurrentElevator = (MyElevatorBean) mTongBuElevatorAdapter.getItem(position);


                // Taps on rows whose work is already done are ignored. For example, a door row
                // mapped from reg_state "4" gets card state "4", and one mapped from "6" gets card
                // state "5" with del_state "1", so neither opens the dialog.
                String card_state = mCurrentElevator.getCardState();
                if ("1".equals(card_state) && "1".equals(mCurrentElevator.getReg_state())) {
                    return;
                }
                if ("3".equals(card_state) && "1".equals(mCurrentElevator.getLoss_state())) {
                    return;
                }
                if ("5".equals(card_state) && "1".equals(mCurrentElevator.getDel_state())) {
                    return;
                }
                if ("4".equals(card_state)) {
                    return;
                }

                // Shows the row's validity end and rlcqx joined by "<br>" so the user sees what
                // will be written.
                String alert_kakou_msg = getString(R.string.validity_time, mCurrentElevator.getYxq_end()) + "<br>"
                        + getString(R.string.lc_validity, mCurrentElevator.getRlcqx());

                new AlertView.Builder().setContext(getContext())
                        .setStyle(AlertView.Style.Alert)
                        .setTitle(getString(R.string.tip_tips))
                        .setMessage(alert_kakou_msg)
                        .setCancelText(getString(R.string.cancel))
                        .setDestructive(getString(R.string.immediately_sync))
                        .setOthers(null)
                        .setOnItemClickListener(new OnAlertItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position1) {
                                //position == 0 同步数据
                                if (position1 == 0) {
                                    // Only position 0, the destructive "sync now" button, starts
                                    // the sync; other buttons just close the dialog.
                                    syncData();
                                }
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    /**
     * Picks one Register for the tapped row and connects with it. Card entries are tried first:
     * reg_state "0" gives type 100200, otherwise del_state "0" gives 100700, with the card id as
     * note. If no card entry yields one, door entries are tried: reg_state "1" gives 100200 and
     * "5" gives 100700, with the door's dId as note. The first hit calls go and stops the search.
     */
    private void syncData() {
        String phone_mac = infoBean.getMac();
        String user_id = infoBean.getXiaoqu_info().getUser_id();

        // falseMac is the colon-free MAC the scan callback stored, so it is compared with list
        // MACs after their colons are stripped.
        String dev_mac = mCurrentElevator.getFalseMac();

        // Stops silently, with no toast, when the member has an empty phone MAC.
        if ("".equals(phone_mac)) {
            return;
        }
        //注册的是卡
        boolean isOK = false;
        if (infoBean.getXiaoqu_info().getBlue_card() != null
                && infoBean.getXiaoqu_info().getBlue_card().size() > 0) {
            List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CardInfoBean> dt_list1 = infoBean.getXiaoqu_info().getBlue_card();
            // The labelled break leaves the loop at the first usable card entry.
            label:
            {
                for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CardInfoBean bean1 : dt_list1) {
                    // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", the form falseMac uses.
                    String dt_mac1 = bean1.getDt_mac().replace(":", "");
                    if (!TextUtils.isEmpty(dev_mac) && dt_mac1.contains(dev_mac)) {
                        newKakouMac = bean1.getDt_mac();
                    } else {
                        newKakouMac = "";
                    }
                    Register reg = null;
                    if (!TextUtils.isEmpty(dev_mac) && dt_mac1.contains(dev_mac)) {
                        if ("0".equals(bean1.getReg_state())) {
                            reg = new Register();
                            reg.PhoneMac = phone_mac;
                            reg.note = bean1.getCard_id();
                            reg.type = 100200;
                            reg.mark = user_id;
                        } else if (!TextUtils.isEmpty(dev_mac) && dt_mac1.contains(dev_mac)
                                && "0".equals(bean1.getDel_state())) {
                            reg = new Register();
                            reg.PhoneMac = phone_mac;
                            reg.note = bean1.getCard_id();
                            reg.type = 100700;
                            reg.mark = user_id;
                        }
                    }
                    if (reg != null) {
                        isOK = true;
                        // Connects to the scanned address held in dt_mac, not to the list MAC, and
                        // passes the advertised name along.
                        go(mCurrentElevator.getDt_mac(), mCurrentElevator.getDev_name(), reg);
                        break label;
                    }
                }
            }
        }
        // Door entries are only tried when no card entry produced a Register.
        if (!isOK) {
            if (infoBean.getXiaoqu_info().getDoor_list() != null
                    && infoBean.getXiaoqu_info().getDoor_list().size() > 0) {
                List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean> dt_list1 = infoBean.getXiaoqu_info().getDoor_list();
                mainFor:
                for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean bean2 : dt_list1) {
                    String dt_mac1 = "";
                    // Door entries without a MAC can never match, so they are skipped, and
                    // newKakouMac keeps its earlier value.
                    if (TextUtils.isEmpty(bean2.getDoor_mac())) {
                        continue;
                    }
                    dt_mac1 = bean2.getDoor_mac().replace(":", "");

                    if (!TextUtils.isEmpty(dev_mac) && dt_mac1.contains(dev_mac)) {
                        newKakouMac = bean2.getDoor_mac();
                    } else {
                        newKakouMac = "";
                    }
                    Register reg = null;
                    if (!TextUtils.isEmpty(dev_mac) && dt_mac1.contains(dev_mac)) {
                        String reg_state = bean2.getReg_state();
                        // Any reg_state other than "1" or "5" leaves reg null, and the loop moves
                        // on to the next door.
                        switch (reg_state) {
                            case "1":
                                reg = new Register();
                                reg.PhoneMac = phone_mac;
                                reg.note = bean2.getdId();
                                reg.type = 100200;
                                reg.mark = user_id;
                                break;
                            case "5":

                                reg = new Register();
                                reg.PhoneMac = phone_mac;
                                reg.note = bean2.getdId();
                                reg.type = 100700;
                                reg.mark = user_id;
                                break;
                        }

                        if (reg != null) {
                            isOK = true;
                            go(mCurrentElevator.getDt_mac(), mCurrentElevator.getDev_name(), reg);
                            break mainFor;
                        }

                    }
                }
            }
        }
        // Reached when neither list gave a Register for this row.
        if (!isOK) {
            showToast(getString(R.string.no_data_sync));
        }

    }

    /**
     * Fills newId from the community, records the target in mReg, mCurrentMac and mCurrentDevName,
     * and starts an LE connection. A 10-second timer then calls release if isConnecting is still
     * true. Only release clears that flag, and mReceiver calls release after the first reply, so
     * the timer also ends sessions that connect but never answer.
     */
    private void go(String mac, String devName, Register reg) {
        if (reg == null) {
            showToast(getString(R.string.no_sync_data));
            return;
        }
        reg.newId = infoBean.getXiaoqu_info().getNewid();
        mReg = reg;
        showProgressDialog(getString(R.string.connecting));
        mCurrentMac = mac;
        mCurrentDevName = devName;
        isConnecting = true;
        mLeProxy.connect(mac, true);
        // Cancels an earlier attempt's timer so it cannot release this new connection.
        if (rxSubscription2 != null) {
            rxSubscription2.unsubscribe();
        }
        // 连接超时后释放
        rxSubscription2 = Observable.just(mCurrentMac)
                .delay(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (isConnecting) {
                            release();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        release();
                        throwable.printStackTrace();
                    }
                });
    }

    public void searchDeviceAfter() {
        // Reads the current community from the local database and shared preferences; with no
        // community, or with neither doors nor elevators, it toasts and does not scan.
        bean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (bean == null) {
            showToast(getString(R.string.user_no_exist));
            return;
        }
        if ((bean.getDt_list() == null || bean.getDt_list().size() == 0)
                && (bean.getDoor_list() == null || bean.getDoor_list().size() == 0)) {
            showToast(getString(R.string.no_device_));
            return;
        }
        // Rebuilt on every call: doors first, then elevators.
        lMyDoorAndElevatorBeans = new ArrayList<>();
        if (bean.getDoor_list() != null && bean.getDoor_list().size() > 0) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean : bean.getDoor_list()) {
                MyDoorAndElevatorBean item = new MyDoorAndElevatorBean();
                item.setDt_mac(doorListBean.getDoor_mac());
                item.setDt_name(doorListBean.getDoor_name());
                // 设备列表中有同一蓝牙地址时使用其名称
                if (bean.getDevice_list() != null && !bean.getDevice_list().isEmpty()) {
                    for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : bean.getDevice_list()) {
                        if (!TextUtils.isEmpty(device.getBlue_mac())
                                && device.getBlue_mac().equals(doorListBean.getDoor_mac())) {
                            item.setDt_name(device.getDt_name());
                            break;
                        }
                    }
                }
                item.setType(doorListBean.getType());
                // Door entries take lcqx, rlcqx and the validity end from the community level.
                item.setLcqx(bean.getLcqx());
                item.setRlcqx(bean.getRlcqx());
                item.setYxq_end(bean.getYxq_end());
                item.setReg_state(doorListBean.getReg_state());
                lMyDoorAndElevatorBeans.add(item);
            }
        }
        if (bean.getDt_list() != null && bean.getDt_list().size() > 0) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dtListBean : bean.getDt_list()) {
                MyDoorAndElevatorBean item = new MyDoorAndElevatorBean();
                item.setCard_state(dtListBean.getCard_state());
                item.setDt_id(dtListBean.getDt_id());
                item.setDt_mac(dtListBean.getDt_mac());
                item.setDt_name(dtListBean.getDt_name());
                if (bean.getDevice_list() != null && !bean.getDevice_list().isEmpty()) {
                    for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : bean.getDevice_list()) {
                        if (!TextUtils.isEmpty(device.getBlue_mac())
                                && device.getBlue_mac().equals(dtListBean.getDt_mac())) {
                            item.setDt_name(device.getDt_name());
                            break;
                        }
                    }
                }
                item.setType(dtListBean.getType());
                item.setDel_state(dtListBean.getDel_state());
                item.setReg_state(dtListBean.getReg_state());
                item.setLoss_state(dtListBean.getLoss_state());
                // Elevator entries take the validity end and lcqx from each elevator, but rlcqx
                // from the community level.
                item.setYxq_end(dtListBean.getYxq_end());
                item.setLcqx(dtListBean.getLcqx());
                item.setRlcqx(bean.getRlcqx());
                lMyDoorAndElevatorBeans.add(item);
            }
        }
        searchStart();
    }

    /**
     * Clears the shown rows, scans for 2000 ms, then stops the scan and hides the dialog on the
     * main thread. The timer is kept through addSubscrebe.
     */
    private void searchStart() {
        if (lMyDoorAndElevatorBeans == null || lMyDoorAndElevatorBeans.size() == 0) {
            showToast(getString(R.string.no_data_sync));
            return;
        }
        showProgressDialog();
        // Clearing first means rows from an earlier scan never sit next to new ones.
        mDtListBean.clear();
        mTongBuElevatorAdapter.notifyDataSetChanged();
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        KLog.e(new Gson().toJson(lMyDoorAndElevatorBeans));
        // 扫描 2 秒后停止
        addSubscrebe(Observable.just(true)
                .delay(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        hideProgressDialog();
                    }
                }));
    }


    /**
     * For each advertiser whose name contains "ID", adds at most one row. The advertiser must not
     * already be listed, and its name must contain the colon-free MAC of an expected device. The
     * row's state then comes from the matching card entry or, failing that, the matching door
     * entry.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            KLog.e("  mLeScanCallback = " + device.getName());
            KLog.e("  mLeScanCallback = " + device.getAddress());
            // Devices without a name, or whose name lacks "ID", are dropped before any matching.
            if (device.getName() == null || !device.getName().contains("ID")) {
                return;
            }

            // Advertisements repeat during a scan, so a device whose name already contains a
            // listed row's falseMac is not added again.
            boolean isNew = true;
            if (mDtListBean != null && mDtListBean.size() > 0) {
                for (MyElevatorBean myDoorAndElevatorBean : mDtListBean) {
                    if (device.getName() != null && myDoorAndElevatorBean.getFalseMac() != null
                            && device.getName().contains(myDoorAndElevatorBean.getFalseMac())) {
                        isNew = false;
                    }
                }
            }
            if (isNew) {
                for (final MyDoorAndElevatorBean myDoorAndElevatorBean : lMyDoorAndElevatorBeans) {
                    final String dt_mac1 = myDoorAndElevatorBean.getDt_mac().replace(":", "");
                    if (device.getName() != null && device.getName().contains(dt_mac1)) {
                        // A card entry with the same MAC wins over a door entry, because the
                        // return below skips the door lookup.
                        if (infoBean.getXiaoqu_info().getBlue_card() != null) {
                            List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CardInfoBean> dt_list1 = infoBean.getXiaoqu_info().getBlue_card();
                            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CardInfoBean bean1 : dt_list1) {
                                String dt_mac = bean1.getDt_mac().replace(":", "");
                                if (dt_mac1.equals(dt_mac)) {
                                    MyElevatorBean dt = new MyElevatorBean();
                                    // Card state comes from the community, while the reg, loss and
                                    // del flags come from the matched card entry.
                                    dt.setCardState(infoBean.getXiaoqu_info().getCard_state());
                                    dt.setReg_state(bean1.getReg_state());
                                    // Keeps the real scanned address for connecting, while
                                    // falseMac keeps the colon-free list MAC used for matching in
                                    // syncData.
                                    dt.setDt_mac(device.getAddress());
                                    dt.setDt_name(myDoorAndElevatorBean.getDt_name());
                                    dt.setDev_name(device.getName());
                                    dt.setLcqx(infoBean.getXiaoqu_info().getLcqx());
                                    dt.setRlcqx(infoBean.getXiaoqu_info().getRlcqx());

                                    dt.setLoss_state(bean1.getLoss_state());
                                    dt.setYxq_end(myDoorAndElevatorBean.getYxq_end());
                                    dt.setDel_state(bean1.getDel_state());
                                    dt.setSign(rssi);
                                    dt.setType(myDoorAndElevatorBean.getType());
                                    dt.setFalseMac(dt_mac1);
                                    dt.setMacName("");
                                    mDtListBean.add(dt);
                                    mTongBuElevatorAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }

                        if (infoBean.getXiaoqu_info().getDoor_list() != null) {
                            List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean> dt_list1 = infoBean.getXiaoqu_info().getDoor_list();
                            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean bean1 : dt_list1) {
                                if (TextUtils.isEmpty(bean1.getDoor_mac())) {
                                    continue;
                                }
                                String dt_mac = bean1.getDoor_mac().replace(":", "");
                                if (dt_mac1.equals(dt_mac)) {
                                    MyElevatorBean dt = new MyElevatorBean();
                                    // Kept for tongBuCardState, which sends it as the door id.
                                    dt.setdId(bean1.getdId());

                                    String reg_state = bean1.getReg_state();
                                    // Turns the door's reg_state into the flags the tap filter
                                    // checks. "1", "3" and "5" stay tappable because their flags
                                    // are "0". "4" becomes card state "4", and "6" becomes card
                                    // state "5" with del_state "1", so both are skipped on tap.
                                    // Other values leave the card state unset.
                                    switch (reg_state) {
                                        case "1":
                                            dt.setCardState("1");
                                            dt.setReg_state("0");
                                            dt.setDel_state("0");
                                            dt.setLoss_state("0");
                                            break;
                                        case "3":
                                            dt.setCardState("3");
                                            dt.setReg_state("0");
                                            dt.setDel_state("0");
                                            dt.setLoss_state("0");
                                            break;
                                        case "4":
                                            dt.setCardState("4");
                                            dt.setReg_state("1");
                                            dt.setDel_state("0");
                                            dt.setLoss_state("0");
                                            break;
                                        case "5":
                                            dt.setCardState("5");
                                            dt.setReg_state("0");
                                            dt.setDel_state("0");
                                            dt.setLoss_state("0");
                                            break;
                                        case "6":
                                            dt.setCardState("5");
                                            dt.setReg_state("0");
                                            dt.setDel_state("1");
                                            dt.setLoss_state("0");
                                            break;
                                    }

                                    dt.setDt_mac(device.getAddress());
                                    dt.setDt_name(myDoorAndElevatorBean.getDt_name());
                                    dt.setDev_name(device.getName());
                                    dt.setLcqx(infoBean.getXiaoqu_info().getLcqx());
                                    dt.setRlcqx(infoBean.getXiaoqu_info().getRlcqx());

                                    dt.setYxq_end(myDoorAndElevatorBean.getYxq_end());
                                    dt.setSign(rssi);
                                    dt.setType(myDoorAndElevatorBean.getType());
                                    dt.setFalseMac(dt_mac1);
                                    dt.setMacName("");
                                    mDtListBean.add(dt);
                                    mTongBuElevatorAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                    }
                }
            }


        }
    };

    /**
     * Ends the current session: disconnects, clears mCurrentMac so late broadcasts fail the
     * address check, clears isConnecting and cancels the timeout. Both the timeout and the reply
     * handler call it.
     */
    private void release() {
        mLeProxy.disconnect(mCurrentMac);
        hideProgressDialog();
        mCurrentMac = "";
        isConnecting = false;
        if (rxSubscription2 != null) {
            rxSubscription2.unsubscribe();
        }
    }

    /**
     * Address of the reader being synced; empty when no session is active.
     */
    private String mCurrentMac = "";
    private String mCurrentDevName = "";
    /**
     * True from go until release; the timeout and onDestroy only release while it is set.
     */
    private boolean isConnecting;
    private Subscription rxSubscription2;
    /**
     * Handles LeProxy's local broadcasts for the active session: on connect it writes mReg, and on
     * a reply it updates the row and ends the session.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            String ac = intent.getAction();
            switch (ac) {
                case ".LeProxy.ACTION_DATA_AVAILABLE":
                    String code = intent.getStringExtra(".LeProxy.EXTRA_CODE");
                    String type = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String msg = intent.getStringExtra(".LeProxy.EXTRA_MESSAGE");
                    String mac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");

                    // Drops replies from other devices and any reply that arrives after release
                    // emptied mCurrentMac.
                    if (TextUtils.isEmpty(mac) || !mac.equals(mCurrentMac)) {
                        return;
                    }


                    KLog.e(" ACTION_DATA_AVAILABLE  msg = " + msg);
                    KLog.e(" ACTION_DATA_AVAILABLE  code = " + code);
                    KLog.e(" ACTION_DATA_AVAILABLE  type = " + type);

                    // Code "0" applies the change for the reply type, reports it and shows the
                    // success dialog. "5" marks the row deleted and reports it. "1" does the same
                    // only for the delete type string. "4" and "6" only set a message. Any other
                    // code keeps the message from the broadcast.
                    switch (code) {
                        case "0":
                            msg = getString(R.string.sync_succ_);


                            // These three type strings are also matched in tongBuCardState, so
                            // both switches must stay in step. An unknown type counts as card
                            // state "4".
                            switch (type) {
                                case "\u5220\u9664\u7528\u6237":
                                    mCurrentElevator.setCardState("5");
                                    mCurrentElevator.setDel_state("1");
                                    break;
                                case "\u6302\u5931\u66f4\u65b0":
                                    mCurrentElevator.setCardState("3");
                                    mCurrentElevator.setLoss_state("1");
                                    break;
                                case "\u66f4\u65b0\u7528\u6237":
                                    mCurrentElevator.setCardState("4");
                                    mCurrentElevator.setReg_state("1");
                                    break;
                                default:
                                    mCurrentElevator.setCardState("4");
                                    break;
                            }
                            mTongBuElevatorAdapter.notifyDataSetChanged();

                            // 同步状态  刷新
                            tongBuCardState(type);
                            Bundle bundle = new Bundle();
                            setFragmentResult(RESULT_CODE_TONGBUKAKOU, bundle);

                            String alert_kakou_msg = getString(R.string.validity_time, mCurrentElevator.getYxq_end()) + "<br>"
                                    + getString(R.string.lc_validity, mCurrentElevator.getRlcqx());
                            new AlertView.Builder().setContext(getContext())
                                    .setStyle(AlertView.Style.Alert)
                                    .setTitle(getString(R.string.sync_succ))
                                    .setMessage(alert_kakou_msg)
                                    .setCancelText(getString(R.string.ok))
                                    .build()
                                    .show();

                            break;
                        case "4":
                            msg = getString(R.string.data_error);

                            break;
                        //不支持注册用户
                        case "6":
                            msg = getString(R.string.not_support_reg_user);
                            break;
                        case "5":
                            msg = getString(R.string.register_succ);

                            mCurrentElevator.setCardState("5");
                            mCurrentElevator.setDel_state("1");
                            mTongBuElevatorAdapter.notifyDataSetChanged();

                            tongBuCardState(type);

                            Bundle bundle2 = new Bundle();
                            setFragmentResult(RESULT_CODE_TONGBUKAKOU, bundle2);
                            break;

                        case "1":
                            if ("\u5220\u9664\u7528\u6237".equals(type)) {
                                msg = getString(R.string.del_succ);

                                mCurrentElevator.setCardState("5");
                                mCurrentElevator.setDel_state("1");
                                mTongBuElevatorAdapter.notifyDataSetChanged();

                                tongBuCardState(type);

                                Bundle bundle1 = new Bundle();
                                setFragmentResult(RESULT_CODE_TONGBUKAKOU, bundle1);
                            }
                            break;
                    }
                    // Every reply for the current address ends the session, whatever its code.
                    showToast(msg);
                    release();
                    break;
                case ".LeProxy.ACTION_GATT_CONNECTED1":
                    //连接成功
                    String mac1 = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    if (TextUtils.isEmpty(mac1) || !mac1.equals(mCurrentMac)) {
                        return;
                    }
                    KLog.e(" ACTION_GATT_CONNECTED  mac = " + mac1);
                    showProgressDialog(getString(R.string.sync_data_ing));


                    if (mReg != null) {
                        Gson gson = new Gson();
                        // Type 100200 writes the whole Register as Gson JSON, while 100700 writes
                        // only the phone MAC. Any other type writes nothing and waits for the
                        // timeout.
                        switch (mReg.type) {
                            case 100200:
                                mLeProxy.newWrite(mCurrentMac,
                                        gson.toJson(mReg), 101910);
                                break;
                            case 100700:
                                mLeProxy.newWrite(mCurrentMac,
                                        mReg.PhoneMac, 102100);
                                break;
                        }
                    }
                    break;
            }

        }
    };


    /**
     * Builds the card state report from mReg, the community id and newKakouMac, and sends it after
     * a 500 ms delay. The state comes from the reply type: the update type gives "4", the loss
     * type "3", the delete type "5", and anything else "4". A non-zero result code or an error
     * stores the report in LiteOrmHelper.
     */
    private void tongBuCardState(String msg) {
        // Without a Register there is no card id or user id, so nothing is sent.
        if (mReg == null) {
            return;
        }
        final UpdateCardState updateCardState = new UpdateCardState();
        updateCardState.setCardid(mReg.note);
        updateCardState.setUserId(mReg.mark);
        updateCardState.setXqid(infoBean.getXiaoqu_info().getXiaoqu_id());
        updateCardState.setDtmac(newKakouMac);
        // Card rows never get a dId set, so they send an empty string instead of null.
        updateCardState.setdId(mCurrentElevator.getdId() == null ? "" : mCurrentElevator.getdId());
        updateCardState.setDevType(1);


        switch (msg) {
            case "\u66f4\u65b0\u7528\u6237":
                updateCardState.setCardstate("4");
                break;
            case "\u6302\u5931\u66f4\u65b0":
                updateCardState.setCardstate("3");
                break;
            case "\u5220\u9664\u7528\u6237":
                updateCardState.setCardstate("5");
                break;
            default:
                updateCardState.setCardstate("4");
                break;

        }

        addSubscrebe(mRetrofitHelper.updateCardState(updateCardState.getUserId(), updateCardState.getXqid(),
                updateCardState.getCardid(), updateCardState.getCardstate(), updateCardState.getDtmac(), "")
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<MakeBloothBean>() {
                    @Override
                    public void call(MakeBloothBean makeBloothBean) {
                        // The server replied but did not accept the change, so it is stored like a
                        // failed request.
                        if (makeBloothBean.getCode() != 0) {
                            //状态同步失败
                            mLiteOrmHelper.saveUpdateCardState(updateCardState);
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        mLiteOrmHelper.saveUpdateCardState(updateCardState);
                        throwable.printStackTrace();
                    }
                }));
    }


    /**
     * Stops a scan that may still be running and drops any open connection before the receiver is
     * unregistered.
     */
    @Override
    public void onDestroy() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        if (isConnecting) {
            release();
        }
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);

    }

    /**
     * Returns the current time as yyyyMMddHHmmss plus a two-digit weekday. The weekday comes from
     * the value DateUtil returns, with Monday as "01" and Sunday as "07". For example, DAY_OF_WEEK
     * 1 (Sunday) gives index 0, "07", and 4 (Wednesday) gives index 3, "03".
     */
    private String getFormatUTCTime() {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        long dateLng = DateUtil.getDateLng(time, "yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateLng);
        String[] week = {"07", "01", "02", "03", "04", "05", "06"};
        String weekDay = week[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        return time + weekDay;
    }


}
