/*
 * Lists nearby Bluetooth LE devices whose names contain "ID" and match the current community's
 * key-password or door entries, and pushes pending key-password registers to the device the user
 * picks. searchDeviceAfter builds the candidate list from the current cell info and starts a
 * two-second scan; mLeScanCallback adds matching rows to mDtListBean. Tapping a row and confirming
 * calls syncData, which turns the locally stored member records into Register commands (arry, with
 * arryInfos kept index-aligned) and hands them to go. go connects through LeProxy under a
 * ten-second timeout, and mReceiver writes arry once the connection broadcast arrives. Each result
 * broadcast advances tongbuIndex so tongBuCardState can report the matching register to the
 * server; release ends the session for timeout, completion and onDestroy alike.
 */
package com.norrano.elevator.ui.my.fragment;

import android.annotation.SuppressLint;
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
import com.norrano.elevator.model.event.RefreshMemerberEvent;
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

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Connection state lives in isConnecting, connectingMac and rxSubscription2, and only one sync
 * session is tracked at a time. Results are tied to arry purely by arrival order, through
 * tongbuIndex.
 */
public class NewKeypwdSyncFragment extends SimpleFragment {

    /**
     * Besides hosting the title bar, this view's postDelayed is used to run searchDeviceAfter 200
     * ms after setup and after each refresh tap.
     */
    RelativeLayout mRlTitlebar;
    RecyclerView rvTongbuElevator;
    /**
     * Set true in go and false in release. The timeout callback and onDestroy call release only
     * while it is still true.
     */
    private boolean isConnecting;
    /**
     * The address handed to LeProxy.connect. Broadcasts whose address extra differs from it are
     * ignored, and release resets it to "".
     */
    private String connectingMac = "";
    private String connectingMacName = "";
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Candidates built by searchDeviceAfter from the cell's keypwd_data and door_list. It stays
     * null until the first searchDeviceAfter that passes its checks, and the scan callback
     * iterates it.
     */
    private List<MyDoorAndElevatorBean> lMyDoorAndElevatorBeans = null;
    /**
     * Refreshed on every searchDeviceAfter. The scan callback copies its lcqx and rlcqx into each
     * row it adds.
     */
    private UserInfoBean.InfoBean.XiaoquInfoBean bean;//当前小区信息
    private KaKouSyncAdapter mTongBuElevatorAdapter;
    /**
     * The same list instance is given to the adapter through setNewData, so adding to it and
     * calling notifyDataSetChanged updates the rows. searchStart clears it before each scan.
     */
    private ArrayList<MyElevatorBean> mDtListBean;
    private LiteOrmHelper mLiteOrmHelper;
    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private LeProxy mLeProxy;
    /**
     * Set when a row is tapped, then read by syncData, updateCurrentElevator and tongBuCardState
     * for the rest of that sync.
     */
    private MyElevatorBean mCurrentElevator;//当前选择的同步对象
    /**
     * Rebuilt by syncData and written to the device in one tongBuWrite call. Entry i pairs with
     * arryInfos entry i, because both lists are always appended together.
     */
    private ArrayList<Register> arry;
    /**
     * Member records from the first locally stored EelevatorMemeberBean, loaded once during setup.
     * It stays null when nothing is stored, which blocks both row creation and syncing.
     */
    private List<EelevatorMemeberBean.ResultBean.InfoBean> infoBeans;
    private List<EelevatorMemeberBean.ResultBean.InfoBean> arryInfos;//arry中每项对应的会员
    /**
     * Reset to 0 by syncData and incremented for each result broadcast from connectingMac. The
     * n-th result is reported for arry entry n-1.
     */
    private int tongbuIndex =0;//同步的卡状态的下标

    /**
     * Ten-second connection timeout. It is replaced on every go and unsubscribed by release, so a
     * stale timer cannot end a newer session.
     */
    private Subscription rxSubscription2;// (判断是否超时)订阅

    /**
     * 同步钥匙
     */
    public static NewKeypwdSyncFragment newInstance() {
        // No arguments are passed; the fragment gathers its data in initEventAndData and
        // searchDeviceAfter.
        Bundle bundle = new Bundle();
        NewKeypwdSyncFragment fragment = new NewKeypwdSyncFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tongbu_elevator;
    }

