/*
 * Matches Bluetooth LE devices found in a short scan against the current cell's cached member
 * data, then writes Register commands or VeinEntity records to the device the user picks and
 * reports each device reply to the server. firstUpdateData either uploads stored UpdateCardState
 * rows or refreshes data first; searchDeviceAfter then flattens the bound devices, and
 * mLeScanCallback fills mDtListBean during a two-second scan. getTongBu or goToFingerSync fills
 * arry or veinEntities, each index-aligned with mInfoBeans, sets dtMac and connects with a
 * timeout. mReceiver drives the exchange from LeProxy broadcasts, and colseBlooth resets the
 * shared connection state.
 */
package com.norrano.elevator.presenter.my;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.main.FingerBean;
import com.norrano.elevator.model.bean.my.MakeBloothBean;
import com.norrano.elevator.model.bean.my.MyDoorAndElevatorBean;
import com.norrano.elevator.model.bean.my.MyElevatorBean;
import com.norrano.elevator.model.bean.my.UpdateCardState;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.event.RefreshMemerberEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.TongBuElevatorContract;
import com.norrano.elevator.util.BuletoothMac;
import com.norrano.elevator.util.DateUtil;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.entity.Register;
import com.alroza.blue.newblueapi.entity.VeinEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TongBuElevatorPresenter extends
        RxPresenter<TongBuElevatorContract.View>
        implements TongBuElevatorContract.Presenter {
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private RetrofitHelper mRetrofitHelper;
    private Gson mGson;
    /**
     * Address of the device being synced. mReceiver drops connect and data broadcasts whose
     * address differs, tongBuCardState reports it as the device MAC for non-L3 items, and
     * colseBlooth disconnects it and sets it back to an empty string, after which late replies no
     * longer match.
     */
    private String dtMac = "";
    private String dtMacName = "";
    /**
     * Device kind used when reporting results. getTongBu stores 1 for item types "1" and "2" and 2
     * for any other type. goToFingerSync stores the parsed item type itself, and only that path
     * can make it 7 or 8, the values that make a connect broadcast send veins instead of Register
     * commands.
     */
    private int devType;
    /**
     * True when the picked item carries a falseMac, which the scan callback here sets only in its
     * "ID" branch. It selects LeProxy.tongBuWrite on connect and makes tongBuCardState report
     * newKakouMac instead of dtMac.
     */
    private boolean isL3Device = false;
    private boolean isHasMac = true;
    /**
     * Register commands for the current sync, built by getTongBuData and sent as one list on
     * connect. Entry i pairs with mInfoBeans entry i, because every add in getTongBuData appends
     * to both lists together; tongBuCardState relies on this pairing to find the xiaoqu id and
     * room number for a reply.
     */
    private List<Register> arry = null;
    /**
     * Vein records for a finger sync, built by goToFinger and sent one at a time by writeVein,
     * with indexFinger as the cursor and mInfoBeans at the same index as the owning member. A
     * non-empty list is what puts mReceiver's data replies into vein mode; colseBlooth empties it.
     */
    private List<VeinEntity> veinEntities = null;
    private List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean> mInfoBeans = null;
    /**
     * Count of device replies handled in the current Register sync, reset to 0 by getTongBuData.
     * mReceiver increments it before reporting, so tongbuIndex - 1 is the arry index of the
     * command the reply answers.
     */
    private int tongbuIndex = 0;
    /**
     * Devices matched during the current scan. searchBluetoothStart replaces it with an empty
     * list, the scan callback appends deduplicated items on the main thread, and the list goes to
     * the view 500 ms after the scan stops.
     */
    private List<MyElevatorBean> mDtListBean = null;
    /**
     * Item picked by the user; postFingerState reads its dId when reporting a vein result.
     */
    private MyElevatorBean mCurrentElevator = null;
    /**
     * Cursor into veinEntities for writeVein; colseBlooth sets it back to 0 so the next finger
     * sync starts at the first record.
     */
    private int indexFinger = 0;
    /**
     * Last vein sent, captured by writeVein so postFingerState can report the device reply that
     * follows it.
     */
    private VeinEntity mCurrentFinger;
    /**
     * Full MAC of the last door, card, keypwd or keypwd-door entry whose colon-free form contains
     * the picked falseMac, recorded while getTongBuData walks the member data. tongBuCardState
     * reports it for L3 items, where dtMac is the scanned address rather than a bound MAC.
     */
    private String newKakouMac;
    private LeProxy mLeProxy;
    /**
     * Timeout armed by go and goToFinger after connect. Each new connect unsubscribes the previous
     * timer first, and onDestroy unsubscribes it as well.
     */
    private Subscription rxSubscription2;
    /**
     * Set when a connect starts and cleared only by colseBlooth. go and goToFinger return early
     * while it is set, and the timeout closes the link only if it is still set, so the timer
     * bounds the whole exchange rather than just the connect.
     */
    private boolean isConnecting = false;
    /**
     * Member info paired with mCurrentFinger; editFingerState also takes the user id for type-2
     * reports from it.
     */
    private EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean mCurrentBean = null;
    /**
     * Member list from the cached elevator info, loaded by searchDeviceAfter before each scan. The
     * scan mapping step reads every member from it and returns null while it has never been
     * loaded.
     */
    private List<EelevatorMemeberBean.ResultBean.InfoBean> mMemeberInfoBeans;
    /**
     * Flattened door_list, dt_list, device_list, finger_data and zhiwen_data entries of the
     * current cell, rebuilt by searchDeviceAfter. The scan callback turns a device into a list
     * item only when it matches one of these entries by address or by colon-free MAC inside its
     * name.
     */
    private List<MyDoorAndElevatorBean> lMyDoorAndElevatorBeans = null;
    /**
     * Current cell info read by searchDeviceAfter; the bound-device list is built from it.
     */
    private UserInfoBean.InfoBean.XiaoquInfoBean bean;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Handles each scan hit. Devices without a name, or already present in the adapter, are
     * skipped. The rest go through an Rx chain that builds at most one MyElevatorBean on the io
     * scheduler and merges it into mDtListBean on the main thread.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            KLog.e("  mLeScanCallback = " + device.getName());
            KLog.e("  mLeScanCallback = " + device.getAddress());
            // Every match below reads the advertised name, so unnamed devices are dropped first.
            if (TextUtils.isEmpty(device.getName())) {
                return;
            }
            boolean isSb = true;
            String currentMac = device.getAddress();
            if (mView == null) {
                return;
            }
            // isSb stays true only for a device not yet in the adapter. An existing item blocks it
            // when the name contains that item's falseMac or when the address equals its dt_mac.
            List<MyElevatorBean> mElevatorBeans = mView.getAdapterDate();
            //去重
            if (mElevatorBeans != null && mElevatorBeans.size() > 0) {
                for (MyElevatorBean myElevatorBean : mElevatorBeans) {
                    if (device.getName() != null) {
                        if (myElevatorBean.getFalseMac() != null) {
                            if (device.getName().contains(myElevatorBean.getFalseMac())) {
                                isSb = false;
                            }
                        }
                    }
                    if (myElevatorBean.getDt_mac().equals(currentMac)) {
                        isSb = false;
                    }
                }
            }
            if (isSb) {
                // The mapping reads member data and builds the item off the main thread. The
                // subscriber merges on the main thread, and addSub ties the subscription to the
                // presenter so it is released with the others.
                Subscription listSubscription = Observable.just(device)
                        .map(new Func1<BluetoothDevice, List<MyElevatorBean>>() {
                            @Override
                            public List<MyElevatorBean> call(BluetoothDevice device) {
                                String dtMAC = device.getName();
                                if (mMemeberInfoBeans == null) {
                                    return null;
                                }
                                List<MyElevatorBean> lMyElevatorBeans = new ArrayList<>();
                                // Only names containing "JT", "XMT_L2", "ID" or "XMT_M1" are
                                // examined; any other device yields an empty list and adds nothing
                                // to the scan results.
                                if (dtMAC.contains("JT") || dtMAC.contains("XMT_L2") || device
                                        .getName().contains("ID") || device.getName()
                                        .contains("XMT_M1")) {
                                    // A bound entry matches on the exact address, or when the name
                                    // contains its MAC with colons removed. For example, dt_mac
                                    // AA:BB:CC:DD:EE:FF gives AABBCCDDEEFF, so a device whose name
                                    // contains that text matches even if its advertised address is
                                    // different.
                                    for (MyDoorAndElevatorBean bean : lMyDoorAndElevatorBeans) {
                                        if (TextUtils.isEmpty(bean.getDt_mac())) {
                                            continue;
                                        }
                                        // Colons are stripped so the MAC can be found inside
                                        // advertised names; entries without a MAC are skipped
                                        // before and after stripping.
                                        String falseMac = bean.getDt_mac().replace(":", "");
                                        if (TextUtils.isEmpty(falseMac)) {
                                            continue;
                                        }
                                        if (currentMac.equals(bean.getDt_mac()) || device
                                                .getName().contains(falseMac)) {
                                            boolean isPost = false;
                                            boolean isRegister = true;
                                            // The list is recreated for each matching bound entry.
                                            // The returned list therefore holds at most one item,
                                            // taken from the last matching entry, and is empty if
                                            // that last entry was not posted.
                                            lMyElevatorBeans = new ArrayList<>();
                                            if (mView == null) {
                                                return null;
                                            }
                                            // Defaults are card state "1" with the other flags
                                            // "0". The bound entry's validity end, floors, name
                                            // and type are copied, and the scan RSSI is stored as
                                            // the sign. The branches below may overwrite the
                                            // address, falseMac, dId, cardId and type.
                                            MyElevatorBean myElevatorBeen = new
                                                    MyElevatorBean();
                                            myElevatorBeen.setCardState("1");
                                            myElevatorBeen.setReg_state("0");
                                            myElevatorBeen.setLoss_state("0");
                                            myElevatorBeen.setDel_state("0");
                                            myElevatorBeen.setYxq_end(bean.getYxq_end());
                                            myElevatorBeen.setSign(rssi);
                                            myElevatorBeen.setDt_mac(bean.getDt_mac());
                                            myElevatorBeen.setDt_name(bean.getDt_name());
                                            myElevatorBeen.setLcqx(bean.getLcqx());
                                            myElevatorBeen.setRlcqx(bean.getRlcqx());
                                            myElevatorBeen.setDev_name(device.getName());
                                            myElevatorBeen.setMacName(dtMAC);
                                            myElevatorBeen.setType(bean.getType());
                                            // For "JT" and "XMT_L2" names, every member's
                                            // card_info and door_list are searched for entries
                                            // with exactly the scanned address. Any hit sets
                                            // isPost, and a hit in one of the listed state
                                            // combinations clears isRegister.
                                            if (dtMAC.contains("JT") || dtMAC.contains("XMT_L2")) {
                                                for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : mMemeberInfoBeans) {
                                                    List<EelevatorMemeberBean.ResultBean
                                                            .InfoBean.XiaoquInfoBean.CardInfoBean> lst_CardInfoBeans = infoBean.getXiaoqu_info().getCard_info();
                                                    String cardstate = infoBean.getXiaoqu_info()
                                                            .getCard_state();
                                                    if (lst_CardInfoBeans != null) {
                                                        for (EelevatorMemeberBean.ResultBean
                                                                .InfoBean.XiaoquInfoBean
                                                                .CardInfoBean cardInfoBean :
                                                                lst_CardInfoBeans) {
                                                            if (currentMac.equals(cardInfoBean
                                                                    .getDt_mac())) {
                                                                // isRegister is cleared when the member's card_state
                                                                // and the card's flag form one of three pairs: "1"
                                                                // with reg_state "0", "3" with loss_state "0", or
                                                                // "5" with del_state "0". Any other pair leaves it
                                                                // set.
                                                                if (("1".equals(cardstate) &&
                                                                        "0".equals(cardInfoBean.getReg_state())) ||
                                                                        ("3".equals(cardstate) &&
                                                                                "0".equals(cardInfoBean.getLoss_state())) ||
                                                                        ("5".equals(cardstate) &&
                                                                                "0".equals(cardInfoBean.getDel_state()))) {
                                                                    isRegister = false;
                                                                }
                                                                isPost = true;
                                                            }
                                                        }
                                                    }
                                                    List<EelevatorMemeberBean.ResultBean.InfoBean
                                                            .XiaoquInfoBean.DoorListBean> lst_DoorListBeans = infoBean.getXiaoqu_info().getDoor_list();
                                                    if (lst_DoorListBeans != null) {
                                                        for (EelevatorMemeberBean.ResultBean
                                                                .InfoBean.XiaoquInfoBean
                                                                .DoorListBean doorListBeans :
                                                                lst_DoorListBeans) {
                                                            if (TextUtils.isEmpty(doorListBeans.getDoor_mac())
                                                                    || !currentMac.equals(doorListBeans.getDoor_mac())) {
                                                                continue;
                                                            }
                                                            // For doors, the entry's own reg_state decides: "1",
                                                            // "3" or "5" clears isRegister.
                                                            if ("1".equals(doorListBeans.getReg_state()) ||
                                                                    "3".equals(doorListBeans.getReg_state()) ||
                                                                    "5".equals(doorListBeans.getReg_state())) {
                                                                isRegister = false;
                                                            }
                                                            isPost = true;
                                                        }
                                                    }
                                                }
                                            } else if (device.getName().contains("ID")) {
                                                // For "ID" names, card_info, door_list and
                                                // zhiwen_data entries are matched by colon-free MAC
                                                // inside the name. A hit replaces dt_mac with the
                                                // scanned address and records the bound falseMac, so
                                                // getTongBu later treats the item as L3.
                                                for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : mMemeberInfoBeans) {
                                                    // 只处理卡口成员
                                                    if (infoBean.getIs_kakou() != 1) {
                                                        continue;
                                                    }
                                                    List<EelevatorMemeberBean.ResultBean
                                                            .InfoBean.XiaoquInfoBean.CardInfoBean> lst_CardInfoBeans = infoBean.getXiaoqu_info().getCard_info();
                                                    if (lst_CardInfoBeans != null) {
                                                        for (EelevatorMemeberBean.ResultBean
                                                                .InfoBean.XiaoquInfoBean
                                                                .CardInfoBean cardInfoBean :
                                                                lst_CardInfoBeans) {
                                                            // Card MACs are stripped of colons and compared
                                                            // against the name, not the address; the clearing
                                                            // pairs are the same three as in the "JT" branch.
                                                            String cardFalseMac = cardInfoBean
                                                                    .getDt_mac().replace(":", "");
                                                            if (TextUtils.isEmpty(cardFalseMac)) {
                                                                continue;
                                                            }
                                                            String cardstate = infoBean
                                                                    .getXiaoqu_info()
                                                                    .getCard_state();
                                                            if (device.getName().contains(cardFalseMac)) {
                                                                if (("1".equals(cardstate) &&
                                                                        "0".equals(cardInfoBean.getReg_state())) ||
                                                                        ("3".equals(cardstate) &&
                                                                                "0".equals(cardInfoBean.getLoss_state())) ||
                                                                        ("5".equals(cardstate) &&
                                                                                "0".equals(cardInfoBean.getDel_state()))) {
                                                                    isRegister = false;
                                                                }
                                                                // The scanned address and the bound entry's falseMac
                                                                // replace the bound values. getTongBu therefore
                                                                // connects to the device actually seen, and
                                                                // isL3Device becomes true for this item.
                                                                myElevatorBeen.setDt_mac(device.getAddress());
                                                                myElevatorBeen.setDev_name(device.getName());
                                                                myElevatorBeen.setFalseMac(falseMac);
                                                                myElevatorBeen.setMacName("");
                                                                isPost = true;
                                                            }
                                                        }
                                                    }
                                                    List<EelevatorMemeberBean.ResultBean.InfoBean
                                                            .XiaoquInfoBean.DoorListBean> lst_DoorListBeans = infoBean.getXiaoqu_info().getDoor_list();
                                                    if (lst_DoorListBeans != null) {
                                                        for (EelevatorMemeberBean.ResultBean
                                                                .InfoBean.XiaoquInfoBean
                                                                .DoorListBean doorListBeans :
                                                                lst_DoorListBeans) {
                                                            if (TextUtils.isEmpty(doorListBeans.getDoor_mac())) {
                                                                continue;
                                                            }
                                                            String doorListBeansFalseMac =
                                                                    doorListBeans.getDoor_mac().replace(":", "");
                                                            // Door hits use the same reg_state rule as above and
                                                            // also record the door's dId on the item.
                                                            if (device.getName().contains(doorListBeansFalseMac)) {
                                                                if ("1".equals(doorListBeans.getReg_state()) ||
                                                                        "3".equals(doorListBeans.getReg_state()) ||
                                                                        "5".equals(doorListBeans.getReg_state())) {
                                                                    isRegister = false;
                                                                }
                                                                myElevatorBeen.setdId(doorListBeans.getdId());
                                                                myElevatorBeen.setDt_mac(device.getAddress());
                                                                myElevatorBeen.setFalseMac(falseMac);
                                                                myElevatorBeen.setMacName("");
                                                                isPost = true;
                                                            }
                                                        }
                                                    }
                                                    List<EelevatorMemeberBean.ResultBean.InfoBean
                                                            .XiaoquInfoBean.ZhiWenBean> lst_ZhiWenBeans =
                                                            infoBean.getXiaoqu_info().getZhiwen_data();
                                                    // A zhiwen_data hit clears isRegister unless
                                                    // card_state is 4 and reg_state is not 1, and it
                                                    // records dt_id as dId and card_id as cardId. The
                                                    // type is rewritten for every entry in the list,
                                                    // matched or not, so the last entry decides between
                                                    // "8" and "7".
                                                    if (lst_ZhiWenBeans != null) {
                                                        for (EelevatorMemeberBean.ResultBean
                                                                .InfoBean.XiaoquInfoBean
                                                                .ZhiWenBean zhiWenBean :
                                                                lst_ZhiWenBeans) {
                                                            if (TextUtils.isEmpty(zhiWenBean.getZhiwen_mac())) {
                                                                continue;
                                                            }
                                                            String zhiWenFalseMac =
                                                                    zhiWenBean.getZhiwen_mac().replace(":", "");
                                                            if (device.getName().contains(zhiWenFalseMac)) {
                                                                if (!"4".equals("" + zhiWenBean.getCard_state())
                                                                        || zhiWenBean.getReg_state() == 1) {
                                                                    isRegister = false;
                                                                }
                                                                myElevatorBeen.setdId(zhiWenBean.getDt_id());
                                                                myElevatorBeen.setDt_mac(device.getAddress());
                                                                myElevatorBeen.setCardId(zhiWenBean.getCard_id());
                                                                isPost = true;
                                                            }
                                                            if (zhiWenBean.getType() == 2) {
                                                                myElevatorBeen.setType("8");
                                                            } else {
                                                                myElevatorBeen.setType("7");
                                                            }
                                                        }
                                                    }
                                                }
                                                //keypwd_data
                                                for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : mMemeberInfoBeans) {
                                                    // keypwd_data of members whose is_kakou is not 1 is
                                                    // matched the same way. The pairs that clear
                                                    // isRegister are card_state "1" with reg_state "0",
                                                    // reg_state "2" with any card_state, "3" with
                                                    // loss_state "0", and "5" with del_state "0".
                                                    if (infoBean.getIs_kakou() == 1) {
                                                        continue;
                                                    }
                                                    if (infoBean.getXiaoqu_info() == null) {
                                                        continue;
                                                    }
                                                    if (infoBean.getXiaoqu_info()
                                                            .getKeypwd_data() == null) {
                                                        continue;
                                                    }
                                                    if (infoBean.getXiaoqu_info()
                                                            .getKeypwd_data().isEmpty()) {
                                                        continue;
                                                    }
                                                    for (EelevatorMemeberBean.ResultBean.InfoBean
                                                            .XiaoquInfoBean.Keypwd doorListBeans :
                                                            infoBean.getXiaoqu_info()
                                                                    .getKeypwd_data()) {
                                                        if (TextUtils.isEmpty(doorListBeans
                                                                .getKeypwd_mac())) {
                                                            continue;
                                                        }
                                                        String str = doorListBeans.getKeypwd_mac()
                                                                .replace(":", "");
                                                        String xr_card_state = "" + doorListBeans
                                                                .getCard_state();
                                                        if (device.getName().contains(str)) {
                                                            if (("1".equals(xr_card_state) &&
                                                                    "0".equals("" + doorListBeans
                                                                            .getReg_state())) ||
                                                                    ("2".equals("" +
                                                                            doorListBeans
                                                                            .getReg_state())) ||
                                                                    ("3".equals(xr_card_state)
                                                                            && "0".equals(""
                                                                            + doorListBeans
                                                                            .getLoss_state())) ||
                                                                    ("5".equals(xr_card_state)
                                                                            && "0".equals(""
                                                                            + doorListBeans
                                                                            .getDel_state()))) {
                                                                isRegister = false;
                                                            }
                                                            myElevatorBeen.setDt_mac(device
                                                                    .getAddress());
                                                            myElevatorBeen.setDev_name(device
                                                                    .getName());
                                                            myElevatorBeen.setFalseMac(falseMac);
                                                            myElevatorBeen.setMacName("");
                                                            isPost = true;
                                                        }
                                                    }
                                                }
                                                //keypwd_door_data
                                                for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : mMemeberInfoBeans) {
                                                    // keypwd_door_data of the same members clears
                                                    // isRegister for reg_state 1, 2, 3 or 5, and stores
                                                    // the doorId as dId.
                                                    if (infoBean.getIs_kakou() == 1) {
                                                        continue;
                                                    }
                                                    if (infoBean.getXiaoqu_info() == null) {
                                                        continue;
                                                    }
                                                    if (infoBean.getXiaoqu_info()
                                                            .getKeypwd_door_data() == null) {
                                                        continue;
                                                    }
                                                    if (infoBean.getXiaoqu_info()
                                                            .getKeypwd_door_data().isEmpty()) {
                                                        continue;
                                                    }
                                                    for (EelevatorMemeberBean.ResultBean.InfoBean
                                                            .XiaoquInfoBean.DoorKeypwd doorListBeans
                                                            : infoBean.getXiaoqu_info()
                                                                    .getKeypwd_door_data()) {
                                                        if (TextUtils.isEmpty(doorListBeans
                                                                .getDoor_mac())) {
                                                            continue;
                                                        }
                                                        String str = doorListBeans.getDoor_mac()
                                                                .replace(":", "");
                                                        if (device.getName().contains(str)) {
                                                            if (2 == doorListBeans.getReg_state()
                                                                    || 1 == doorListBeans
                                                                    .getReg_state() || 3 ==
                                                                    doorListBeans.getReg_state()
                                                                    || 5 == doorListBeans
                                                                    .getReg_state()) {
                                                                isRegister = false;
                                                            }
                                                            myElevatorBeen.setdId(
                                                                    doorListBeans.getDoorId() + "");
                                                            myElevatorBeen.setDt_mac(device
                                                                    .getAddress());
                                                            myElevatorBeen.setFalseMac(falseMac);
                                                            myElevatorBeen.setMacName("");
                                                            isPost = true;
                                                        }
                                                    }
                                                }
                                            } else if (device.getName().contains("XMT_M1")) {
                                                // 指纹
                                                for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : mMemeberInfoBeans) {
                                                    // For "XMT_M1" names, finger_data is matched against
                                                    // the scanned address, not the name, and with colons
                                                    // kept. A hit clears isRegister unless card_state is
                                                    // 4 and reg_state is not 1. As with zhiwen_data, the
                                                    // last entry in the list sets type "8" or "7".
                                                    if (infoBean.getIs_kakou() == 1) {
                                                        continue;
                                                    }
                                                    if (infoBean.getXiaoqu_info() == null) {
                                                        continue;
                                                    }
                                                    if (infoBean.getXiaoqu_info().getFinger_data() == null) {
                                                        continue;
                                                    }
                                                    if (infoBean.getXiaoqu_info().getFinger_data()
                                                            .isEmpty()) {
                                                        continue;
                                                    }
                                                    for (EelevatorMemeberBean.ResultBean
                                                            .InfoBean.XiaoquInfoBean
                                                            .FingerBean fingerBean : infoBean
                                                            .getXiaoqu_info().getFinger_data()) {
                                                        if (TextUtils.isEmpty(fingerBean
                                                                .getFinger_mac())) {
                                                            continue;
                                                        }
                                                        String str = fingerBean.getFinger_mac();
                                                        if (device.getAddress().contains(str)) {
                                                            if (!"4".equals("" + fingerBean.getCard_state())
                                                                    || fingerBean.getReg_state() == 1) {
                                                                isRegister = false;
                                                            }
                                                            myElevatorBeen.setdId(fingerBean
                                                                    .getdId());
                                                            myElevatorBeen.setDt_mac(device
                                                                    .getAddress());
                                                            myElevatorBeen.setCardId
                                                                    (fingerBean.getCard_id());
                                                            isPost = true;
                                                        }
                                                        if (fingerBean.getType() == 2) {
                                                            myElevatorBeen.setType("8");
                                                        } else {
                                                            myElevatorBeen.setType("7");
                                                        }
                                                    }
                                                }
                                            }
                                            // An item gets "4" only when something matched and no
                                            // matched entry cleared isRegister. Example: one
                                            // keypwd entry with card_state 4 and reg_state 1 fits
                                            // none of the clearing pairs, so the item gets "4";
                                            // card_state 1 with reg_state 0 gives "1".
                                            if (isPost && isRegister) {
                                                myElevatorBeen.setCardState("4");
                                            } else {
                                                myElevatorBeen.setCardState("1");
                                            }
                                            // A bound entry that matched by address or name but
                                            // found no member data hit is dropped.
                                            if (isPost) {
                                                lMyElevatorBeans.add(myElevatorBeen);
                                            }
                                        }
                                    }
                                }
                                return lMyElevatorBeans;
                            }
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<MyElevatorBean>>() {
                            @Override
                            public void call(List<MyElevatorBean> myElevatorBeen) {
                                // A new item is kept unless its dt_mac equals an existing dt_mac,
                                // or an existing falseMac equals its falseMac. While mDtListBean
                                // is still empty, the items are appended without these checks.
                                if (!myElevatorBeen.isEmpty()) {
                                    //去重
                                    if (mDtListBean != null && !mDtListBean.isEmpty()) {
                                        for (MyElevatorBean elevatorBean1 : myElevatorBeen) {
                                            boolean isNew = true;
                                            for (MyElevatorBean elevatorBean : mDtListBean) {
                                                if (!TextUtils.isEmpty(elevatorBean1.getDt_mac())) {
                                                    if (elevatorBean1.getDt_mac().equals
                                                            (elevatorBean.getDt_mac())) {
                                                        isNew = false;
                                                    }
                                                }
                                                if (!TextUtils.isEmpty(elevatorBean.getFalseMac())) {
                                                    if (elevatorBean.getFalseMac().equals
                                                            (elevatorBean1.getFalseMac())) {
                                                        isNew = false;
                                                    }
                                                }
                                            }
                                            if (isNew) {
                                                mDtListBean.add(elevatorBean1);
                                            }
                                        }
                                    } else {
                                        mDtListBean.addAll(myElevatorBeen);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                addSub(listSubscription);
            }
        }
    };
    /**
     * Receives the LeProxy broadcasts registered by initBle. Completion closes the link, a connect
     * for dtMac starts writing, and data replies for dtMac are either counted and reported per
     * Register or used to send the next vein.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                // Completion ends the session through colseBlooth, whatever its extra says.
                case ".LeProxy.ACTION_COMPLETE":
                    intent.getBooleanExtra(".LeProxy.EXTRA_DATA", false);
                    colseBlooth();
                    break;
                // Only a connect for dtMac starts writing; connects from other addresses are
                // ignored.
                case ".LeProxy.ACTION_GATT_CONNECTED1": {
                    String bleaddress = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    if (!TextUtils.isEmpty(bleaddress)) {
                        if (bleaddress.equals(dtMac)) {
                            KLog.e(" ACTION_GATT_CONNECTED  mac = " + bleaddress);
                            mView.showProgress(mView.getMContext().getString(R.string.sync_data_ing));
                            UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo =
                                    Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
                            // Without current cell info, the session is closed and shown as failed
                            // before anything is written.
                            if (currentCellInfo == null) {
                                colseBlooth();
                                mView.showError(mView.getMContext().getString(R.string.sync_fail));
                                break;
                            }
                            // devType 7 or 8, set only by goToFingerSync, sends the first vein.
                            // Otherwise the whole arry goes out at once: through tongBuWrite when
                            // the cell's isFloor is "2" or the item is L3, and through write in
                            // every other case.
                            if (devType == 7 || devType == 8) {
                                //如果是指纹传输指纹
                                writeVein();
                            } else if ("2".equals(currentCellInfo.getIsFloor())
                                    || isL3Device) {
                                mLeProxy.tongBuWrite(dtMac, arry);
                            } else {
                                mLeProxy.write(dtMac, arry);
                            }
                        }
                    }
                    break;
                }
                case ".LeProxy.ACTION_DATA_AVAILABLE": {
                    String code = intent.getStringExtra(".LeProxy.EXTRA_CODE");
                    String msgType = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String msg = intent.getStringExtra(".LeProxy.EXTRA_MESSAGE");
                    String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    // Replies from any device other than dtMac are dropped, including those
                    // arriving after colseBlooth has emptied it.
                    if (TextUtils.isEmpty(address) || !address.equals(dtMac)) {
                        return;
                    }
                    KLog.e(" ACTION_DATA_AVAILABLE  msg = " + msg);
                    KLog.e(" ACTION_DATA_AVAILABLE  code = " + code);
                    KLog.e(" ACTION_DATA_AVAILABLE  type = " + msgType);
                    // With an empty code, the message type carries the meaning. Type "101500" ends
                    // the session with no_support_sync. A non-empty note together with a type
                    // counts as one handled reply and is reported like a success. Anything else
                    // shows sync_fail but leaves the link open.
                    if (TextUtils.isEmpty(code)) {
                        if ("101500".equals(msgType)) {
                            mView.showError(mView.getMContext().getString(R.string.no_support_sync));
                            stopScanBluetooth();
                            colseBlooth();
                            return;
                        }
                        if (!TextUtils.isEmpty(intent.getStringExtra(".LeProxy.EXTRA_NOTE"))
                                && !TextUtils.isEmpty(msgType)) {
                            tongbuIndex++;
                            mView.updateCurrentElevator(msgType);
                            tongBuCardState(msgType, tongbuIndex - 1);
                            break;
                        }
                        mView.showError(mView.getMContext().getString(R.string.sync_fail));
                        break;
                    }
                    // A non-empty veinEntities list means a finger sync. Each coded reply sends
                    // the next vein, and a missing type closes the session. A "删除静脉" type first
                    // reports the vein just sent, with state 6 for devType 8 and 5 otherwise. The
                    // empty-code branch above still runs first in a finger sync.
                    if (veinEntities != null && !veinEntities.isEmpty()) {
                        //如果标识为空则退出同步
                        if (TextUtils.isEmpty(msgType)) {
                            colseBlooth();
                            return;
                        }
                        if ("删除静脉".equals(msgType)) {
                            if (devType == Integer.parseInt("8")) {
                                postFingerState(6);
                            } else {
                                postFingerState(5);
                            }
                        }
                        writeVein();
                        break;
                    }
                    // The counter moves for every coded reply, reported or not, so tongbuIndex - 1
                    // stays the arry index of the command this reply answers. Example: the first
                    // reply makes it 1 and reports arry[0]; the third reports arry[2].
                    tongbuIndex++;
                    // Codes "0" and "5" are always reported. "1" is reported only for the "修改密码"
                    // and "删除用户" types, and "4" and "6" only set an error text. The final
                    // showError displays msg in every case, so an unlisted code shows the device's
                    // own message.
                    switch (code) {
                        case "0":
                            msg = mView.getMContext().getString(R.string.sync_succ);
                            mView.updateCurrentElevator(msgType);
                            tongBuCardState(msgType, tongbuIndex - 1);
                            break;
                        case "1":
                            if ("修改密码".equals(msgType) || "删除用户".equals(msgType)) {
                                msg = mView.getMContext().getString(R.string.sync_succ);
                                mView.updateCurrentElevator(msgType);
                                tongBuCardState(msgType, tongbuIndex - 1);
                            }
                            break;
                        case "4":
                            msg = mView.getMContext().getString(R.string.data_error);
                            break;
                        // Code "5" is reported as handled, but the text shown asks for the user to
                        // be registered again.
                        case "5":
                            msg = mView.getMContext().getString(R.string.re_regist_user_info);
                            mView.updateCurrentElevator(msgType);
                            tongBuCardState(msgType, tongbuIndex - 1);
                            break;
                        case "6":
                            msg = mView.getMContext().getString(R.string.not_support_reg_user);
                            break;
                        default:
                            break;
                    }
                    mView.showError(msg);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Collaborators come from dependency injection. LeProxy and the Bluetooth adapter are obtained
     * later in initBle, which has to run before any scan or sync.
     */
    @Inject
    public TongBuElevatorPresenter(RetrofitHelper mRetrofitHelper, LiteOrmHelper mLiteOrmHelper,
                                   Gson mGson, SpUtilsHelper mSpUtilsHelper) {
        this.mLiteOrmHelper = mLiteOrmHelper;
        this.mSpUtilsHelper = mSpUtilsHelper;
        this.mRetrofitHelper = mRetrofitHelper;
        this.mGson = mGson;
    }

    /**
     * Must run after the view is attached, because the permission check reads mView's context. If
     * Bluetooth is off, it is switched on. The permission is checked only in that off case, and on
     * Android 12 and later a missing BLUETOOTH_CONNECT makes the method return before mReceiver is
     * registered.
     */
    public void initBle(Activity activity) {
        mLeProxy = LeProxy.getInstance();
        final BluetoothManager bluetoothManager =
                (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(mView.getMContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    // 没有连接权限时不开启蓝牙，也不注册广播
                    return;
                }
            }
            mBluetoothAdapter.enable();
        }
        // The three actions match the cases handled in mReceiver. LocalBroadcastManager delivers
        // them only within this process, and onDestroy removes the registration.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(".LeProxy.ACTION_COMPLETE");
        mFilter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        mFilter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver, mFilter);
    }

    /**
     * Chooses the data source before scanning. Online with stored UpdateCardState rows,
     * UpdateData(true) uploads them; once all succeed, getBaseInfo refreshes user and member data,
     * which leads to the list. Online without rows, the network refresh runs only when the cached
     * member data belongs to another cell. Offline, the cached data is used directly.
     */
    public void firstUpdateData(){
        if (NetworkUtils.isConnected()) {
            List<UpdateCardState> lUpdateCardState = mLiteOrmHelper.getUpdateCard();
            if (lUpdateCardState.size() > 0) {
                // 先上传本地未提交的状态
                UpdateData(true);
            } else {
                if (!currentCellElevatorInfo()) {
                    // 网络请求时更新数据
                    getBaseInfo(true);
                } else {
                    // 本地梯控信息为当前用户小区的信息 不去网络请求 直接更新
                    showElevatorList();
                }
            }
        } else {
            showElevatorList();
        }
    }

    /**
     * 本地保存的梯控信息是否属于当前小区
     */
    public boolean currentCellElevatorInfo() {
        // Compares only the first cached record's first member xiaoqu_id with the current cell's
        // id. An empty cache, no current cell or no members gives false, which makes
        // firstUpdateData fetch from the network.
        List<EelevatorMemeberBean> lEelevatorSaveBeans = mLiteOrmHelper.getElevatorInfo();
        UserInfoBean.InfoBean.XiaoquInfoBean mXiaoquInfoBean = Utils.getCurrentCellInfo
                (mLiteOrmHelper, mSpUtilsHelper);
        return lEelevatorSaveBeans != null && lEelevatorSaveBeans.size() > 0 && mXiaoquInfoBean !=
                null && lEelevatorSaveBeans.get(0).getResult().getInfo().size() > 0 &&
                lEelevatorSaveBeans.get(0).getResult().getInfo().get(0).getXiaoqu_info()
                        .getXiaoqu_id().equals(mXiaoquInfoBean.getXiaoqu_id());
    }

    /**
     * 网络请求数据
     */
    @Override
    public void getBaseInfo(boolean isGoList) {
        // Refreshes user info and then member info. With no current cell it shows user_no_exist.
        // An empty IMEI asks for a permission grant through showGrant without calling the server.
        UserInfoBean.InfoBean.XiaoquInfoBean mXiaoquInfoBean = Utils.getCurrentCellInfo
                (mLiteOrmHelper, mSpUtilsHelper);
        if (mXiaoquInfoBean != null) {
            final String userId = mXiaoquInfoBean.getUser_id();
            final String xqId = mXiaoquInfoBean.getXiaoqu_id();
            final String xqAddr = mXiaoquInfoBean.getMenpai();
            final String imei = mSpUtilsHelper.getIMEI();
            if (imei == null || "".equals(imei)) {
                mView.showGrant();
                return;
            }
            mView.showProgress();
            addSubscrebe(mRetrofitHelper.getBaseInfo(userId, imei)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(new Action1<UserInfoBean>() {
                                   @Override
                                   public void call(UserInfoBean userInfoBean) {
                                       mView.hideProgress();
                                       // Codes 0 and 4 replace the stored user info. Members are
                                       // fetched only if the save returns a positive result, and
                                       // that fetch shows the list when isGoList is set. A token
                                       // that differs from the saved one posts an exit event.
                                       // Codes -1 and 1 show user_no_exist, with 1 also posting
                                       // exit; 2 shows the server message; other codes do nothing.
                                       switch (userInfoBean.getCode()) {
                                           case 0:
                                           case 4:
                                               mLiteOrmHelper.deleteUserInfo();
                                               if (mLiteOrmHelper.saveUserInfo(userInfoBean) > 0)
                                                   // 保存成功后刷新成员列表
                                                   getMembers(userId, xqId, xqAddr, isGoList);
                                               if (!mSpUtilsHelper.getToken().equals(userInfoBean
                                                       .getInfo()
                                                       .getToken())) {
                                                   // token 变化时退出
                                                   ExitMainEvent exitEvent = new ExitMainEvent();
                                                   exitEvent.setWhat("exit");
                                                   EventBus.getDefault().post(exitEvent);
                                               }
                                               break;
                                           case -1:
                                               mView.showError(mView.getMContext().getString(R
                                                       .string.user_no_exist));
                                               break;
                                           case 1:
                                               mView.showError(mView.getMContext().getString(R
                                                       .string.user_no_exist));
                                               ExitMainEvent exitEvent = new ExitMainEvent();
                                               exitEvent.setWhat("exit");
                                               EventBus.getDefault().post(exitEvent);
                                               break;
                                           case 2:
                                               mView.showError(userInfoBean.getMsg());
                                       }
                                   }
                               }
                            , new Action1<Throwable>() {
                                // On failure the progress is hidden and the message logged; the
                                // list is not shown from this path.
                                @Override
                                public void call(Throwable throwable) {
                                    if (mView != null) {
                                        mView.hideProgress();
                                    }
                                    KLog.e(throwable.getMessage());
                                    mView.hideProgress();
                                }
                            }
                    )
            );
        } else {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
        }
    }

    @Override
    public void getTongBu(MyElevatorBean mElevatorBean) {
        // Starts a Register sync for the picked item. It records the item, dtMac, the device name
        // and isL3Device, and maps the item type to devType. It then calls getTongBuData unless a
        // stored row says the device is already done. It expects at least one cached member
        // record, because it reads index 0.
        mCurrentElevator = mElevatorBean;
        final String dtmac = mElevatorBean.getDt_mac();
        final String falseMac = mElevatorBean.getFalseMac();
        final String devtype = mElevatorBean.getType();
        dtMac = dtmac;
        dtMacName = mElevatorBean.getDev_name();
        isL3Device = !TextUtils.isEmpty(falseMac);
        if ("1".equals(devtype) || "2".equals(devtype)) {
            devType = 1;
        } else {
            devType = 2;
        }
        List<UpdateCardState> lUpdateCardStates = mLiteOrmHelper.getUpdateCard();
        if (lUpdateCardStates.size() > 0) {
            boolean isHaveDate = false;
            // 本地还有未上传的状态
            for (UpdateCardState updateCardState : lUpdateCardStates) {
                // A stored UpdateCardState for this address with cardstate "4", when the item type
                // is "1" to "4", shows sync_ok and skips the sync; other types never match here.
                // Example: a type "3" item with a stored row for this dtmac in state "4" shows
                // sync_ok and sends nothing.
                if (dtmac.equals(updateCardState.getDtmac())) {
                    if (("1".equals(devtype) || "2".equals(devtype))
                            && "4".equals(updateCardState.getCardstate())) {
                        mView.showError(mView.getMContext().getString(R.string
                                .sync_ok));
                        isHaveDate = true;
                    } else if (("3".equals(devtype) || "4".equals(devtype))
                            && "4".equals(updateCardState.getCardstate())) {
                        mView.showError(mView.getMContext().getString(R.string
                                .sync_ok));
                        isHaveDate = true;
                    }
                }
            }
            // With no blocking row, the sync runs only when the first cached record has at least
            // one member.
            if (!isHaveDate && mLiteOrmHelper.getElevatorInfo().get(0).getResult()
                    .getInfo().size() > 0) {
                getTongBuData(dtmac, devtype, falseMac, mElevatorBean.getDev_name());
            }
        } else {
            if (mLiteOrmHelper.getElevatorInfo().get(0).getResult().getInfo().size() > 0) {
                getTongBuData(dtmac, devtype, falseMac, mElevatorBean.getDev_name());
            }
        }
    }

    /**
     * Finger counterpart of getTongBu. devType becomes the parsed item type, so the type string
     * must be numeric, and goToFinger builds and sends the vein list. The stored-row check matches
     * only types "1" to "4", so stored rows never block a sync for a type "7" or "8" item.
     */
    public void goToFingerSync(MyElevatorBean mElevatorBean) {
        mCurrentElevator = mElevatorBean;
        final String dtmac = mElevatorBean.getDt_mac();
        final String type = mElevatorBean.getType();
        dtMac = dtmac;
        dtMacName = mElevatorBean.getDev_name();
        this.devType = Integer.parseInt(mElevatorBean.getType());
        List<UpdateCardState> lUpdateCardStates = mLiteOrmHelper.getUpdateCard();
        if (lUpdateCardStates.size() > 0) {
            boolean isHaveDate = false;
            // 本地还有未上传的状态
            for (UpdateCardState updateCardState : lUpdateCardStates) {
                if (dtmac.equals(updateCardState.getDtmac())) {
                    if (("1".equals(type) || "2".equals(type))
                            && "4".equals(updateCardState.getCardstate())) {
                        mView.showError(mView.getMContext().getString(R.string
                                .sync_ok));
                        isHaveDate = true;
                    } else if (("3".equals(type) || "4".equals(type))
                            && "4".equals(updateCardState.getCardstate())) {
                        mView.showError(mView.getMContext().getString(R.string
                                .sync_ok));
                        isHaveDate = true;
                    }
                }
            }
            if (!isHaveDate && mLiteOrmHelper.getElevatorInfo().get(0).getResult()
                    .getInfo().size() > 0) {
                goToFinger(dtmac, dtMacName);
            }
        } else {
            if (mLiteOrmHelper.getElevatorInfo().get(0).getResult().getInfo().size() > 0) {
                goToFinger(dtmac, dtMacName);
            }
        }
    }

    /**
     * Collects the veins to push to dtMac. It takes finger_data and zhiwen_data entries whose MAC
     * equals dtMac exactly, with card_state 5, del_state not 1 and reg_state not 0. Each becomes a
     * VeinEntity whose veinId is the member's newid, or card_no when newid is empty, and whose
     * newId is the entry's card_id.
     */
    private void goToFinger(String dtMac, String devName) {
        List<EelevatorMemeberBean> elevatorInfo = mLiteOrmHelper.getElevatorInfo();
        veinEntities = new ArrayList<>();
        mInfoBeans = new ArrayList<>();
        if (elevatorInfo != null && elevatorInfo.get(0).getResult() != null
                && elevatorInfo.get(0).getResult().getInfo() != null
                && elevatorInfo.get(0).getResult().getInfo().size() > 0) {
            // The loop goes on to the next member only when the current one has both finger_data
            // and zhiwen_data non-empty. Any other member, or one without xiaoqu info, ends the
            // loop after it, and zhiwen_data is read only when finger_data is non-empty.
            for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : elevatorInfo.get
                    (0).getResult().getInfo()) {
                EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoquInfo = infoBean.getXiaoqu_info();
                if (xiaoquInfo == null) {
                    mView.showError(mView.getMContext().getString(R.string
                            .user_no_exist));
                    break;
                }
                if (xiaoquInfo.getFinger_data() != null && !xiaoquInfo.getFinger_data().isEmpty()) {
                    for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean fingerBean
                            : xiaoquInfo.getFinger_data()) {
                        if (dtMac.equals(fingerBean.getFinger_mac()) && fingerBean.getCard_state() == 5
                                && fingerBean.getDel_state() != 1 && fingerBean.getReg_state() != 0) {
                            VeinEntity entity = new VeinEntity();
                            entity.setVeinId(TextUtils.isEmpty(xiaoquInfo.getNewid()) ?
                                    xiaoquInfo.getCard_no() : xiaoquInfo.getNewid());
                            entity.setNewId(fingerBean.getCard_id());
                            // The member info is appended next to each vein, so mInfoBeans[i] is
                            // the owner of veinEntities[i] when writeVein sends it.
                            mInfoBeans.add(infoBean.getXiaoqu_info());
                            veinEntities.add(entity);
                        }
                    }
                    if (xiaoquInfo.getZhiwen_data() != null && !xiaoquInfo.getZhiwen_data().isEmpty()) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenBean fingerdata
                                : xiaoquInfo.getZhiwen_data()) {
                            if (dtMac.equals(fingerdata.getZhiwen_mac()) && fingerdata.getCard_state() == 5
                                    && fingerdata.getDel_state() != 1 && fingerdata.getReg_state() != 0) {
                                VeinEntity entity = new VeinEntity();
                                entity.setVeinId(TextUtils.isEmpty(xiaoquInfo.getNewid()) ?
                                        xiaoquInfo.getCard_no() : xiaoquInfo.getNewid());
                                entity.setNewId(fingerdata.getCard_id());
                                mInfoBeans.add(infoBean.getXiaoqu_info());
                                veinEntities.add(entity);
                            }
                        }
                        continue;
                    }
                }
                break;
            }
        }
        // An empty result shows no_sync_data, and no connect is attempted.
        if (veinEntities.isEmpty() || mInfoBeans.isEmpty()) {
            mView.showError(mView.getMContext().getString(R.string
                    .no_sync_data));
        } else {
            mView.showProgress(mView.getMContext().getString(R.string
                    .connecting));
            // 连接设备
            if (devName != null) {
                // The LeProxy type is chosen from the name, tested in this order: "ID" with "B"
                // gives B; "ID" or "XMT_M1" gives ID; "XMT_L1" gives XMT; "JT" or "XMT_L2" gives
                // JT; anything else, or no name, gives ID. Example: a name containing both "ID"
                // and "JT" is set to ID, because the ID test comes first.
                if (devName.contains("ID") && devName.contains("B")) {
                    mLeProxy.setmCurrentType("B");
                } else {
                    if (devName.contains("ID") || devName.contains("XMT_M1")) {
                        mLeProxy.setmCurrentType("ID");
                    } else {
                        if (devName.contains("XMT_L1")) {
                            mLeProxy.setmCurrentType("XMT");
                        } else {
                            if (devName.contains("JT") || devName.contains("XMT_L2")) {
                                mLeProxy.setmCurrentType("JT");
                            } else {
                                mLeProxy.setmCurrentType("ID");
                            }
                        }
                    }
                }
            } else {
                mLeProxy.setmCurrentType("ID");
            }
            // While another connect is in progress the call returns here, without connecting or
            // arming a timer; the lists it just rebuilt replace the ones in use.
            if (isConnecting) {
                return;
            }
            isConnecting = true;
            mLeProxy.connect(dtMac, true);
            // The ten-second timer fires on the main thread and closes the session with sync_fail
            // unless colseBlooth has run first. An error from the timer also closes the session.
            if (rxSubscription2 != null) {
                rxSubscription2.unsubscribe();
            }
            rxSubscription2 = Observable.just(dtMac)
                    .delay(10, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (isConnecting) {
                                // 超时退出同步
                                colseBlooth();
                                mView.showError(mView.getMContext().getString(R
                                        .string.sync_fail));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            colseBlooth();
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 停止扫描设备
     */
    @Override
    public void stopScanBluetooth() {
        // Progress is hidden before the scan stops, so a finished or cancelled scan clears the
        // spinner; callbacks to mLeScanCallback then stop.
        if (mView != null) {
            mView.hideProgress();
        }
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    /**
     * 开始搜索蓝牙设备
     */
    private void searchBluetoothStart() {
        // Scans only when searchDeviceAfter found bound devices. The scan stops after two seconds,
        // and the list is shown 500 ms later, which gives merges already queued from late
        // callbacks time to reach mDtListBean. Timeline: 0 s start, 2 s stop, 2.5 s showContent if
        // anything matched, with progress hidden either way.
        if (lMyDoorAndElevatorBeans != null && lMyDoorAndElevatorBeans.size() > 0) {
            mView.showProgress();
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            // 搜寻设备2秒后更新UI界面信息
            mDtListBean = new ArrayList<>();
            addSubscrebe(Observable.just(true)
                    .delay(2000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            Subscription subscribe = Observable.just(0)
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<Integer>() {
                                        @Override
                                        public void call(Integer integer) {
                                            if (!mDtListBean.isEmpty()) {
                                                mView.showContent(mDtListBean);
                                            }
                                            mView.hideProgress();
                                        }
                                    });
                            addSubscrebe(subscribe);
                            // Stopping here, before the inner delay elapses, ends callbacks while
                            // earlier hits are still being mapped and merged.
                            stopScanBluetooth();
                        }
                    })
            );
        } else {
            // No bound devices means no scan; the view shows no_data_sync instead.
            mView.showError(mView.getMContext().getString(R.string.no_data_sync));
        }
    }

    @Override
    public void colseBlooth() {
        // Tears down the session so stale replies find nothing to report. The link to dtMac is
        // dropped if one is set, and isConnecting is cleared, which turns a pending timeout into a
        // no-op. arry, mInfoBeans and veinEntities are emptied and indexFinger is reset;
        // tongbuIndex is left for getTongBuData to reset.
        if (!"".equals(dtMac)) {
            mLeProxy.disconnect(dtMac);
        }
        isConnecting = false;
        dtMac = "";
        mView.hideProgress();
        if(arry != null){
            if(arry.size() > 0){
                arry.clear();
            }
        }
        if(mInfoBeans != null){
            if(mInfoBeans.size() > 0){
                mInfoBeans.clear();
            }
        }
        indexFinger = 0;
        if(veinEntities != null){
            veinEntities.clear();
        }
    }

    /**
     * Fetches member info for the cell. Only ret 200 with result code 0 replaces the cached
     * elevator info, and only then, with isGoList set, does the scan start. Other responses are
     * ignored, and errors only hide progress.
     */
    private void getMembers(String userId, String xqId, String xqAddr, final boolean isGoList) {
        addSubscrebe(mRetrofitHelper.getMemerberInfo(userId, xqId, xqAddr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EelevatorMemeberBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(EelevatorMemeberBean eelevatorBean) {
                        if (eelevatorBean.getRet() == 200) {
                            if (eelevatorBean.getResult() != null) {
                                if (eelevatorBean.getResult().getCode() == 0) {
                                    mLiteOrmHelper.deleteElevatorInfo();
                                    mLiteOrmHelper.saveElevatorInfo(eelevatorBean);
                                    if (isGoList) {
                                        showElevatorList();
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Clears the shown list, marks the data as new and shows the scanning message, then builds the
     * bound-device list and scans.
     */
    public void showElevatorList() {
        if (mView != null) {
            mView.isNewDate(true);
            mView.showContent(null);
            mView.showProgress(mView.getMContext().getString(R.string.start_scan_device));
        }
        searchDeviceAfter();
    }

    /**
     * 同步数据
     */
    private void getTongBuData(String dtMac, String deviceType, String falseMac, String dtName) {
        // Builds arry and mInfoBeans for one device from every cached member, then connects
        // through go. Counting restarts here so that the first reply maps to arry[0].
        tongbuIndex = 0;
        List<EelevatorMemeberBean> elevatorInfo = mLiteOrmHelper.getElevatorInfo();
        if (elevatorInfo != null && elevatorInfo.get(0).getResult() != null
                && elevatorInfo.get(0).getResult().getInfo() != null
                && elevatorInfo.get(0).getResult().getInfo().size() > 0) {
            List<EelevatorMemeberBean.ResultBean.InfoBean> info = elevatorInfo.get(0)
                    .getResult()
                    .getInfo();
            if (mView != null) {
                mView.showProgress(mView.getMContext().getString(R.string
                        .check_data_ing));
            }
            arry = new ArrayList<>();
            mInfoBeans = new ArrayList<>();
            KLog.json(new Gson().toJson(info));
            if (arry != null) {
                if (arry.size() > 0) {
                    arry.clear();
                }
            }
            if (mInfoBeans != null) {
                if (mInfoBeans.size() > 0) {
                    mInfoBeans.clear();
                }
            }
            UserInfoBean.InfoBean.XiaoquInfoBean mXiaoquInfoBean = Utils
                    .getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
            if (mXiaoquInfoBean == null) {
                mView.showError(mView.getMContext().getString(R.string
                        .user_no_exist));
                return;
            }
            String mUserId = mXiaoquInfoBean.getUser_id();
            // A member's own mac is used as the phone MAC. When it is empty and the member is the
            // current user, the phone's Bluetooth MAC is used instead.
            for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : info) {
                String mac = infoBean.getMac();
                if ("".equals(mac) && infoBean.getId().equals(mUserId)) {
                    mac = BuletoothMac.getPhoneBlueMac();
                }
                String old_mac = infoBean.getOld_mac();//挂失原来的mac地址
                // Any member without lcqx aborts the whole build with unget_floor_auth and stops
                // the scan, even if commands for earlier members were already collected; nothing
                // is sent.
                String lcqx = infoBean.getXiaoqu_info().getLcqx();
                if (TextUtils.isEmpty(lcqx)) {
                    if (mView != null) {
                        mView.hideProgress();
                    }
                    stopScanBluetooth();
                    mView.showError(App.getInstance().getResources().getString(R
                            .string.unget_floor_auth));
                    return;
                }
                // A mac still empty after the lookup above is replaced by a constant of twelve
                // zeros before it goes into non-is_kakou commands.
                if (TextUtils.isEmpty(mac)) {
                    mac = "000000000000";
                }
                // is_kakou 1 members send their own raw mac as PhoneMac. is_kakou 0 members go
                // through the keypwd tiers and then door_list or card_info. Any other value adds
                // nothing.
                int isKakou = infoBean.getIs_kakou();
                if (isKakou == 1) {
                    // 卡口
                    String kakouMac = infoBean.getMac();
                    String kakouLcqx = infoBean.getXiaoqu_info().getLcqx();
                    if (TextUtils.isEmpty(kakouLcqx)) {
                        kakouLcqx = "1";
                    }
                    // Members with an empty mac add nothing. Item types "3" and "4" look in
                    // door_list and types "1" and "2" in card_info; other types add nothing on
                    // this path.
                    if (!"".equals(kakouMac)) {
                        if (!"2".equals(deviceType) && !"1".equals(deviceType)) {
                            if ("3".equals(deviceType) || "4".equals(deviceType)) {
                                List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean> lst_door = infoBean
                                        .getXiaoqu_info().getDoor_list();
                                if (lst_door != null && lst_door.size() > 0) {
                                    for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean : lst_door) {
                                        if (TextUtils.isEmpty(doorListBean.getDoor_mac())) {
                                            continue;
                                        }
                                        // newKakouMac is recorded for any entry whose colon-free
                                        // MAC contains falseMac, whatever its state, and the last
                                        // such entry wins.
                                        String xrdtmac = doorListBean.getDoor_mac().replace(":", "");
                                        if (!TextUtils.isEmpty(falseMac) && xrdtmac.contains(falseMac)) {
                                            newKakouMac = doorListBean.getDoor_mac();
                                        }
                                        // An entry matches on the exact address or, for L3 items,
                                        // when its colon-free MAC contains falseMac.
                                        boolean isMatch = doorListBean.getDoor_mac().equals(dtMac)
                                                || (!TextUtils.isEmpty(falseMac) && xrdtmac.contains(falseMac));
                                        // reg_state "1" builds a full command of type 100200 and
                                        // "3" one of type 100500; both carry validity and time
                                        // windows. Dates go from "yyyy-MM-dd HH:mm" to
                                        // "yyyyMMddHHmm", and times lose their colon, so 08:30
                                        // becomes 0830.
                                        if (isMatch && ("3".equals(doorListBean.getReg_state())
                                                || "1".equals(doorListBean.getReg_state()))) {
                                            Register register = new Register();
                                            register.isKakou = true;
                                            register.floors = kakouLcqx;
                                            register.isSjxz = true;
                                            register.isDirect = true;
                                            register.isManager = false;
                                            register.yxqStart = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                    .getXiaoqu_info().getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                            register.yxqEnd = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                    .getXiaoqu_info().getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                            register.timeStart = infoBean.getXiaoqu_info().getYx_time_start().replace(":", "");
                                            register.timeEnd = infoBean.getXiaoqu_info().getYx_time_end().replace(":", "");
                                            register.weeks = infoBean.getXiaoqu_info().getYx_week();
                                            // Here and in the card_info and door_list paths,
                                            // roomnum comes from the first member in info, not
                                            // from this member; the keypwd paths use the member's
                                            // own fangjian.
                                            register.roomnum = info.get(0).getXiaoqu_info().getFangjian();
                                            register.UTCTime = getFormatUTCTime();
                                            register.note = infoBean.getXiaoqu_info().getCard_id();
                                            register.dId = doorListBean.getdId();
                                            register.IsDisabled = infoBean.getXiaoqu_info().getIsDisabled();
                                            if ("1".equals(doorListBean.getReg_state())) {
                                                register.type = 100200;   // 注册
                                            } else if ("3".equals(doorListBean.getReg_state())) {
                                                register.type = 100500;  // 挂失
                                                register.oldPhoneMac = "00:00:00:00:00:00";
                                            }
                                            register.PhoneMac = kakouMac;
                                            register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                            register.mark = infoBean.getXiaoqu_info().getUser_id();
                                            arry.add(register);
                                            mInfoBeans.add(infoBean.getXiaoqu_info());
                                        } else if (isMatch && "5".equals(doorListBean.getReg_state())) {
                                            // 已删除
                                            Register register = new Register();
                                            // reg_state "5" builds a short 100700 command with an
                                            // empty password and the door dId.
                                            register.isKakou = true;
                                            register.PhoneMac = kakouMac;
                                            register.note = infoBean.getXiaoqu_info().getCard_id();
                                            register.type = 100700;
                                            register.mark = infoBean.getXiaoqu_info().getUser_id();
                                            register.setPwd("");
                                            register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                            register.dId = doorListBean.getdId();
                                            arry.add(register);
                                            mInfoBeans.add(infoBean.getXiaoqu_info());
                                        }
                                    }
                                }
                            }
                        } else {
                            List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CardInfoBean> lst_cardInfo = infoBean
                                    .getXiaoqu_info().getCard_info();
                            if (lst_cardInfo != null && lst_cardInfo.size() > 0) {
                                for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CardInfoBean cardBean : lst_cardInfo) {
                                    if (TextUtils.isEmpty(cardBean.getDt_mac())) {
                                        continue;
                                    }
                                    String xrdtmac = cardBean.getDt_mac().replace(":", "");
                                    if (!TextUtils.isEmpty(falseMac) && xrdtmac.contains(falseMac)) {
                                        newKakouMac = cardBean.getDt_mac();
                                    }
                                    boolean isMatch = cardBean.getDt_mac().equals(dtMac)
                                            || (!TextUtils.isEmpty(falseMac) && xrdtmac.contains(falseMac));
                                    // For card_info, the member-level card_state picks the
                                    // command, and the card's own flag must be "0": "1" with
                                    // reg_state gives 100200, "3" with loss_state gives 100500,
                                    // and "5" with del_state gives 100700.
                                    if (isMatch && "1".equals(infoBean.getXiaoqu_info().getCard_state())
                                            && "0".equals(cardBean.getReg_state())) {
                                        Register register = new Register();
                                        register.isKakou = true;
                                        register.PhoneMac = kakouMac;
                                        register.floors = kakouLcqx;
                                        register.isSjxz = true;
                                        // call_method "1" sets isDirect, "2" clears it, and any
                                        // other value leaves the Register default.
                                        if ("1".equals(infoBean.getXiaoqu_info().getCall_method())) {
                                            register.isDirect = true;
                                        }
                                        if ("2".equals(infoBean.getXiaoqu_info().getCall_method())) {
                                            register.isDirect = false;
                                        }
                                        register.isManager = false;
                                        register.yxqStart = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                .getXiaoqu_info().getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                        register.yxqEnd = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                .getXiaoqu_info().getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                        register.timeStart = infoBean.getXiaoqu_info().getYx_time_start().replace(":", "");
                                        register.timeEnd = infoBean.getXiaoqu_info().getYx_time_end().replace(":", "");
                                        register.weeks = infoBean.getXiaoqu_info().getYx_week();
                                        register.roomnum = info.get(0).getXiaoqu_info().getFangjian();
                                        register.UTCTime = getFormatUTCTime();
                                        register.note = infoBean.getXiaoqu_info().getCard_id();
                                        register.type = 100200;
                                        register.mark = infoBean.getXiaoqu_info().getUser_id();
                                        register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                        register.IsDisabled = infoBean.getXiaoqu_info().getIsDisabled();
                                        arry.add(register);
                                        mInfoBeans.add(infoBean.getXiaoqu_info());
                                    } else if (isMatch && "3".equals(infoBean.getXiaoqu_info().getCard_state())
                                            && "0".equals(cardBean.getLoss_state())) {
                                        // 已挂失
                                        Register register = new Register();
                                        // The loss command carries the member mac, the card id and
                                        // a fixed old phone MAC, without floors or validity
                                        // window.
                                        register.isKakou = true;
                                        register.PhoneMac = kakouMac;
                                        register.oldPhoneMac = "00:00:00:00:00:00";
                                        register.note = infoBean.getXiaoqu_info().getCard_id();
                                        register.type = 100500;
                                        register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                        register.mark = infoBean.getXiaoqu_info().getUser_id();
                                        arry.add(register);
                                        mInfoBeans.add(infoBean.getXiaoqu_info());
                                    } else if (isMatch && "5".equals(infoBean.getXiaoqu_info().getCard_state())
                                            && "0".equals(cardBean.getDel_state())) {
                                        // 已删除
                                        Register register = new Register();
                                        // The delete command carries only identity fields, with no
                                        // password and no validity window.
                                        register.isKakou = true;
                                        register.PhoneMac = kakouMac;
                                        register.note = infoBean.getXiaoqu_info().getCard_id();
                                        register.type = 100700;
                                        register.mark = infoBean.getXiaoqu_info().getUser_id();
                                        register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                        arry.add(register);
                                        mInfoBeans.add(infoBean.getXiaoqu_info());
                                    }
                                }
                            }
                        }
                    }
                    KLog.json(mGson.toJson(infoBean.getXiaoqu_info().getCard_info()));
                } else if (isKakou == 0) {
                    // 电梯
                    if (TextUtils.isEmpty(lcqx)) {
                        lcqx = "1";
                    }
                    // Non-is_kakou members are tried in tiers: keypwd_data, then keypwd_door_data,
                    // then door_list or card_info. A tier runs only if the one before found no
                    // entry containing falseMac, so with an empty falseMac the two keypwd tiers
                    // never match.
                    List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean
                            .Keypwd> keypwd_data = infoBean.getXiaoqu_info().getKeypwd_data();
                    boolean isHaveService = false;
                    // The keypwd_data tier needs a stored keypwd list and a member keyPwd of at
                    // least four characters.
                    if (keypwd_data != null && !keypwd_data.isEmpty() && !TextUtils.isEmpty(infoBean.getKeyPwd())
                            && infoBean.getKeyPwd().length() >= 4) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.Keypwd keypwd : keypwd_data) {
                            String xrdtmac = keypwd.getKeypwd_mac().replace(":", "");
                            if (!TextUtils.isEmpty(falseMac) && xrdtmac.contains(falseMac)) {
                                newKakouMac = keypwd.getKeypwd_mac();
                                // card_state 5 with del_state 0 and a stored keypwd gives a 100700
                                // command carrying that stored password. card_state 1 or 4 splits
                                // on reg_state: 0 registers with 100200, and 2 changes the
                                // password with 100600, using the member keyPwd as new and the
                                // stored keypwd as old.
                                if (keypwd.getCard_state() == 5 && keypwd.getDel_state() == 0
                                        && !TextUtils.isEmpty(keypwd.getKeypwd())) {
                                    Register register = new Register();
                                    register.note = keypwd.getCard_id();
                                    register.type = 100700;
                                    register.mark = infoBean.getXiaoqu_info().getUser_id();
                                    register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                    register.setPwd(keypwd.getKeypwd());
                                    register.isKakou = false;
                                    arry.add(register);
                                    mInfoBeans.add(infoBean.getXiaoqu_info());
                                } else if (keypwd.getCard_state() == 1 || keypwd.getCard_state() == 4) {
                                    if (keypwd.getReg_state() == 0 && !TextUtils.isEmpty(infoBean.getKeyPwd())
                                            && infoBean.getKeyPwd().length() >= 4) {
                                        Register register = new Register();
                                        register.isKakou = true;
                                        register.PhoneMac = "000000000000";
                                        register.floors = lcqx;
                                        register.isSjxz = true;
                                        if ("1".equals(infoBean.getXiaoqu_info().getCall_method())) {
                                            register.isDirect = true;
                                        }
                                        if ("2".equals(infoBean.getXiaoqu_info().getCall_method())) {
                                            register.isDirect = false;
                                        }
                                        register.isManager = false;
                                        register.yxqStart = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                .getXiaoqu_info().getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                        register.yxqEnd = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                .getXiaoqu_info().getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                        register.timeStart = infoBean.getXiaoqu_info().getYx_time_start().replace(":", "");
                                        register.timeEnd = infoBean.getXiaoqu_info().getYx_time_end().replace(":", "");
                                        register.weeks = infoBean.getXiaoqu_info().getYx_week();
                                        register.roomnum = infoBean.getXiaoqu_info().getFangjian();
                                        register.UTCTime = getFormatUTCTime();
                                        register.note = keypwd.getCard_id();
                                        register.type = 100200;
                                        register.mark = infoBean.getXiaoqu_info().getUser_id();
                                        register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                        register.IsDisabled = infoBean.getXiaoqu_info().getIsDisabled();
                                        // Only the last four characters of keyPwd go to the
                                        // device. Example: "5551234" becomes "1234";
                                        // tongBuCardState later prefixes the room number to any
                                        // four-character password it reports.
                                        register.setPwd(infoBean.getKeyPwd().substring(infoBean.getKeyPwd().length() - 4));
                                        arry.add(register);
                                        mInfoBeans.add(infoBean.getXiaoqu_info());
                                    } else if (keypwd.getReg_state() == 2 && !TextUtils.isEmpty(keypwd.getKeypwd())) {
                                        Register register = new Register();
                                        register.note = keypwd.getCard_id();
                                        register.type = 100600;
                                        register.mark = infoBean.getXiaoqu_info().getUser_id();
                                        register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                        register.setPwd(infoBean.getKeyPwd());
                                        register.setOldPwd(keypwd.getKeypwd());
                                        register.isKakou = false;
                                        arry.add(register);
                                        mInfoBeans.add(infoBean.getXiaoqu_info());
                                    }
                                }
                                // Set for any entry containing falseMac, even one that produced no
                                // command; that alone blocks the lower tiers for this member.
                                isHaveService = true;
                            }
                        }
                    }
                    if (!isHaveService) {
                        List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean
                                .DoorKeypwd> KeypwdData = infoBean.getXiaoqu_info().getKeypwd_door_data();
                        if (KeypwdData != null && !KeypwdData.isEmpty()) {
                            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorKeypwd keypwdData : KeypwdData) {
                                if (!TextUtils.isEmpty(keypwdData.getDoor_mac())) {
                                    String xrdtmac = keypwdData.getDoor_mac().replace(":", "");
                                    if (!TextUtils.isEmpty(xrdtmac) && !TextUtils.isEmpty(falseMac)
                                            && xrdtmac.contains(falseMac)) {
                                        newKakouMac = keypwdData.getDoor_mac();
                                        // keypwd_door_data keys on reg_state alone: 5 with a
                                        // stored keypwd deletes, 1 with a member keyPwd of four or
                                        // more characters registers, and 2 with a stored keypwd
                                        // changes the password. note carries the kId.
                                        if (keypwdData.getReg_state() == 5 && !TextUtils.isEmpty(keypwdData.getKeypwd())) {
                                            Register register = new Register();
                                            register.note = "" + keypwdData.getkId();
                                            register.type = 100700;
                                            register.mark = infoBean.getXiaoqu_info().getUser_id();
                                            register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                            register.setPwd(keypwdData.getKeypwd());
                                            register.isKakou = false;
                                            arry.add(register);
                                            mInfoBeans.add(infoBean.getXiaoqu_info());
                                        } else if (keypwdData.getReg_state() == 1 || keypwdData.getReg_state() == 2) {
                                            if (keypwdData.getReg_state() == 1 && !TextUtils.isEmpty(infoBean.getKeyPwd())
                                                    && infoBean.getKeyPwd().length() >= 4) {
                                                Register register = new Register();
                                                register.isKakou = true;
                                                register.PhoneMac = "000000000000";
                                                register.floors = lcqx;
                                                register.isSjxz = true;
                                                if ("1".equals(infoBean.getXiaoqu_info().getCall_method())) {
                                                    register.isDirect = true;
                                                }
                                                if ("2".equals(infoBean.getXiaoqu_info().getCall_method())) {
                                                    register.isDirect = false;
                                                }
                                                register.isManager = false;
                                                register.yxqStart = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                        .getXiaoqu_info().getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                                register.yxqEnd = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                        .getXiaoqu_info().getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                                register.timeStart = infoBean.getXiaoqu_info().getYx_time_start().replace(":", "");
                                                register.timeEnd = infoBean.getXiaoqu_info().getYx_time_end().replace(":", "");
                                                register.weeks = infoBean.getXiaoqu_info().getYx_week();
                                                register.roomnum = infoBean.getXiaoqu_info().getFangjian();
                                                register.UTCTime = getFormatUTCTime();
                                                register.note = "" + keypwdData.getkId();
                                                register.type = 100200;
                                                register.mark = infoBean.getXiaoqu_info().getUser_id();
                                                register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                                register.IsDisabled = infoBean.getXiaoqu_info().getIsDisabled();
                                                register.setPwd(infoBean.getKeyPwd().substring(infoBean.getKeyPwd().length() - 4));
                                                arry.add(register);
                                                mInfoBeans.add(infoBean.getXiaoqu_info());
                                            } else if (keypwdData.getReg_state() == 2
                                                    && !TextUtils.isEmpty(keypwdData.getKeypwd())) {
                                                Register register = new Register();
                                                register.note = "" + keypwdData.getkId();
                                                register.type = 100600;
                                                register.mark = infoBean.getXiaoqu_info().getUser_id();
                                                register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                                register.setPwd(infoBean.getKeyPwd());
                                                register.setOldPwd(keypwdData.getKeypwd());
                                                register.isKakou = false;
                                                arry.add(register);
                                                mInfoBeans.add(infoBean.getXiaoqu_info());
                                            }
                                        }
                                        isHaveService = true;
                                    }
                                }
                            }
                        }
                        // The door and card tiers for non-is_kakou members match on the exact
                        // address only, never on falseMac.
                        if (!isHaveService) {
                            if (!"2".equals(deviceType) && !"1".equals(deviceType)) {
                                if ("3".equals(deviceType) || "4".equals(deviceType)) {
                                    List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean> lst_door = infoBean
                                            .getXiaoqu_info().getDoor_list();
                                    if (lst_door != null && lst_door.size() > 0) {
                                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean : lst_door) {
                                            if (TextUtils.isEmpty(doorListBean.getDoor_mac())) {
                                                continue;
                                            }
                                            // door_list entries with reg_state "1" or "3" give
                                            // 100200 or 100500; the latter uses the member's
                                            // old_mac as the old phone MAC.
                                            if (doorListBean.getDoor_mac().equals(dtMac)
                                                    && ("3".equals(doorListBean.getReg_state())
                                                    || "1".equals(doorListBean.getReg_state()))) {
                                                Register register = new Register();
                                                register.isKakou = false;
                                                register.floors = lcqx;
                                                register.isSjxz = true;
                                                register.isDirect = true;
                                                register.isManager = false;
                                                register.yxqStart = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                        .getXiaoqu_info().getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                                register.yxqEnd = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                        .getXiaoqu_info().getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                                register.timeStart = infoBean.getXiaoqu_info().getYx_time_start().replace(":", "");
                                                register.timeEnd = infoBean.getXiaoqu_info().getYx_time_end().replace(":", "");
                                                register.weeks = infoBean.getXiaoqu_info().getYx_week();
                                                register.roomnum = info.get(0).getXiaoqu_info().getFangjian();
                                                register.UTCTime = getFormatUTCTime();
                                                register.note = infoBean.getXiaoqu_info().getCard_id();
                                                register.dId = doorListBean.getdId();
                                                register.IsDisabled = infoBean.getXiaoqu_info().getIsDisabled();
                                                if ("1".equals(doorListBean.getReg_state())) {
                                                    register.type = 100200;   // 注册
                                                } else if ("3".equals(doorListBean.getReg_state())) {
                                                    register.type = 100500;  // 挂失
                                                    register.oldPhoneMac = old_mac;
                                                }
                                                register.PhoneMac = mac;
                                                register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                                register.mark = infoBean.getXiaoqu_info().getUser_id();
                                                arry.add(register);
                                                mInfoBeans.add(infoBean.getXiaoqu_info());
                                            }
                                        }
                                    }
                                }
                            } else {
                                List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CardInfoBean> lst_cardInfo = infoBean
                                        .getXiaoqu_info().getCard_info();
                                if (lst_cardInfo != null && lst_cardInfo.size() > 0) {
                                    for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CardInfoBean cardBean : lst_cardInfo) {
                                        if (TextUtils.isEmpty(cardBean.getDt_mac())) {
                                            continue;
                                        }
                                        // card_info uses the same state pairs as the is_kakou
                                        // path, with the member mac as PhoneMac; the loss command
                                        // also needs a non-empty old_mac.
                                        if (cardBean.getDt_mac().equals(dtMac)
                                                && "1".equals(infoBean.getXiaoqu_info().getCard_state())
                                                && "0".equals(cardBean.getReg_state())) {
                                            Register register = new Register();
                                            register.PhoneMac = mac;
                                            register.floors = lcqx;
                                            register.isSjxz = true;
                                            register.isKakou = false;
                                            if ("1".equals(infoBean.getXiaoqu_info().getCall_method())) {
                                                register.isDirect = true;
                                            }
                                            if ("2".equals(infoBean.getXiaoqu_info().getCall_method())) {
                                                register.isDirect = false;
                                            }
                                            register.isManager = false;
                                            register.yxqStart = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                    .getXiaoqu_info().getYxq_start(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                            register.yxqEnd = DateUtil.getDateTime(DateUtil.getDateLng(infoBean
                                                    .getXiaoqu_info().getYxq_end(), "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                                            register.timeStart = infoBean.getXiaoqu_info().getYx_time_start().replace(":", "");
                                            register.timeEnd = infoBean.getXiaoqu_info().getYx_time_end().replace(":", "");
                                            register.weeks = infoBean.getXiaoqu_info().getYx_week();
                                            register.roomnum = info.get(0).getXiaoqu_info().getFangjian();
                                            register.UTCTime = getFormatUTCTime();
                                            register.note = infoBean.getXiaoqu_info().getCard_id();
                                            register.type = 100200;
                                            register.mark = infoBean.getXiaoqu_info().getUser_id();
                                            register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                            register.IsDisabled = infoBean.getXiaoqu_info().getIsDisabled();
                                            arry.add(register);
                                            mInfoBeans.add(infoBean.getXiaoqu_info());
                                        } else if (cardBean.getDt_mac().equals(dtMac)
                                                && "3".equals(infoBean.getXiaoqu_info().getCard_state())
                                                && "0".equals(cardBean.getLoss_state())
                                                && old_mac != null && !old_mac.equals("")) {
                                            // 已挂失
                                            Register register = new Register();
                                            register.isKakou = false;
                                            register.PhoneMac = mac;
                                            register.oldPhoneMac = old_mac;
                                            register.note = infoBean.getXiaoqu_info().getCard_id();
                                            register.type = 100500;
                                            register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                            register.mark = infoBean.getXiaoqu_info().getUser_id();
                                            arry.add(register);
                                            mInfoBeans.add(infoBean.getXiaoqu_info());
                                        } else if (cardBean.getDt_mac().equals(dtMac)
                                                && "5".equals(infoBean.getXiaoqu_info().getCard_state())
                                                && "0".equals(cardBean.getDel_state())) {
                                            // 已删除
                                            Register register = new Register();
                                            register.PhoneMac = mac;
                                            register.isKakou = false;
                                            register.note = infoBean.getXiaoqu_info().getCard_id();
                                            register.type = 100700;
                                            register.mark = infoBean.getXiaoqu_info().getUser_id();
                                            register.call_method = infoBean.getXiaoqu_info().getCall_method();
                                            arry.add(register);
                                            mInfoBeans.add(infoBean.getXiaoqu_info());
                                        }
                                    }
                                }
                            }
                            KLog.json(mGson.toJson(infoBean.getXiaoqu_info().getCard_info()));
                        }
                    }
                }
            }
            // go connects only if this build produced commands; otherwise it shows no_sync_data.
            mView.hideProgress();
            KLog.e("需要同步的数据条数" + arry.size());
            go(dtMac, dtName);
        }
    }

    /**
     * Connects to dtMac when there is something to send, choosing the LeProxy type from the name
     * with the same order of tests as goToFinger. The Register list itself is sent later, when
     * mReceiver sees the connect broadcast.
     */
    private void go(final String dtMac, String dtName) {
        if (arry != null && arry.size() > 0) {
            mView.showProgress(mView.getMContext().getString(R
                    .string.connecting));
            KLog.e("正在连接设备--" + dtMac);
            if (dtName != null) {
                if (dtName.contains("ID") && dtName.contains("B")) {
                    mLeProxy.setmCurrentType("B");
                } else {
                    if(dtName.contains("ID") || dtName.contains("XMT_M1")){
                        mLeProxy.setmCurrentType("ID");

                    }else {
                        if (dtName.contains("XMT_L1")) {
                            mLeProxy.setmCurrentType("XMT");
                        } else {
                            if (dtName.contains("JT") || dtName.contains("XMT_L2")) {
                                mLeProxy.setmCurrentType("JT");
                            } else {
                                mLeProxy.setmCurrentType("ID");
                            }
                        }
                    }
                }
            } else {
                mLeProxy.setmCurrentType("ID");
            }
            // 同步数据
            if (isConnecting) {
                return;
            }
            // isConnecting is set before connect, so a second pick during the connect returns at
            // the check above.
            isConnecting = true;
            mLeProxy.connect(dtMac, true);
            if (rxSubscription2 != null) {
                rxSubscription2.unsubscribe();
            }
            // The timeout grows with the work: five seconds per command, so three commands give 15
            // s. If colseBlooth has not run by then, the session is closed with sync_fail.
            rxSubscription2 = Observable.just(dtMac)
                    .delay(arry.size() * 5L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (isConnecting) {
                                // 超时退出同步
                                colseBlooth();
                                mView.showError(mView.getMContext().getString(R
                                        .string.sync_fail));
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            colseBlooth();
                            throwable.printStackTrace();
                        }
                    });
        } else {
            mView.showError(mView.getMContext().getString(R.string.no_sync_data));
        }
    }

    /**
     * Count of stored rows still awaiting a successful upload in UpdateData. Each success
     * decrements it, and the refresh runs when it reaches 0.
     */
    private int index = 0;
    /**
     * Last row handed to the upload loop. The callbacks use their own final copy, cardState, since
     * this field is overwritten on every pass.
     */
    private UpdateCardState updateCardState ;

    /**
     * 上传本地保存的未提交状态
     */
    private void UpdateData(final boolean isGoList) {
        // Resends every stored UpdateCardState row through the endpoint for its devType: 1 card
        // state, 2 door state, 3 finger state, and 4 or 5 keypwd state with flag "1" or "2". All
        // requests start in this loop, each delayed 500 ms; a success deletes its row, and the
        // last success refreshes the view and calls getBaseInfo.
        if (NetworkUtils.isConnected()) {//判断网络是否连接
            List<UpdateCardState> list = mLiteOrmHelper.getUpdateCard();
            if (list.size() == 0) {
                mView.hideProgress();
                return;
            }
            // Rows with a devType outside 1 to 5 are counted here but never sent, so they keep the
            // count above 0 and the final refresh does not run.
            index = list.size();
            KLog.e("同步数据的条数" + list.size());
            mView.showProgress(mView.getMContext().getString(R.string.post_ing));
            // The phone Bluetooth MAC is passed to the card and door endpoints; a null result
            // becomes an empty string.
            String phoneMac = BuletoothMac.getPhoneBlueMac();
            if (phoneMac == null || TextUtils.isEmpty(phoneMac)) {
                phoneMac = "";
            }
            for (int i = 0; i < list.size(); i++) {
                final UpdateCardState cardState = list.get(i);
                updateCardState = cardState;
                KLog.e(new Gson().toJson(updateCardState));
                switch (updateCardState.getDevType()) {
                    case 1:
                        // 电梯
                        addSubscrebe(mRetrofitHelper.updateCardState(updateCardState.getUserId(),
                                updateCardState.getXqid(), updateCardState.getCardid(),
                                updateCardState.getCardstate(), updateCardState.getDtmac(),
                                phoneMac)
                                .delay(500, TimeUnit.MILLISECONDS)
                                .compose(RxUtil.rxSchedulerHelper())
                                .compose(RxUtil.handleMyResult())
                                .subscribe(
                                        new Action1<MakeBloothBean>() {
                                            @Override
                                            public void call(MakeBloothBean makeBloothBean) {
                                                // The server message is shown after every response,
                                                // so the final success shows sync_succ and then the
                                                // server's own message.
                                                if (makeBloothBean.getCode() == 0) {
                                                    mLiteOrmHelper.deleteUpdateCardState
                                                            (cardState);
                                                    index--;
                                                    if (index == 0) {
                                                        index = 0;
                                                        mView.hideProgress();
                                                        mView.isNewDate(true);
                                                        mView.showContent(null);
                                                        getBaseInfo(isGoList);
                                                        mView.showError(mView.getMContext()
                                                                .getString(R.string.sync_succ));
                                                    }
                                                }
                                                mView.showError(makeBloothBean.getMsg());
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                // A failure resets the count and hides progress; the
                                                // failed row stays stored for the next call, since
                                                // rows are deleted only on success.
                                                index = 0;
                                                mView.hideProgress();
                                            }
                                        }
                                ));
                        break;
                    case 2:
                        // 卡口
                        addSubscrebe(mRetrofitHelper.updateDoorState(updateCardState
                                        .getUserId(), updateCardState.getXqid(), updateCardState
                                        .getCardid(), updateCardState.getCardstate(),
                                updateCardState.getDtmac(), phoneMac)
                                .delay(500, TimeUnit.MILLISECONDS)
                                .compose(RxUtil.rxSchedulerHelper())
                                .compose(RxUtil.handleMyResult())
                                .subscribe(
                                        new Action1<MakeBloothBean>() {
                                            @Override
                                            public void call(MakeBloothBean makeBloothBean) {
                                                if (makeBloothBean.getCode() == 0) {
                                                    mLiteOrmHelper.deleteUpdateCardState
                                                            (cardState);
                                                    index--;
                                                    KLog.e("index= " + index);
                                                    if (index == 0) {
                                                        index = 0;
                                                        mView.hideProgress();
                                                        mView.isNewDate(true);
                                                        mView.showContent(null);
                                                        getBaseInfo(isGoList);
                                                        mView.showError(mView.getMContext()
                                                                .getString(R.string.sync_succ));
                                                    }
                                                }
                                                mView.showError(makeBloothBean.getMsg());
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                index = 0;
                                                mView.hideProgress();
                                            }
                                        }
                                ));
                        break;
                    case 3:
                        // devType 3 rows go to the finger endpoint with xiaoqu id, card id, state,
                        // phone MAC and an empty last argument; the stored dtmac is not sent.
                        addSubscrebe(mRetrofitHelper.updateFingerState(updateCardState.getXqid(),
                                updateCardState.getCardid(), updateCardState.getCardstate(),
                                phoneMac, "")
                                .delay(500, TimeUnit.MILLISECONDS)
                                .compose(RxUtil.rxSchedulerHelper())
                                .compose(RxUtil.handleMyResult())
                                .subscribe(
                                        new Action1<MakeBloothBean>() {
                                            @Override
                                            public void call(MakeBloothBean makeBloothBean) {
                                                if (makeBloothBean.getCode() == 0) {
                                                    mLiteOrmHelper.deleteUpdateCardState
                                                            (cardState);
                                                    index--;
                                                    KLog.e("index= " + index);
                                                    if (index == 0) {
                                                        index = 0;
                                                        mView.hideProgress();
                                                        mView.isNewDate(true);
                                                        mView.showContent(null);
                                                        getBaseInfo(isGoList);
                                                        mView.showError(mView.getMContext()
                                                                .getString(R.string.sync_succ));
                                                    }
                                                }
                                                mView.showError(makeBloothBean.getMsg());
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                index = 0;
                                                mView.hideProgress();
                                            }
                                        }
                                ));
                        break;
                    case 4:
                        // devType 4 and 5 rows both use the keypwd endpoint with the stored
                        // password. Only the last flag differs, "1" for 4 and "2" for 5, the same
                        // split tongBuCardState uses.
                        addSubscrebe(mRetrofitHelper.updateKeypwdState(updateCardState.getXqid(),
                                updateCardState.getCardid(), updateCardState.getDtmac(),
                                updateCardState.getCardstate(), updateCardState.getKeypwd(), "1")
                                .delay(500, TimeUnit.MILLISECONDS)
                                .compose(RxUtil.rxSchedulerHelper())
                                .compose(RxUtil.handleMyResult())
                                .subscribe(new Action1<MakeBloothBean>() {
                                               @Override
                                               public void call(MakeBloothBean tokenBean) {
                                                   if (tokenBean.getCode() == 0) {
                                                       mLiteOrmHelper
                                                               .deleteUpdateCardState
                                                                       (cardState);
                                                       index--;
                                                       KLog.e("index= " + index);
                                                       if (index == 0) {
                                                           index = 0;
                                                           mView.hideProgress();
                                                           mView.isNewDate(true);
                                                           mView.showContent(null);
                                                           getBaseInfo(isGoList);
                                                           mView.showError(mView.getMContext()
                                                                   .getString(R.string.sync_succ));
                                                       }
                                                   }
                                                   mView.showError(tokenBean.getMsg());
                                               }
                                           }, new Action1<Throwable>() {
                                               @Override
                                               public void call(Throwable throwable) {
                                                   index = 0;
                                                   mView.hideProgress();
                                                   throwable.printStackTrace();
                                               }
                                           }
                                ));
                        break;
                    case 5:
                        addSubscrebe(mRetrofitHelper.updateKeypwdState(updateCardState.getXqid(),
                                updateCardState.getCardid(), updateCardState.getDtmac(),
                                updateCardState.getCardstate(), updateCardState.getKeypwd(), "2")
                                .delay(500, TimeUnit.MILLISECONDS)
                                .compose(RxUtil.rxSchedulerHelper())
                                .compose(RxUtil.handleMyResult())
                                .subscribe(new Action1<MakeBloothBean>() {
                                               @Override
                                               public void call(MakeBloothBean tokenBean) {
                                                   if (tokenBean.getCode() == 0) {
                                                       mLiteOrmHelper
                                                               .deleteUpdateCardState
                                                                       (cardState);
                                                       index--;
                                                       KLog.e("index= " + index);
                                                       if (index == 0) {
                                                           index = 0;
                                                           mView.hideProgress();
                                                           mView.isNewDate(true);
                                                           mView.showContent(null);
                                                           getBaseInfo(isGoList);
                                                           mView.showError(mView.getMContext()
                                                                   .getString(R.string.sync_succ));
                                                       }
                                                   }
                                                   mView.showError(tokenBean.getMsg());
                                               }
                                           }, new Action1<Throwable>() {
                                               @Override
                                               public void call(Throwable throwable) {
                                                   index = 0;
                                                   mView.hideProgress();
                                                   throwable.printStackTrace();
                                               }
                                           }
                                ));
                        break;
                }
            }
            // Progress is hidden as soon as all requests have started, before any response
            // arrives.
            mView.hideProgress();
        }
    }

    /**
     * 当前时间加星期（07 表示星期日）
     */
    private String getFormatUTCTime() {
        // Builds the device time stamp: the current time in the default time zone as
        // yyyyMMddHHmmss, followed by a two-digit weekday. The string is parsed back to
        // milliseconds only to read the weekday from Calendar.
        String formatDate = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        long dateLng = DateUtil.getDateLng(formatDate, "yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateLng);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index dd - 1 maps
        // Sunday to "07" and Monday to "01". Example: on a Wednesday DAY_OF_WEEK is 4, and "03" is
        // appended.
        String[] dayOfWeek = {"07", "01", "02", "03", "04", "05", "06"};
        int dd = calendar.get(Calendar.DAY_OF_WEEK);
        formatDate += dayOfWeek[dd - 1];
        return formatDate;
    }

    /**
     * 上传同步结果
     */
    @Override
    public void tongBuCardState(String status, int index) {
        // Reports one device reply. index comes from mReceiver as tongbuIndex - 1 and is ignored
        // when arry is empty, as after colseBlooth, or past its end. The row is built from
        // arry[index] and mInfoBeans[index] and uploaded at once; on failure it is stored for
        // UpdateData.
        if (arry == null || arry.size() == 0) {
            return;
        }
        if (index < arry.size()) {
            final UpdateCardState updateCardState = new UpdateCardState();
            updateCardState.setCardid(arry.get(index).note);
            updateCardState.setUserId(arry.get(index).mark);
            updateCardState.setXqid(mInfoBeans.get(index).getXiaoqu_id());
            updateCardState.setKakou(arry.get(index).isKakou);
            updateCardState.setdId(arry.get(index).dId);
            // devType is copied from the session. A command carrying a password turns 2 into 5 and
            // anything else into 4, which decides both the status table below and the keypwd
            // endpoint flag.
            updateCardState.setDevType(devType);
            String keyPwd = arry.get(index).getPwd();
            if (!TextUtils.isEmpty(keyPwd)) {
                if (updateCardState.getDevType() == 2) {
                    updateCardState.setDevType(5);
                } else {
                    updateCardState.setDevType(4);
                }
                // 4位密码前面加上房间号
                if (keyPwd.length() == 4) {
                    // Example: fangjian "1203" and password "3456" give "12033456". Longer
                    // passwords, such as those in change and delete commands, are sent as they
                    // are.
                    keyPwd = mInfoBeans.get(index).getFangjian() + keyPwd;
                    updateCardState.setKeypwd(keyPwd);
                } else {
                    updateCardState.setKeypwd(keyPwd);
                }
            }
            // L3 设备使用匹配到的设备mac
            if (isL3Device) {
                // newKakouMac holds the last bound MAC containing falseMac found by getTongBuData,
                // while dtMac is the scanned address.
                updateCardState.setDtmac(newKakouMac);
            } else {
                updateCardState.setDtmac(dtMac);
            }
            updateCardState.setUserMac(arry.get(index).PhoneMac);

            // Only devType 2 without a password reaches this table. It differs from the other
            // table by reporting deletions, 100700 or "删除用户", as "6" instead of "5". Registration,
            // 100600, "更新用户" and unknown types give "4", and losses give "3".
            if (updateCardState.getDevType() == 2) {
                switch (status) {
                    case "100200":// 注册
                        updateCardState.setCardstate("4");
                        break;
                    case "100500":// 挂失
                        updateCardState.setCardstate("3");
                        break;
                    case "100700":// 删除
                        updateCardState.setCardstate("6");
                        break;
                    case "挂失更新":
                        updateCardState.setCardstate("3");
                        break;
                    case "100600":
                        updateCardState.setCardstate("4");
                        break;
                    case "更新用户":
                        updateCardState.setCardstate("4");
                        break;
                    case "删除用户":
                        updateCardState.setCardstate("6");
                        break;
                    default:
                        updateCardState.setCardstate("4");
                        break;
                }

            } else {
                switch (status) {
                    case "100200":
                        updateCardState.setCardstate("4");
                        break;
                    case "100700":
                        updateCardState.setCardstate("5");
                        break;
                    case "100500":
                        updateCardState.setCardstate("3");
                        break;
                    case "挂失更新":
                        updateCardState.setCardstate("3");
                        break;
                    case "100600":
                        updateCardState.setCardstate("4");
                        break;
                    case "更新用户":
                        updateCardState.setCardstate("4");
                        break;
                    case "删除用户":
                        updateCardState.setCardstate("5");
                        break;
                    case "修改密码":
                        updateCardState.setCardstate("4");
                        break;
                    default:
                        updateCardState.setCardstate("4");
                        break;
                }
            }
            // Read for the card endpoint only; a missing value is sent as an empty string.
            String phoneMac = mSpUtilsHelper.getPHONE_MAC();
            if (phoneMac == null) {
                phoneMac = "";
            }
            // Three upload paths. With a password, the keypwd endpoint is used with flag "1" for
            // devType 4 and "2" for 5; success posts a member refresh event, and any other code
            // stores the row. devType 2 uses the door endpoint and stores the row on a non-zero
            // code. Everything else uses the card endpoint, where only a transport error stores
            // the row.
            if (!TextUtils.isEmpty(updateCardState.getKeypwd())) {
                // 含有密码上传对应密码信息
                mRetrofitHelper.updateKeypwdState(updateCardState.getXqid()
                        , updateCardState.getCardid(), updateCardState.getDtmac(),
                        updateCardState.getCardstate(), updateCardState.getKeypwd(),
                        updateCardState.getDevType() == 4 ? "1" : "2").delay
                        (500, TimeUnit.MILLISECONDS).compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult()).subscribe(new Action1<MakeBloothBean>() {
                    @Override
                    public void call(MakeBloothBean makeBloothBean) {
                        if (makeBloothBean.getCode() == 0) {
                            RefreshMemerberEvent refreshEvent = new RefreshMemerberEvent();
                            refreshEvent.setWhat("refreshMemerber");
                            EventBus.getDefault().post(refreshEvent);
                        } else {
                            mLiteOrmHelper.saveUpdateCardState(updateCardState);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 本地保存
                        mLiteOrmHelper.saveUpdateCardState(updateCardState);
                        throwable.printStackTrace();
                    }
                });
            } else if (updateCardState.getDevType() == 2) {
                // For is_kakou commands, the door endpoint receives the card id in place of the
                // user id and call flag "1"; otherwise it receives the user id and "0".
                String userId = updateCardState.isKakou() ? updateCardState.getCardid() :
                        updateCardState.getUserId();
                String call_wy = updateCardState.isKakou() ? "1" : "0";
                mRetrofitHelper.updateDoorState(userId, updateCardState
                        .getXqid(),
                        updateCardState.getdId(), updateCardState.getCardstate(),
                        call_wy, 1).delay(500,
                        TimeUnit.MILLISECONDS).compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult())
                        .subscribe(
                                new Action1<MakeBloothBean>() {
                                    @Override
                                    public void call(MakeBloothBean makeBloothBean) {
                                        if (makeBloothBean.getCode() != 0) {
                                            mLiteOrmHelper.saveUpdateCardState(updateCardState);
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // 本地保存
                                        mLiteOrmHelper.saveUpdateCardState(updateCardState);
                                        throwable.printStackTrace();
                                    }
                                }
                        );
            } else {
                mRetrofitHelper.updateCardState(updateCardState.getUserId(),
                        updateCardState.getXqid()
                        , updateCardState.getCardid()
                        , updateCardState.getCardstate(),
                        updateCardState.getDtmac(), phoneMac)
                        .delay(500, TimeUnit.MILLISECONDS)
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult())
                        .subscribe(
                                new Action1<MakeBloothBean>() {
                                    @Override
                                    public void call(MakeBloothBean makeBloothBean) {
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // 本地保存
                                        mLiteOrmHelper.saveUpdateCardState(updateCardState);
                                        throwable.printStackTrace();
                                    }
                                }
                        );
            }

        }
    }

    /**
     * Sends veinEntities[indexFinger] as JSON with command 105100 and remembers it and its member
     * for postFingerState. Once all are sent, the next call closes the session and shows
     * sync_succ. Each coded data reply from the device triggers the next call.
     */
    private void writeVein() {
        if (indexFinger < veinEntities.size()) {
            //同步静脉
            mCurrentFinger = veinEntities.get(indexFinger);
            mCurrentBean = mInfoBeans.get(indexFinger);
            mLeProxy.writeVein(dtMac, new Gson().toJson(mCurrentFinger), 105100);
            indexFinger++;
        } else {
            colseBlooth();
            mView.showError(mView.getMContext().getString(R.string.sync_succ));
        }
    }

    /**
     * Reports the state of the vein last sent. Nothing happens until an item has been picked and
     * writeVein has sent a vein. Type is 2 for devType 8 and 1 otherwise, and offline the bean is
     * saved to the local finger state list.
     */
    private void postFingerState(int state) {
        FingerBean mCurrentFingerState = new FingerBean();
        if (mCurrentElevator != null && mCurrentBean != null && mCurrentFinger != null) {
            mCurrentFingerState.setCard_id(mCurrentFinger.getNewId());
            mCurrentFingerState.setXiaoqu_id(mCurrentBean.getXiaoqu_id());
            mCurrentFingerState.setFinger_mac(dtMac);
            mCurrentFingerState.setFinger_id(mCurrentFinger.getVeinId());
            mCurrentFingerState.setUserId(mCurrentBean.getUser_id());
            mCurrentFingerState.setdId(mCurrentElevator.getdId());
            mCurrentFingerState.setType(devType == Integer.parseInt("8") ? 2 : 1);
            mCurrentFingerState.setCard_state(state);
            if (NetworkUtils.isConnected()) {
                editFingerState(mCurrentFingerState);
            } else {
                mLiteOrmHelper.saveFingerStateList(mCurrentFingerState);
            }
        }
    }

    private void editFingerState(FingerBean currentFinger) {
        if (currentFinger != null) {
            // A bean without a finger MAC is not sent at all.
            if (!TextUtils.isEmpty(currentFinger.getFinger_mac())) {
                Subscription subscription = null;
                // Type 2 goes through updateDoorState with the current member's user id. Other
                // types go through postFingerState with the finger MAC. Responses are ignored
                // either way; a failed request is saved to the local finger state list.
                if (currentFinger.getType() == 2) {
                    subscription = mRetrofitHelper.updateDoorState(mCurrentBean.getUser_id()
                            , currentFinger.getXiaoqu_id(),
                            currentFinger.getdId(), "" + currentFinger.getCard_state(), "0", 2)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<HttpResponse<MakeBloothBean>>() {
                                @Override
                                public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    mLiteOrmHelper.saveFingerStateList(currentFinger);
                                    throwable.printStackTrace();

                                }
                            });

                } else {
                    subscription = mRetrofitHelper.postFingerState(currentFinger.getXiaoqu_id(),
                            currentFinger.getCard_id(), currentFinger
                                    .getFinger_mac(), "" + currentFinger.getCard_state())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<HttpResponse<MakeBloothBean>>() {
                                @Override
                                public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    mLiteOrmHelper.saveFingerStateList(currentFinger);
                                    throwable.printStackTrace();
                                }
                            });
                }

                addSubscrebe(subscription);
            }
        }
    }

    /**
     * Rebuilds lMyDoorAndElevatorBeans from the current cell info, loads mMemeberInfoBeans from
     * the cached elevator info, and starts the scan. Entries are added in this order: door_list,
     * dt_list, device_list keypwd MACs, device_list finger MACs, finger_data, zhiwen_data. Because
     * the scan callback keeps the last matching entry, later groups win when one device matches
     * several.
     */
    private void searchDeviceAfter() {
        bean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (bean == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            mView.hideProgress();
            return;
        }
        lMyDoorAndElevatorBeans = new ArrayList<>();
        // door_list entries copy their reg_state into both card_state and reg_state, and take
        // floors and validity end from the cell.
        if (bean.getDoor_list() != null && bean.getDoor_list().size() > 0) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean dt_list : bean
                    .getDoor_list()) {
                MyDoorAndElevatorBean lMyDoorAndElevatorBean = new MyDoorAndElevatorBean();
                lMyDoorAndElevatorBean.setCard_state(dt_list.getReg_state());
                lMyDoorAndElevatorBean.setDt_id(dt_list.getdId());
                lMyDoorAndElevatorBean.setDt_mac(dt_list.getDoor_mac());
                lMyDoorAndElevatorBean.setDt_name(dt_list.getDoor_name());
                lMyDoorAndElevatorBean.setType(dt_list.getType());
                lMyDoorAndElevatorBean.setLcqx(bean.getLcqx());
                lMyDoorAndElevatorBean.setRlcqx(bean.getRlcqx());
                lMyDoorAndElevatorBean.setYxq_end(bean.getYxq_end());
                lMyDoorAndElevatorBean.setReg_state(dt_list.getReg_state());
                lMyDoorAndElevatorBeans.add(lMyDoorAndElevatorBean);
            }
        }
        // dt_list entries keep their own states, floors and validity end; only rlcqx comes from
        // the cell.
        if (bean.getDt_list() != null && bean.getDt_list().size() > 0) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dt_list : bean
                    .getDt_list()) {
                MyDoorAndElevatorBean lMyDoorAndElevatorBean = new MyDoorAndElevatorBean();
                lMyDoorAndElevatorBean.setCard_state(dt_list.getCard_state());
                lMyDoorAndElevatorBean.setDt_id(dt_list.getDt_id());
                lMyDoorAndElevatorBean.setDt_mac(dt_list.getDt_mac());
                lMyDoorAndElevatorBean.setDt_name(dt_list.getDt_name());
                lMyDoorAndElevatorBean.setType(dt_list.getType());
                lMyDoorAndElevatorBean.setDel_state(dt_list.getDel_state());
                lMyDoorAndElevatorBean.setReg_state(dt_list.getReg_state());
                lMyDoorAndElevatorBean.setLoss_state(dt_list.getLoss_state());
                lMyDoorAndElevatorBean.setYxq_end(dt_list.getYxq_end());
                lMyDoorAndElevatorBean.setLcqx(dt_list.getLcqx());
                lMyDoorAndElevatorBean.setRlcqx(bean.getRlcqx());
                lMyDoorAndElevatorBeans.add(lMyDoorAndElevatorBean);
            }
        }
        // Each device_list row can add two keypwd entries of type "1". When both MACs exist the
        // names get "-1" and "-2": a row named East with both gives East-1 and East-2, and with
        // only one MAC the name stays East.
        if (bean.getDevice_list() != null && bean.getDevice_list().size() > 0) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device dev_list : bean.getDevice_list()) {
                if (!TextUtils.isEmpty(dev_list.getKeypwd_mac())) {
                    MyDoorAndElevatorBean myDoorAndElevatorBean = new MyDoorAndElevatorBean();
                    myDoorAndElevatorBean.setDt_id(dev_list.getDtId() + "");
                    myDoorAndElevatorBean.setDt_mac(dev_list.getKeypwd_mac());
                    myDoorAndElevatorBean.setDt_name(dev_list.getDt_name());
                    if(!TextUtils.isEmpty(dev_list.getKeypwd_mac2()))
                        myDoorAndElevatorBean.setDt_name(dev_list.getDt_name() + "-1");
                    myDoorAndElevatorBean.setType("1");
                    myDoorAndElevatorBean.setYxq_end(bean.getYxq_end());
                    myDoorAndElevatorBean.setLcqx(bean.getLcqx());
                    myDoorAndElevatorBean.setRlcqx(bean.getRlcqx());
                    lMyDoorAndElevatorBeans.add(myDoorAndElevatorBean);
                }
                if (!TextUtils.isEmpty(dev_list.getKeypwd_mac2())) {
                    MyDoorAndElevatorBean myDoorAndElevatorBean = new MyDoorAndElevatorBean();
                    myDoorAndElevatorBean.setDt_id(dev_list.getDtId() + "");
                    myDoorAndElevatorBean.setDt_mac(dev_list.getKeypwd_mac2());
                    myDoorAndElevatorBean.setDt_name(dev_list.getDt_name());
                    if(!TextUtils.isEmpty(dev_list.getKeypwd_mac()))
                        myDoorAndElevatorBean.setDt_name(dev_list.getDt_name() + "-2");
                    myDoorAndElevatorBean.setType("1");
                    myDoorAndElevatorBean.setYxq_end(bean.getYxq_end());
                    myDoorAndElevatorBean.setLcqx(bean.getLcqx());
                    myDoorAndElevatorBean.setRlcqx(bean.getRlcqx());
                    lMyDoorAndElevatorBeans.add(myDoorAndElevatorBean);
                }
            }
            // Finger MACs of device_list rows are added in a second pass as type "7", with no card
            // state.
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device dev_list : bean.getDevice_list()) {
                if (!TextUtils.isEmpty(dev_list.getFinger_mac())) {
                    MyDoorAndElevatorBean myDoorAndElevatorBean = new MyDoorAndElevatorBean();
                    myDoorAndElevatorBean.setDt_id(dev_list.getDtId() + "");
                    myDoorAndElevatorBean.setDt_mac(dev_list.getFinger_mac());
                    myDoorAndElevatorBean.setDt_name(dev_list.getDt_name());
                    myDoorAndElevatorBean.setType("7");
                    myDoorAndElevatorBean.setYxq_end(bean.getYxq_end());
                    myDoorAndElevatorBean.setLcqx(bean.getLcqx());
                    myDoorAndElevatorBean.setRlcqx(bean.getRlcqx());
                    lMyDoorAndElevatorBeans.add(myDoorAndElevatorBean);
                }
            }
        }
        if (bean.getFinger_data() != null && bean.getFinger_data().size() > 0) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.FingerBean finger : bean.getFinger_data()) {
                MyDoorAndElevatorBean myDoorAndElevatorBean = new MyDoorAndElevatorBean();
                myDoorAndElevatorBean.setCard_state(finger.getCard_state() + "");
                // finger_data entries take name and type from the cached finger_macs entry with
                // the same MAC, the last match winning; without a match both stay unset. The
                // cached elevator info is looked up again for every entry.
                EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean finger_macsDev = Utils
                        .currentCellElevatorInfo(mLiteOrmHelper);
                if (finger_macsDev != null) {
                    if (finger_macsDev.getFinger_macs() != null) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerDev
                                finger_macs
                                : finger_macsDev.getFinger_macs()) {
                            if (finger.getFinger_mac().equals(finger_macs.getFinger_mac())) {
                                myDoorAndElevatorBean.setDt_name(finger_macs.getName());
                                myDoorAndElevatorBean.setType(finger_macs.getType() + "");
                            }
                        }
                    }
                }
                myDoorAndElevatorBean.setDt_mac(finger.getFinger_mac());
                myDoorAndElevatorBean.setDel_state(finger.getDel_state() + "");
                myDoorAndElevatorBean.setReg_state(finger.getReg_state() + "");
                myDoorAndElevatorBean.setLoss_state(finger.getLoss_state() + "");
                myDoorAndElevatorBean.setYxq_end(bean.getYxq_end());
                myDoorAndElevatorBean.setLcqx(bean.getLcqx());
                myDoorAndElevatorBean.setRlcqx(bean.getRlcqx());
                lMyDoorAndElevatorBeans.add(myDoorAndElevatorBean);
            }
        }
        if (bean.getZhiwen_data() != null && bean.getZhiwen_data().size() > 0) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.ZhiWenBean finger : bean.getZhiwen_data()) {
                MyDoorAndElevatorBean myDoorAndElevatorBean = new MyDoorAndElevatorBean();
                myDoorAndElevatorBean.setCard_state(finger.getCard_state() + "");
                // zhiwen_data entries follow the same lookup against zhiwen_macs.
                EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean finger_macsDev = Utils
                        .currentCellElevatorInfo(mLiteOrmHelper);
                if (finger_macsDev != null) {
                    if (finger_macsDev.getZhiwen_macs() != null) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenDev
                                fingerDev
                                : finger_macsDev.getZhiwen_macs()) {
                            if (finger.getZhiwen_mac().equals(fingerDev.getZhiwen_mac())) {
                                myDoorAndElevatorBean.setDt_name(fingerDev.getName());
                                myDoorAndElevatorBean.setType(fingerDev.getType() + "");
                            }
                        }
                    }
                }
                myDoorAndElevatorBean.setDt_mac(finger.getZhiwen_mac());
                myDoorAndElevatorBean.setDel_state(finger.getDel_state() + "");
                myDoorAndElevatorBean.setReg_state(finger.getReg_state() + "");
                myDoorAndElevatorBean.setLoss_state(finger.getLoss_state() + "");
                myDoorAndElevatorBean.setYxq_end(bean.getYxq_end());
                myDoorAndElevatorBean.setLcqx(bean.getLcqx());
                myDoorAndElevatorBean.setRlcqx(bean.getRlcqx());
                lMyDoorAndElevatorBeans.add(myDoorAndElevatorBean);
            }
        }
        if (lMyDoorAndElevatorBeans.isEmpty()) {
            //用户当前小区没有绑定设备提示
            mView.showError(mView.getMContext().getString(R.string.no_device_));
            mView.hideProgress();
            return;
        }
        // If no cached member info is found, mMemeberInfoBeans keeps whatever an earlier call
        // loaded.
        ArrayList<EelevatorMemeberBean> elevatorInfo = mLiteOrmHelper.getElevatorInfo();
        if (elevatorInfo != null && elevatorInfo.size() > 0) {
            EelevatorMemeberBean eelevatorMemeberBean = elevatorInfo.get(0);
            if (eelevatorMemeberBean.getResult() != null) {
                if (eelevatorMemeberBean.getResult().getInfo() != null) {
                    mMemeberInfoBeans = eelevatorMemeberBean.getResult().getInfo();
                }
            }
        }
        searchBluetoothStart();
    }

    /**
     * Stops the sync timeout, removes the mReceiver registration made in initBle, hides progress
     * and stops any scan still delivering to mLeScanCallback.
     */
    public void onDestroy(Activity activity) {
        if (rxSubscription2 != null) {
            rxSubscription2.unsubscribe();
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver);
        if (mView != null) {
            mView.hideProgress();
        }
        if (mBluetoothAdapter != null && mLeScanCallback != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Public entry used by the scan callback to pass its mapping subscription to addSubscrebe,
     * like the other subscriptions here.
     */
    public void addSub(Subscription sub) {
        addSubscrebe(sub);
    }
}