    /**
     * This overload does nothing; all setup is in the no-argument initEventAndData below.
     */
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    /**
     * Builds the title bar, list, helpers and broadcast receiver, loads stored member info, then
     * schedules the first scan. The right-hand refresh button shows a progress dialog and reruns
     * searchDeviceAfter 200 ms later.
     */
    @Override
    protected void initEventAndData() {
        initTitleBar(mRlTitlebar)
                .setLeftImage(R.mipmap.icon_dingbu_back)
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                })
                .setRightText(getString(R.string.refresh))
                .setRightOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //扫描
                        showProgressDialog(getString(R.string.refresh_ing));
                        mRlTitlebar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchDeviceAfter();
                            }
                        }, 200);
                    }
                })
                .setTitleText(getString(R.string.sync_pwd));
        // Must run before any scan, because searchStart clears and notifies through the list and
        // adapter created here.
        initRecyclerView();
        //获取数据库的小区信息
        mLiteOrmHelper = new LiteOrmHelper(getContext());
        mRetrofitHelper = new RetrofitHelper();
        mSpUtilsHelper = new SpUtilsHelper();
        mLeProxy = LeProxy.getInstance();
        BluetoothManager BManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = BManager.getAdapter();
        // BluetoothAdapter.enable returns before the radio is actually on. The 200 ms delay before
        // the first scan is the only wait here.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        // The three LeProxy actions drive the sync session in mReceiver. The receiver is
        // registered on the local broadcast manager and unregistered in onDestroy.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        mIntentFilter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        mIntentFilter.addAction(".LeProxy.ACTION_COMPLETE");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                mReceiver, mIntentFilter);
        //获取存储在本地数据库的会员信息
        ArrayList<EelevatorMemeberBean> elevatorMemeberBean = mLiteOrmHelper.getElevatorInfo();
        // Only the first stored record is used. With an empty or null result, infoBeans stays
        // null, the scan adds no rows and syncData shows no_data_sync.
        if (elevatorMemeberBean != null && !elevatorMemeberBean.isEmpty()) {
            infoBeans = elevatorMemeberBean.get(0).getResult().getInfo();
        }
        mRlTitlebar.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchDeviceAfter();
            }
        }, 200);
    }

    /**
     * 初始化mRecyclerview
     */
    private void initRecyclerView() {
        mTongBuElevatorAdapter = new KaKouSyncAdapter(R.layout.item_my_elevator);
        rvTongbuElevator.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvTongbuElevator.setAdapter(mTongBuElevatorAdapter);
        mDtListBean = new ArrayList<>();
        mTongBuElevatorAdapter.setNewData(mDtListBean);
        // A tap opens a confirmation dialog unless the row's current operation has already been
        // carried out.
        rvTongbuElevator.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                mCurrentElevator = mTongBuElevatorAdapter.getItem(position);
                String cardState = mCurrentElevator.getCardState();
                // Rows are skipped when state "1" has reg_state "1", "3" has loss_state "1", "5"
                // has del_state "1", and for every "4" row. For example, a fresh row with a
                // pending operation has state "1" and reg_state "0", so it reaches the dialog.
                if ("1".equals(cardState) && "1".equals(mCurrentElevator.getReg_state())) {
                    return;
                }
                if ("3".equals(cardState) && "1".equals(mCurrentElevator.getLoss_state())) {
                    return;
                }
                if ("5".equals(cardState) && "1".equals(mCurrentElevator.getDel_state())) {
                    return;
                }
                if("4".equals(cardState)){
                    return;
                }
                // The message shows the validity end and the floor permission (rlcqx), joined by
                // "<br>".
                String content = getString(R.string.validity_time, mCurrentElevator.getYxq_end());
                content = content + "<br>" + getString(R.string.lc_validity, mCurrentElevator.getRlcqx()) ;
                new AlertView.Builder().setContext(getContext())
                        .setStyle(AlertView.Style.Alert)
                        .setTitle(getString(R.string.tip_tips))
                        .setMessage(content)
                        .setCancelText(getString(R.string.cancel))
                        .setDestructive(getString(R.string.immediately_sync))
                        .setOthers(null)
                        .setOnItemClickListener(new OnAlertItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Only position 0 starts syncData; any other choice leaves the
                                // device untouched.
                                if (position == 0) {
                                    //立即同步
                                    syncData();
                                }
                            }
                        }).build().show();
            }
        });
    }

    /**
     * 同步数据
     */
    private void syncData() {
        // Fresh lists and a zeroed index keep results from an earlier sync from being matched to
        // the new registers.
        arry = new ArrayList<>();
        arryInfos = new ArrayList<>();
        tongbuIndex = 0;
        if (infoBeans == null || infoBeans.isEmpty()) {
            showToast(getString(R.string.no_data_sync));
            return;
        }
        for (EelevatorMemeberBean.ResultBean.InfoBean info : infoBeans) {
            // Members flagged is_kakou 1 contribute nothing to the sync.
            if(info.getIs_kakou() == 1){
                continue;
            }
            String lcqx = info.getXiaoqu_info().getLcqx();
            // falseMac is the colon-free candidate MAC the scan callback stored on this row. An
            // entry applies only when its colon-free MAC contains it, so an empty falseMac yields
            // no registers and go shows no_sync_data.
            String falseMac = mCurrentElevator.getFalseMac();
            List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.Keypwd> keypwd_datas = info.getXiaoqu_info().getKeypwd_data();
            // Key entries are used only when the member has a keyPwd of at least four characters,
            // because the full-register branch takes its last four.
            if(keypwd_datas!=null&&!keypwd_datas.isEmpty()&&!TextUtils.isEmpty(info.getKeyPwd())&&info.getKeyPwd().length()>=4) {
                for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.Keypwd keypwd : keypwd_datas) {
                    String mac = keypwd.getKeypwd_mac().replace(":", "");
                    if (TextUtils.isEmpty(falseMac) || !mac.contains(falseMac)) {
                        continue;
                    }
                    // After the loops, newKakouMac holds the colon-form MAC of the last matching
                    // key or door entry. tongBuCardState sends that one value for every register.
                    newKakouMac = keypwd.getKeypwd_mac();
                    // card_state 5 with del_state 0 and a stored keypwd produces a type 100700
                    // register carrying the stored keypwd. updateCurrentElevator treats 100700
                    // like "删除用户".
                    if (keypwd.getCard_state() == 5) {//未同步还是已同步，已同步的暂做无效处理，因为要做判断逻辑
                        if (keypwd.getDel_state() == 0 && !TextUtils.isEmpty(keypwd.getKeypwd())) {
                            Register register = new Register();
                            register.note = keypwd.getCard_id();
                            register.type = 100700;
                            register.mark = info.getXiaoqu_info().getUser_id();
                            register.call_method = info.getXiaoqu_info().getCall_method();
                            register.setPwd(keypwd.getKeypwd());
                            register.isKakou = false;
                            register.newId = info.getXiaoqu_info().getNewid();
                            arry.add(register);
                            arryInfos.add(info);
                        }
                    } else if (keypwd.getCard_state() == 1 || keypwd.getCard_state() == 4) {//修改记录or更新用户
                        if (keypwd.getReg_state() == 0) {//未同步
                            Register register = new Register();
                            register.isKakou = true;
                            // Only this branch sets PhoneMac. tongBuCardState sends whatever
                            // PhoneMac holds as the user MAC.
                            register.PhoneMac="000000000000";
                            register.floors = lcqx;
                            register.isSjxz = true;
                            // isDirect is set only for call_method "1" or "2"; any other value
                            // leaves the Register's own value.
                            if ("1".equals(info.getXiaoqu_info().getCall_method())) {//普通用户
                                register.isDirect = true;
                            }
                            if ("2".equals(info.getXiaoqu_info().getCall_method())) {//点击
                                register.isDirect = false;
                            }
                            register.isManager = false;
                            // Converts "yyyy-MM-dd HH:mm" to "yyyyMMddHHmm", so the hyphens, the
                            // space and the colon drop out and the result is twelve digits.
                            register.yxqStart = DateUtil.getDateTime(DateUtil.getDateLng(info.getXiaoqu_info().getYxq_start(),
                                    "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                            register.yxqEnd = DateUtil.getDateTime(DateUtil.getDateLng(info.getXiaoqu_info().getYxq_end(),
                                    "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                            // Times lose their colon, e.g. "08:30" becomes "0830".
                            register.timeStart = info.getXiaoqu_info().getYx_time_start().replace(":", "");
                            register.timeEnd = info.getXiaoqu_info().getYx_time_end().replace(":", "");
                            register.weeks = info.getXiaoqu_info().getYx_week();
                            register.roomnum = info.getXiaoqu_info().getFangjian();
                            register.UTCTime = getFormatUTCTime();
                            register.note = keypwd.getCard_id();
                            register.type = 100200;
                            register.mark = info.getXiaoqu_info().getUser_id();
                            register.call_method = info.getXiaoqu_info().getCall_method();
                            // Sends the last four characters of keyPwd, e.g. "12345678" becomes
                            // "5678". tongBuCardState later prefixes fangjian back onto any
                            // four-character password.
                            register.setPwd(info.getKeyPwd().substring(info.getKeyPwd().length() - 4));
                            register.newId = info.getXiaoqu_info().getNewid();
                            register.IsDisabled = info.getXiaoqu_info().getIsDisabled();
                            arry.add(register);
                            arryInfos.add(info);
                        } else if (keypwd.getReg_state() == 2) {//修改记录
                            if (!TextUtils.isEmpty(keypwd.getKeypwd())) {
                                Register register = new Register();
                                register.note = keypwd.getCard_id();
                                register.type = 100600;
                                register.mark = info.getXiaoqu_info().getUser_id();
                                register.call_method = info.getXiaoqu_info().getCall_method();
                                register.setPwd(info.getKeyPwd());
                                register.setOldPwd(keypwd.getKeypwd());
                                register.isKakou = false;
                                register.newId = info.getXiaoqu_info().getNewid();
                                arry.add(register);
                                arryInfos.add(info);
                            }
                        }

                    }
                }
            }

            // Door entries are examined for the same member even when key entries matched. A
            // member without door entries moves on to the next member.
            List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorKeypwd>  keypwd_door_datas = info.getXiaoqu_info().getKeypwd_door_data();
            if(keypwd_door_datas == null || keypwd_door_datas.isEmpty()) {
                continue;
            }
            for(EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorKeypwd  keypwd: keypwd_door_datas){
                // The door MAC must be non-empty both before and after its colons are removed.
                if (TextUtils.isEmpty(keypwd.getDoor_mac())) {
                    continue;
                }
                String mac = keypwd.getDoor_mac().replace(":", "");
                if (TextUtils.isEmpty(mac)) {
                    continue;
                }
                if (TextUtils.isEmpty(falseMac) || !mac.contains(falseMac)) {
                    continue;
                }
                newKakouMac = keypwd.getDoor_mac();
                // Door reg_state 5 with a stored keypwd produces a type 100700 register, using kId
                // as its note.
                if (keypwd.getReg_state() == 5) {//删除用户
                    if (!TextUtils.isEmpty(keypwd.getKeypwd())) {
                        Register register = new Register();
                        register.note = ""+keypwd.getkId();
                        register.type = 100700;
                        register.mark = info.getXiaoqu_info().getUser_id();
                        register.call_method = info.getXiaoqu_info().getCall_method();
                        register.setPwd(keypwd.getKeypwd());
                        register.isKakou = false;
                        register.newId = info.getXiaoqu_info().getNewid();
                        arry.add(register);
                        arryInfos.add(info);
                    }
                } else if (keypwd.getReg_state() == 1||keypwd.getReg_state() == 2) {//修改记录or更新用户
                    // Door reg_state 1 builds the full 100200 register, but only when keyPwd has
                    // at least four characters. Unlike the key branch, it leaves isKakou and
                    // PhoneMac as the Register holds them.
                    if (keypwd.getReg_state() == 1 && !TextUtils.isEmpty(info.getKeyPwd()) && info.getKeyPwd().length() >= 4) {//未更新用户
                        Register register = new Register();
                        register.floors = lcqx;
                        register.isSjxz = true;
                        if ("1".equals(info.getXiaoqu_info().getCall_method())) {//普通用户
                            register.isDirect = true;
                        }
                        if ("2".equals(info.getXiaoqu_info().getCall_method())) {//点击
                            register.isDirect = false;
                        }
                        register.isManager = false;
                        register.yxqStart = DateUtil.getDateTime(DateUtil.getDateLng(info.getXiaoqu_info().getYxq_start(),
                                "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                        register.yxqEnd = DateUtil.getDateTime(DateUtil.getDateLng(info.getXiaoqu_info().getYxq_end(),
                                "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                        register.timeStart = info.getXiaoqu_info().getYx_time_start().replace(":", "");
                        register.timeEnd = info.getXiaoqu_info().getYx_time_end().replace(":", "");
                        register.weeks = info.getXiaoqu_info().getYx_week();
                        register.roomnum = info.getXiaoqu_info().getFangjian();
                        register.UTCTime = getFormatUTCTime();
                        register.note = ""+keypwd.getkId();
                        register.type = 100200;
                        register.mark = info.getXiaoqu_info().getUser_id();
                        register.call_method = info.getXiaoqu_info().getCall_method();
                        register.setPwd(info.getKeyPwd().substring(info.getKeyPwd().length() - 4));
                        register.newId = info.getXiaoqu_info().getNewid();
                        register.IsDisabled = info.getXiaoqu_info().getIsDisabled();
                        arry.add(register);
                        arryInfos.add(info);
                    } else if (keypwd.getReg_state() == 2) {//修改记录
                        if (!TextUtils.isEmpty(keypwd.getKeypwd())) {
                            Register register = new Register();
                            register.note = ""+keypwd.getkId();
                            register.type = 100600;
                            register.mark = info.getXiaoqu_info().getUser_id();
                            register.call_method = info.getXiaoqu_info().getCall_method();
                            register.setPwd(info.getKeyPwd());
                            register.setOldPwd(keypwd.getKeypwd());
                            register.isKakou = false;
                            register.newId = info.getXiaoqu_info().getNewid();
                            arry.add(register);
                            arryInfos.add(info);
                        }
                    }
                }
            }

        }
        // For bound rows, dt_mac is the scanned device address written by the scan callback, so
        // the connection goes to the device actually seen.
        go(mCurrentElevator.getDt_mac(), mCurrentElevator.getDev_name(), arry);
    }

    /**
     * 同步数据
     */
    private void go(String element_mac, String element_name, List<Register> lRegister) {
        // An empty list never opens a connection, so no progress dialog or timer is left behind.
        if (lRegister == null || lRegister.size() <= 0) {//无数据不请求数据并提示
            showToast(getString(R.string.no_sync_data));
            return;
        }
        showProgressDialog(getString(R.string.connecting));
        connectingMac = element_mac;
        connectingMacName = element_name;
        isConnecting = true;
        // connectingMac and isConnecting are set before connecting, so a connection broadcast that
        // arrives early is still recognised.
        mLeProxy.connect(connectingMac, true);
        // Cancels the previous session's timer so it cannot release this new session.
        if (rxSubscription2 != null) {
            rxSubscription2.unsubscribe();
        }
        // After ten seconds on the main thread, release runs if no completion has cleared
        // isConnecting. An error in the timer also releases.
        rxSubscription2 = Observable.just(connectingMac)
                .delay(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (isConnecting) {//连接超时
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

    @Override
    public void onDestroy() {
        // Stops a scan that may still be within its two-second window.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        // Disconnects a session that is still open before the fragment goes away.
        if (isConnecting) {
            release();
        }
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }
    /**
     * 广播接收
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without an action is logged and ignored.
            if (TextUtils.isEmpty(intent.getAction())) {
                KLog.e(" -----------------   getAction = null ");
                return;
            }
            final String action = intent.getAction();
            switch (action) {
                // Only a connection to connectingMac triggers the write, and the whole arry goes
                // out in one tongBuWrite call.
                case ".LeProxy.ACTION_GATT_CONNECTED1":
                    String cmac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    if (!TextUtils.isEmpty(cmac) && cmac.equals(connectingMac)) {
                        KLog.e(" ACTION_GATT_CONNECTED  mac = " + cmac);
                        showProgressDialog(getString(R.string.sync_data_ing));
                        mLeProxy.tongBuWrite(connectingMac, arry);
                    }
                    break;
                // Completion ends the session through release, which disconnects, hides the dialog
                // and clears the connection state.
                case ".LeProxy.ACTION_COMPLETE":
                    intent.getBooleanExtra(".LeProxy.EXTRA_DATA", false);
                    release();
                    break;
                case ".LeProxy.ACTION_DATA_AVAILABLE":
                    String code = intent.getStringExtra(".LeProxy.EXTRA_CODE");
                    String type = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String msg = intent.getStringExtra(".LeProxy.EXTRA_MESSAGE");
                    String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    // Results from any address other than connectingMac are dropped before
                    // tongbuIndex moves.
                    if (TextUtils.isEmpty(address) || !address.equals(connectingMac)) {
                        return;
                    }
                    KLog.e(" ACTION_DATA_AVAILABLE  msg = " + msg);
                    KLog.e(" ACTION_DATA_AVAILABLE  code = " + code);
                    KLog.e(" ACTION_DATA_AVAILABLE  type = " + type);
                    // The index moves before the code is examined, so a failed result (code "4",
                    // "6" or unknown) still uses up a register. Example: first result code "4"
                    // leaves tongbuIndex 1 with no report; a second result code "0" calls
                    // tongBuCardState(type, 1) for arry entry 1.
                    tongbuIndex +=1;
                    switch (code) {
                        // Code "0" marks the row done and reports the register to the server.
                        case "0":
                            msg = getString(R.string.sync_succ_);
                            //更新同步卡的状态
                            updateCurrentElevator(type);
                            tongBuCardState(type,tongbuIndex-1);
                            break;
                        // Code "1" counts as success only for "修改密码" and "删除用户". For any other
                        // type the device's own message is shown and nothing is reported. "删除用户"
                        // reports without updating the row.
                        case "1":
                            if ("修改密码".equals(type)) {
                                msg = getString(R.string.sync_succ_);
                                updateCurrentElevator(type);
                                tongBuCardState(type,tongbuIndex-1);
                            } else if ("删除用户".equals(type)) {
                                msg = getString(R.string.sync_succ_);
                                tongBuCardState(type,tongbuIndex-1);
                            }
                            break;
                        // Code "5" shows the re-register message but still updates the row and
                        // reports the register.
                        case "5":
                            msg = getString(R.string.re_regist_user_info);
                            updateCurrentElevator(type);
                            tongBuCardState(type,tongbuIndex-1);
                            break;
                        case "4":
                            msg = getString(R.string.data_error);
                            break;
                        case "6":
                            msg = getString(R.string.not_support_reg_user);
                            break;
                        default:
                            break;
                    }
                    // Shows the replaced message, or the device's message when the code was not
                    // matched.
                    showToast(msg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 扫描设备（扫描其符合条件出结合）
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Runs for every advertisement during the scan window, so the same device can arrive
            // many times.
            KLog.e("  mLeScanCallback = " + device.getName());
            KLog.e("  mLeScanCallback = " + device.getAddress());
            String scanName = device.getName();
            // Devices whose name is missing or lacks "ID" are ignored.
            if (scanName == null || !scanName.contains("ID")) {
                return;
            }
            boolean addElevator = true;

            // A device is skipped when its name contains the falseMac of a row already listed.
            // Only bound rows carry a falseMac.
            if (mDtListBean != null && mDtListBean.size() > 0) {
                for (MyElevatorBean elevatorBean : mDtListBean) {
                    if (elevatorBean.getFalseMac() == null) {
                        continue;
                    }
                    if (scanName.contains(elevatorBean.getFalseMac())) {
                        //已经添加不再添加
                        KLog.e("addElevator");
                        addElevator = false;
                    }
                }
            }

            if (addElevator) {
                // Each candidate whose colon-free dt_mac appears in the device name yields a row.
                // lMyDoorAndElevatorBeans is non-null here because only searchDeviceAfter starts
                // the scan, after building it.
                for (MyDoorAndElevatorBean bes : lMyDoorAndElevatorBeans) {
                    String mac = bes.getDt_mac().replace(":", "");
                    if (device.getName() == null) {
                        continue;
                    }
                    if (device.getName().contains(mac)) {
                        MyElevatorBean elevatorBean = new MyElevatorBean();
                        elevatorBean.setCardState("4");
                        elevatorBean.setReg_state("0");//注册状态
                        elevatorBean.setLoss_state("0");//挂失状态
                        elevatorBean.setDel_state("0");//删除状态
                        elevatorBean.setYxq_end(bes.getYxq_end());//用户有效期到
                        //信号强度
                        elevatorBean.setSign(rssi);
                        elevatorBean.setDt_mac(bes.getDt_mac());
                        elevatorBean.setDt_name(bes.getDt_name());
                        elevatorBean.setLcqx(bean.getLcqx());//楼层权限
                        elevatorBean.setRlcqx(bean.getRlcqx()); // 认领楼层权限
                        elevatorBean.setDev_name(device.getName());
                        elevatorBean.setMacName(scanName);
                        elevatorBean.setType(bes.getType());
                        boolean isBangding = false;
                        boolean operChaozhi = false;
                        // With no stored member info, the callback returns before adding any row.
                        if (infoBeans == null || infoBeans.isEmpty()) {
                            return;
                        }
                        // Key entries bind the row when the device name contains the entry's
                        // colon-free MAC, and mark it pending when an operation is outstanding.
                        for (EelevatorMemeberBean.ResultBean.InfoBean info : infoBeans) {
                            if(info.getIs_kakou() == 1){
                                continue;
                            }
                            if( info.getXiaoqu_info() == null ||  info.getXiaoqu_info().getKeypwd_data()==null ||  info.getXiaoqu_info().getKeypwd_data().isEmpty()){
                                continue;
                            }
                            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.Keypwd keypwd : info.getXiaoqu_info().getKeypwd_data()) {
                                if(TextUtils.isEmpty(keypwd.getKeypwd_mac())){
                                    continue;
                                }
                                String keyMac = keypwd.getKeypwd_mac().replace(":", "");
                                String stateStr = keypwd.getCard_state() + "";
                                if (device.getName().contains(keyMac)) {
                                    // Because of how the parentheses group, reg_state 2 counts as
                                    // pending for any card_state. Otherwise card_state 1 needs
                                    // reg_state 0, 3 needs loss_state 0 and 5 needs del_state 0.
                                    // Example: card_state 4 with reg_state 2 is pending.
                                    if((stateStr.equals("1") && "0".equals(keypwd.getReg_state() + "" )
                                            || ("2".equals(keypwd.getReg_state() + "")
                                            || stateStr.equals("3")&& "0".equals(keypwd.getLoss_state() + "")
                                            || stateStr.equals("5")&& "0".equals(keypwd.getDel_state() + "")))){
                                        operChaozhi = true;
                                    }
                                    // Replaces the candidate's MAC with the scanned device address
                                    // for connecting, and keeps the colon-free candidate MAC as
                                    // falseMac for syncData and the duplicate check.
                                    elevatorBean.setDt_mac(device.getAddress());
                                    elevatorBean.setDev_name(device.getName());
                                    elevatorBean.setFalseMac(mac);
                                    isBangding = true;
                                }
                            }
                        }
                        for (EelevatorMemeberBean.ResultBean.InfoBean info : infoBeans) {
                            if(info.getIs_kakou() == 1){
                                continue;
                            }
                            if( info.getXiaoqu_info() == null ||  info.getXiaoqu_info().getKeypwd_door_data()==null ||  info.getXiaoqu_info().getKeypwd_door_data().isEmpty()){
                                continue;
                            }
                            // Door entries bind the same way; door reg_state 1, 2, 3 or 5 counts
                            // as pending.
                            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorKeypwd keypwd : info.getXiaoqu_info().getKeypwd_door_data()) {
                                if(TextUtils.isEmpty(keypwd.getDoor_mac())){//同步物理门卡
                                    continue;
                                }
                                String keyMac = keypwd.getDoor_mac().replace(":", "");
                                if (device.getName().contains(keyMac)) {
                                    if (keypwd.getReg_state() == 2 || keypwd.getReg_state() == 1
                                            || keypwd.getReg_state() == 5 || keypwd.getReg_state() == 3 ) {
                                        operChaozhi = true;
                                    }
                                    // A door match also records the door id and clears macName.
                                    elevatorBean.setdId(""+keypwd.getDoorId());
                                    elevatorBean.setDt_mac(device.getAddress());
                                    elevatorBean.setFalseMac(mac);
                                    elevatorBean.setMacName("");
                                    isBangding = true;
                                }
                            }
                        }
                        // A bound device with nothing pending gets state "4"; a bound device
                        // with a pending operation gets "1". Devices that match no key or door
                        // entry are never added.
                        if (isBangding && !operChaozhi) {
                            elevatorBean.setCardState("4");
                        } else {
                            elevatorBean.setCardState("1");
                        }
                        // Rows that matched neither a key nor a door entry are discarded, even
                        // though a row object was built for them.
                        if(isBangding){
                            mDtListBean.add(elevatorBean);
                            mTongBuElevatorAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };


    private String newKakouMac; //代替mac

    /**
     * 读取当前小区信息并开始扫描蓝牙
     */
    public void searchDeviceAfter() {
        // Re-reads the current cell on every call, so a refresh picks up changed cell data.
        bean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (bean == null) {
            hideProgressDialog();
            showToast(getString(R.string.user_no_exist));
            return;
        }
        // Aborts only when device_list, door_list and keypwd_data are all empty. device_list
        // counts toward this check only; candidates come from keypwd_data and door_list.
        if ((bean.getDevice_list() == null || bean.getDevice_list().size() <= 0) &&
                (bean.getDoor_list() == null || bean.getDoor_list().size() <= 0)&&
                (bean.getKeypwd_data() == null || bean.getKeypwd_data().size() <= 0)) {
            hideProgressDialog();
            showToast(getString(R.string.no_device_));
            return;
        }
        // The list is rebuilt from scratch on each call, so candidates never accumulate across
        // refreshes.
        lMyDoorAndElevatorBeans = new ArrayList<>();
        if(bean.getKeypwd_data()!=null&&bean.getKeypwd_data().size()>0) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Keypwd keypwd : bean.getKeypwd_data()) {
                MyDoorAndElevatorBean myMyDoorAndElevatorBean = new MyDoorAndElevatorBean();
                // Key entries supply card_state and keypwd_mac, while validity end and floor
                // permissions come from the cell itself.
                myMyDoorAndElevatorBean.setCard_state(keypwd.getCard_state() + "");
                myMyDoorAndElevatorBean.setDt_id(keypwd.getDt_id() + "");
                myMyDoorAndElevatorBean.setDt_mac(keypwd.getKeypwd_mac());
                myMyDoorAndElevatorBean.setDt_name(keypwd.getDt_name());
                myMyDoorAndElevatorBean.setType(keypwd.getType());
                myMyDoorAndElevatorBean.setYxq_end(bean.getYxq_end());
                myMyDoorAndElevatorBean.setLcqx(bean.getLcqx());
                myMyDoorAndElevatorBean.setRlcqx(bean.getRlcqx());
                lMyDoorAndElevatorBeans.add(myMyDoorAndElevatorBean);
            }
        }

        if(bean.getDoor_list()!=null&&bean.getDoor_list().size()>0){
            for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean : bean.getDoor_list()) {
                MyDoorAndElevatorBean myMyDoorAndElevatorBean = new MyDoorAndElevatorBean();
                // Door entries use reg_state both as card_state and as reg_state, and door_mac as
                // dt_mac.
                myMyDoorAndElevatorBean.setCard_state(doorListBean.getReg_state());
                myMyDoorAndElevatorBean.setDt_id(doorListBean.getdId());
                myMyDoorAndElevatorBean.setDt_mac(doorListBean.getDoor_mac());
                myMyDoorAndElevatorBean.setDt_name(doorListBean.getDoor_name());
                myMyDoorAndElevatorBean.setType(doorListBean.getType());
                myMyDoorAndElevatorBean.setLcqx(bean.getLcqx());
                myMyDoorAndElevatorBean.setRlcqx(bean.getRlcqx());
                myMyDoorAndElevatorBean.setYxq_end(bean.getYxq_end());
                myMyDoorAndElevatorBean.setReg_state(doorListBean.getReg_state());
                lMyDoorAndElevatorBeans.add(myMyDoorAndElevatorBean);
            }
        }
        searchStart();
    }

    /**
     * 开始搜索
     */
    private void searchStart() {
        // Clears the rows, then scans for 2000 ms. The stop and the dialog hide run on the main
        // thread, and the subscription is registered through addSubscrebe.
        showProgressDialog();
        mDtListBean.clear();
        mTongBuElevatorAdapter.notifyDataSetChanged();
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        Subscription subscription = Observable
                .just(true)
                .delay(2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        hideProgressDialog();
                    }
                });
        addSubscrebe(subscription);
    }


    /**
     * 取消连接
     */
    private void release() {
        // Disconnects before connectingMac is cleared, because disconnect needs the address.
        mLeProxy.disconnect(connectingMac);
        hideProgressDialog();
        connectingMac = "";
        isConnecting = false;
        // Cancels the timeout so a pending timer cannot call release again after this session has
        // ended.
        if (rxSubscription2 != null) {
            rxSubscription2.unsubscribe();
        }
    }

    /**
     * 时间戳转格式化（utc时间）
     */
    private String getFormatUTCTime() {
        // Formats now as yyyyMMddHHmmss in the default time zone and appends a two-digit weekday.
        // On a Wednesday the result is 16 characters ending in "03".
        Date currentTime = new Date();
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        // Parsing the formatted string back gives the current instant truncated to whole seconds,
        // and that value feeds the Calendar.
        long dateLng = DateUtil.getDateLng(dateString, "yyyyMMddHHmmss");
        //今天是星期几
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateLng);
        int dayForWeek;
        String weekStuats = "";
        String[] weekStr = new String[]{"07", "01", "02"
                , "03", "04", "05", "06"};//星期日=07，星期一=01......
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes weekStr
        // and Sunday maps to "07".
        dayForWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        weekStuats = weekStr[dayForWeek];
        dateString = dateString + weekStuats;
        return dateString;
    }

    /**
     * 更新当前同步电梯
     */
    public void updateCurrentElevator(String type) {
        // Switching on a null String would throw, so null is treated as an unknown type.
        if (type == null) {
            type = "";
        }
        // Text labels and numeric codes land on the same states. Each resulting combination ("5"
        // with del_state "1", "3" with loss_state "1", or "4") is one the tap handler ignores, so
        // a synced row stops opening the dialog. An unknown type sets "4" only.
        switch (type) {
            case "删除用户":
                mCurrentElevator.setCardState("5");
                mCurrentElevator.setDel_state("1");
                break;
            case "挂失更新":
                mCurrentElevator.setCardState("3");
                mCurrentElevator.setLoss_state("1");
                break;
            case "更新用户":
                mCurrentElevator.setCardState("4");
                mCurrentElevator.setReg_state("1");
                break;
            case "100200":
                mCurrentElevator.setCardState("4");
                mCurrentElevator.setReg_state("1");
                break;
            case "100500":
                mCurrentElevator.setCardState("3");
                mCurrentElevator.setLoss_state("1");
                break;
            case "100700":
                mCurrentElevator.setCardState("5");
                mCurrentElevator.setDel_state("1");
                break;
            default:
                mCurrentElevator.setCardState("4");
                break;
        }
        mTongBuElevatorAdapter.notifyDataSetChanged();
    }

    /**
     * Reports the outcome of one register to the server. index points into arry; an empty arry or
     * an index past its end does nothing. The stored password and MAC come from the register and
     * from newKakouMac; a door row (type "2") reports as device type 5, any other device as 4.
     */
    public void tongBuCardState(String type,int index) {
         if(arry == null || arry.size() == 0){
             return;
         }
        if(index>=arry.size()){
            return;
        }
        UpdateCardState updateCardState = new UpdateCardState();
        updateCardState.setCardid(arry.get(index).note);
        updateCardState.setUserId(arry.get(index).mark);
        // arryInfos shares indexes with arry, which provides the community id and fangjian for
        // this register.
        updateCardState.setXqid(arryInfos.get(index).getXiaoqu_info().getXiaoqu_id());
        updateCardState.setKakou(arry.get(index).isKakou);
        updateCardState.setdId(arry.get(index).dId);
        if("2".equals(mCurrentElevator.getType())){//门卡
            updateCardState.setDevType(5);
        }else{
            updateCardState.setDevType(4);
        }
        String pwdArry = arry.get(index).getPwd();
        // A four-character password gets fangjian prefixed back on: fangjian "0302" with "5678"
        // gives "03025678". Longer passwords are sent unchanged.
        if(pwdArry.length() ==4){
            updateCardState.setKeypwd(arryInfos.get(index).getXiaoqu_info().getFangjian()+pwdArry);
        }else{
            updateCardState.setKeypwd(pwdArry);
        }
        updateCardState.setDtmac(newKakouMac);
        updateCardState.setUserMac(arry.get(index).PhoneMac);
        // Door devices map 100600 and "修改密码" to "2" and 100500 to "3". Other devices map them to
        // "4", with 100500 falling to the default "4".
        if(updateCardState.getDevType() == 5){//门卡
            switch (type){
                case "100200":
                    updateCardState.setCardstate("4");
                    break;
                case "100600":
                    updateCardState.setCardstate("2");
                    break;
                case "100700":
                    updateCardState.setCardstate("5");
                    break;
                case "100500":
                    updateCardState.setCardstate("3");
                    break;
                case "修改密码":
                    updateCardState.setCardstate("2");
                    break;
                case "删除用户":
                    updateCardState.setCardstate("5");
                    break;
                default:
                    updateCardState.setCardstate("4");
                    break;
            }
        }else{
            switch (type){
                case "100200":
                    updateCardState.setCardstate("4");
                    break;
                case "100600":
                    updateCardState.setCardstate("4");
                    break;
                case "100700":
                    updateCardState.setCardstate("5");
                    break;
                case "修改密码":
                    updateCardState.setCardstate("4");
                    break;
                case "删除用户":
                    updateCardState.setCardstate("5");
                    break;
                default:
                    updateCardState.setCardstate("4");
                    break;
            }
        }
        // The final argument is "1" for device type 4 and "2" otherwise, and the request is
        // delayed 500 ms. Server code 0 posts a RefreshMemerberEvent with what "refreshMemerber";
        // any other code, or an error, stores updateCardState locally through saveUpdateCardState.
        addSubscrebe(mRetrofitHelper.updateKeypwdState(updateCardState.getXqid(), updateCardState.getCardid()
                ,updateCardState.getDtmac(),updateCardState.getCardstate(),updateCardState.getKeypwd()
                ,updateCardState.getDevType() == 4?"1":"2")
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(RxUtil.<MakeBloothBean>rxSchedulerHelper())
                .compose(RxUtil.<MakeBloothBean>handleMyResult())
                .subscribe(new Action1<MakeBloothBean>() {
                               @Override
                               public void call(MakeBloothBean makeBloothBean) {
                                      if(makeBloothBean.getCode() == 0){
                                          RefreshMemerberEvent refreshMemerberEvent = new RefreshMemerberEvent();
                                          refreshMemerberEvent.setWhat("refreshMemerber");
                                          EventBus.getDefault().post(refreshMemerberEvent);
                                      }else {
                                          mLiteOrmHelper.saveUpdateCardState(updateCardState);
                                      }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mLiteOrmHelper.saveUpdateCardState(updateCardState);
                                throwable.printStackTrace();
                            }
                        }
                ));
        // The dialog hides when the last register's index is reached, without waiting for the
        // asynchronous server reply.
        if(index >= arry.size() - 1 ){
            hideProgressDialog();
        }
    }

}
