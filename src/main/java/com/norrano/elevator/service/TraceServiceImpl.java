/*
 * Runs a background work service that polls every two seconds, scans Bluetooth LE for controllers
 * configured for the current community, and drives an open or call exchange with the nearest one.
 * Each tick refreshes the community data, checks account and token state, and starts a 1.5 second
 * scan round. The scan callback sorts matching advertisements into per-id groups for three door
 * types and for elevators. When the round ends, one group is chosen and its average distance and
 * access validity are checked before connecting. GATT and data broadcasts from LeProxy then send
 * JSON commands, save successful opens as temp records and release the connection. Shared flags
 * and maps tie these steps together and are reset at each scan start.
 */
package com.norrano.elevator.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.bluetooth.OpenElevatorEntity;
import com.norrano.elevator.model.bean.bluetooth.PrivateScriteEntity;
import com.norrano.elevator.model.bean.bluetooth.SearchResult;
import com.norrano.elevator.model.bean.main.OpenDoorTempRecordEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.util.AESCrypt;
import com.norrano.elevator.util.SpUtilsHelper;
import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.Utils;
import com.alroza.blue.newblueapi.entity.TimeOrderEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TraceServiceImpl extends AbsWorkService {
    /**
     * Number of consecutive scan rounds a recorded device can go unseen before its temp record is
     * deleted. With two-second polling, a device missing for 10 rounds loses its record after
     * about 20 seconds and can trigger again.
     */
    private static final int Times = 10;
    /**
     * Cap on results kept per group within one round. When a group already holds 5 results, the
     * next match for it ends the round early through stopScanBluetooth instead of growing the
     * list.
     */
    private static final int ONE_TIME_FIND_DEV_TIMES = 5;
    /**
     * Polling period in seconds for the interval started in startWork. Each tick may start one
     * scan round.
     */
    private static final int timeScan = 2;

    /**
     * Static so that the static stopService can set it. The framework reads it through
     * shouldStopService, and nothing in this class clears it once set.
     */
    public static boolean sShouldStopService;
    /**
     * Holds the polling interval. Its state tells isWorkRunning whether work is live and tells the
     * scan callback to stop scanning once polling has ended.
     */
    public static Subscription sDisposable;
    /**
     * Timer that ends each scan round 1500 ms after it starts. It is cancelled and replaced at
     * every new round.
     */
    private static Subscription rxSubscription1;
    /**
     * Eight-second watchdog started with each connection attempt. It releases the connection if no
     * reply path has done so first.
     */
    private static Subscription rxSubscription2;
    /**
     * Static because stopBluetoothAdapter and the scan callback reach it. It is assigned in
     * startWork, so scanning before startWork has run would find it null.
     */
    private static BluetoothAdapter mBluetoothAdapter;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    /**
     * Community data refreshed on every tick in getEquipment. While it is null, the scan callback
     * matches nothing and checkIsConnect refuses to connect.
     */
    private UserInfoBean.InfoBean.XiaoquInfoBean listXQ;
    /**
     * Temp records of recently opened devices for the current community, reloaded at each round
     * start. Matches against these are counted as seen but kept out of the groups, so a door just
     * opened is not triggered again.
     */
    private List<OpenDoorTempRecordEntity> lOpenDoorTempRecordEntities;
    /**
     * Key of the group chosen in stopScanBluetooth. It is sent in the success event tag and
     * cleared by initBluetooth.
     */
    private String mCurrentDtId;
    /**
     * Configured address of the last result in the chosen group, with colons kept. It forms the
     * third part of the success event tag.
     */
    private String mRecordMac;
    /**
     * Set to "01" or "02" in pswOpen just before the open command is built. The default here is
     * overwritten before any use.
     */
    private String doorType = "00";
    /**
     * Address of the device being connected. A non-empty value marks a live target, and the
     * receiver drops every broadcast whose address differs from it.
     */
    private String connectingMac = "";
    /**
     * Advertised name of the device being connected. It decides whether an open command is sent on
     * connect and how the temp record's name fields are filled.
     */
    private String connectingMacName = "";
    /**
     * Distance threshold compared with the averaged getDisByRssi value in checkIsConnect. The
     * default of 50 is replaced from preferences at every round start.
     */
    private int mDis = 50;
    private Map<String, List<SearchResult>> mapBlue = new HashMap<>();
    /**
     * True from the start of a connection until initBluetooth. While set, the scan callback drops
     * results and new rounds do not start.
     */
    private boolean isConnecting = false;
    /**
     * True while a scan round is open. It keeps stopScanBluetooth from running twice for one
     * round, for example from the timer after a full group has already ended the round.
     */
    private boolean isSearching = false;
    private LeProxy mLeProxy;
    private Gson mGson;

    /**
     * Keys are the falseMacName of each temp record. Values are reset to false at each round start
     * and set to true when the device is seen again.
     */
    private Map<String, Boolean> findMap = new HashMap<>();//当前蓝牙是否记录过的标志
    /**
     * Unlike findMap, this map is never cleared, so miss counts carry across rounds until a record
     * is deleted or seen again.
     */
    private Map<String, Integer> findMapTimes = new HashMap<>();//连续未扫描到的次数
    /**
     * Elevator groups. Device-list matches key on the string form of the int id, and elevator-list
     * matches key on the id string as returned.
     */
    private Map<String, List<SearchResult>> dtMap = new HashMap<>();
    /**
     * Keyed by door id and holds type "3" matches. stopScanBluetooth checks this map first, then
     * the type "4" map, then the type "5" map, then dtMap.
     */
    private Map<String, List<SearchResult>> mDMDoorMap = new HashMap<>();//大门
    private Map<String, List<SearchResult>> mDYDoorMap = new HashMap<>();//单元门
    private Map<String, List<SearchResult>> mWHDoorMap = new HashMap<>();//外户门
    /**
     * These flags are reset to true each round. They turn false when a door of that type matches a
     * temp record, and after that, non-history matches of that type clear the type's map instead
     * of adding to it.
     */
    private boolean isCallDM = true;
    private boolean isCallDY = true;
    private boolean isCallWH = true;
    /**
     * Set to the target address at each connection attempt.
     */
    private String lastConnMac = "";
    /**
     * Sent in the success event tag. It is 2 when a door group was chosen and 1 for an elevator
     * group, and initBluetooth resets it to 1.
     */
    private int typeRecord = 1;

    /**
     * Door number of the door whose group was last created while no temp records existed. It is
     * sent as the door field in the reply to code "7".
     */
    private int mCurrentMenJinHao = 0;


    /**
     * Receives each advertisement during a round. Filtering runs on the scan thread, while
     * matching is handed to an Observable so the map updates run on the main thread, where the
     * timer, the receiver and stopScanBluetooth also touch the same maps.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @SuppressLint({"LongLogTag", "CheckResult"})
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Once polling has been unsubscribed, the scan is stopped here, but the current result
            // still goes through the filters and matching below.
            if (null == sDisposable || sDisposable.isUnsubscribed()) {
                stopBluetoothAdapter();
            }
            final SearchResult result = new SearchResult(device, rssi, scanRecord);
            // Drops advertisements weaker than -85 dBm, so a reading of -90 is ignored while -85
            // passes. This also caps every kept reading at 26 when converted by getDisByRssi.
            if (rssi < -85) {
                return;
            }
            // All matching in the first branch looks inside the advertised name, so a result with
            // an empty name cannot match and is dropped early.
            if (TextUtils.isEmpty(result.getName())) {
                return;
            }
            // Utils.isF1 derives a name from the raw scan record. An empty result selects the
            // first branch, which matches on the device name, and a non-empty one selects the
            // second branch, which matches on this derived name.
            String xmtName = Utils.isF1(scanRecord);
            if (TextUtils.isEmpty(xmtName)) {//非喜马拓的设备
                // In this branch, only names containing "ID" or "XMT_M1" go on to matching.
                if (!(result.getName().contains("ID") || result.getName().contains("XMT_M1"))) {
                    return;
                }
                // Results are ignored while a connection is in progress, so groups do not change
                // under the connection that was chosen from them.
                if (isConnecting) {
                    return;
                }
                KLog.e("  mLeScanCallback = " + device.getName());
                KLog.e("  mLeScanCallback = " + device.getAddress());
                // The map function does all the matching for its side effects on the shared maps.
                // An exception inside it reaches the error action and is printed instead of
                // escaping the scan callback.
                Observable.just(result)
                        .map(new Func1<SearchResult, String>() {
                            @Override
                            public String call(SearchResult searchResult) {

                                // First pass matches keypwd_mac against the name. Colons are
                                // removed first, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF",
                                // and any name containing that text counts as a match.
                                if (listXQ != null && listXQ.getDevice_list() != null) {
                                    for (UserInfoBean.InfoBean.XiaoquInfoBean.Device dev : listXQ.getDevice_list()) {
                                        if (TextUtils.isEmpty(dev.getKeypwd_mac())) {
                                            continue;
                                        }
                                        String keypwd_mac = dev.getKeypwd_mac();
                                        keypwd_mac = keypwd_mac.replace(":", "");
                                        if (TextUtils.isEmpty(keypwd_mac)) {
                                            continue;
                                        }
                                        if (searchResult.getName() != null && searchResult.getName().contains(keypwd_mac)) {
                                            // The configured form with colons is stored on the
                                            // result. It later becomes mRecordMac when this result
                                            // is the last in the chosen group.
                                            searchResult.setFalseMac(dev.getKeypwd_mac());
                                            // With temp records present, a device found in them is
                                            // only marked as seen in findMap and is not grouped.
                                            // Only devices absent from history are grouped.
                                            if (lOpenDoorTempRecordEntities != null && lOpenDoorTempRecordEntities.size() > 0) {
                                                boolean isNotOnHistory = true;
                                                for (OpenDoorTempRecordEntity record : lOpenDoorTempRecordEntities) {
                                                    // History is compared with the colon-free form,
                                                    // which is the same form that the data receiver
                                                    // derives from "ID" names when it saves a record.
                                                    if (record.getFalseMacName() != null && keypwd_mac.equals(record.getFalseMacName())) {
                                                        isNotOnHistory = false;
                                                        findMap.put(record.getFalseMacName(), true);
                                                        break;
                                                    }
                                                }
                                                if (isNotOnHistory) {
                                                    // Append rule shared by every matching block: the
                                                    // first match creates a list, later matches append
                                                    // up to 5, and a match on a full list ends the round
                                                    // at once.
                                                    if (dtMap.containsKey("" + dev.getDtId())) {
                                                        List<SearchResult> searchResults = dtMap.get("" + dev.getDtId());
                                                        if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                            searchResults.add(searchResult);
                                                        } else {
                                                            stopScanBluetooth();
                                                        }
                                                    } else {
                                                        List<SearchResult> searchResults = new ArrayList<>();
                                                        searchResults.add(searchResult);
                                                        dtMap.put("" + dev.getDtId(), searchResults);
                                                    }
                                                }
                                            } else {
                                                if (dtMap.containsKey("" + dev.getDtId())) {
                                                    List<SearchResult> searchResults = dtMap.get("" + dev.getDtId());
                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                        searchResults.add(searchResult);
                                                    } else {
                                                        stopScanBluetooth();
                                                    }
                                                } else {
                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                    searchResults.add(searchResult);
                                                    dtMap.put("" + dev.getDtId(), searchResults);
                                                }
                                            }
                                        }

                                    }

                                    // Second pass applies the same rules to keypwd_mac2. One
                                    // advertisement can therefore be appended to the same group
                                    // once per configured field it matches, which adds weight to
                                    // it in the distance average.
                                    for (UserInfoBean.InfoBean.XiaoquInfoBean.Device dev : listXQ.getDevice_list()) {
                                        if (TextUtils.isEmpty(dev.getKeypwd_mac2())) {
                                            continue;
                                        }
                                        String keypwd_mac = dev.getKeypwd_mac2();
                                        keypwd_mac = keypwd_mac.replace(":", "");
                                        if (TextUtils.isEmpty(keypwd_mac)) {
                                            continue;
                                        }
                                        if (searchResult.getName() != null && searchResult.getName().contains(keypwd_mac)) {
                                            searchResult.setFalseMac(dev.getKeypwd_mac2());
                                            // Same history rule as the first pass: a recorded
                                            // match only sets its findMap entry to true.
                                            if (lOpenDoorTempRecordEntities != null && lOpenDoorTempRecordEntities.size() > 0) {
                                                boolean isNotOnHistory = true;
                                                for (OpenDoorTempRecordEntity record : lOpenDoorTempRecordEntities) {
                                                    if (record.getFalseMacName() != null && keypwd_mac.equals(record.getFalseMacName())) {
                                                        isNotOnHistory = false;
                                                        findMap.put(record.getFalseMacName(), true);
                                                        break;
                                                    }
                                                }
                                                if (isNotOnHistory) {
                                                    if (dtMap.containsKey("" + dev.getDtId())) {
                                                        List<SearchResult> searchResults = dtMap.get("" + dev.getDtId());
                                                        if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                            searchResults.add(searchResult);
                                                        } else {
                                                            stopScanBluetooth();
                                                        }
                                                    } else {
                                                        List<SearchResult> searchResults = new ArrayList<>();
                                                        searchResults.add(searchResult);
                                                        dtMap.put("" + dev.getDtId(), searchResults);
                                                    }
                                                }
                                            } else {
                                                // Same grouping as the first pass, keyed by the
                                                // string form of the device's id.
                                                if (dtMap.containsKey("" + dev.getDtId())) {
                                                    List<SearchResult> searchResults = dtMap.get("" + dev.getDtId());
                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                        searchResults.add(searchResult);
                                                    } else {
                                                        stopScanBluetooth();
                                                    }
                                                } else {
                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                    searchResults.add(searchResult);
                                                    dtMap.put("" + dev.getDtId(), searchResults);
                                                }
                                            }
                                        }
                                    }

                                    // finger_mac2 goes through xmtL3Scan, which strips colons and
                                    // looks for it inside the device name under the same history
                                    // and grouping rules.
                                    for (UserInfoBean.InfoBean.XiaoquInfoBean.Device dev : listXQ.getDevice_list()) {
                                        xmtL3Scan(searchResult, dev.getFinger_mac2(), dev.getDtId(), searchResult.getName());
                                    }

                                    // finger_mac is compared with the device address for exact
                                    // equality, with colons kept, unlike the name-based passes.
                                    for (UserInfoBean.InfoBean.XiaoquInfoBean.Device dev : listXQ.getDevice_list()) {
                                        if (TextUtils.isEmpty(dev.getFinger_mac())) {
                                            continue;
                                        }
                                        String finger_mac = dev.getFinger_mac();
                                        if (TextUtils.isEmpty(finger_mac)) {
                                            continue;
                                        }
                                        if (searchResult.getAddress() != null && searchResult.getAddress().equals(finger_mac)) {
                                            searchResult.setFalseMac(finger_mac);
                                            if (lOpenDoorTempRecordEntities != null && lOpenDoorTempRecordEntities.size() > 0) {
                                                boolean isNotOnHistory = true;
                                                for (OpenDoorTempRecordEntity record : lOpenDoorTempRecordEntities) {
                                                    // History lookup here uses finger_mac with its
                                                    // colons, so it matches only records whose
                                                    // falseMacName holds the address form saved for
                                                    // names without "ID".
                                                    if (record.getFalseMacName() != null && finger_mac.equals(record.getFalseMacName())) {
                                                        isNotOnHistory = false;
                                                        findMap.put(record.getFalseMacName(), true);
                                                        break;
                                                    }
                                                }
                                                if (isNotOnHistory) {
                                                    if (dtMap.containsKey("" + dev.getDtId())) {
                                                        List<SearchResult> searchResults = dtMap.get("" + dev.getDtId());
                                                        if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                            searchResults.add(searchResult);
                                                        } else {
                                                            stopScanBluetooth();
                                                        }
                                                    } else {
                                                        List<SearchResult> searchResults = new ArrayList<>();
                                                        searchResults.add(searchResult);
                                                        dtMap.put("" + dev.getDtId(), searchResults);
                                                    }
                                                }
                                            } else {
                                                if (dtMap.containsKey("" + dev.getDtId())) {
                                                    List<SearchResult> searchResults = dtMap.get("" + dev.getDtId());
                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                        searchResults.add(searchResult);
                                                    } else {
                                                        stopScanBluetooth();
                                                    }
                                                } else {
                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                    searchResults.add(searchResult);
                                                    dtMap.put("" + dev.getDtId(), searchResults);
                                                }
                                            }
                                        }
                                    }

                                }
                                // Elevator-list pass. Elevators are matched by dt_mac inside the
                                // name and grouped under the elevator id string.
                                if (listXQ != null && listXQ.getDt_list() != null) {
                                    for (UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dt : listXQ.getDt_list()) {
                                        if (TextUtils.isEmpty(dt.getDt_mac())) {
                                            continue;
                                        }
                                        String dt_mac = dt.getDt_mac();
                                        dt_mac = dt_mac.replace(":", "");
                                        if (TextUtils.isEmpty(dt_mac)) {
                                            continue;
                                        }
                                        // getName is not null here because empty names were
                                        // already dropped before matching started.
                                        if (searchResult.getName().contains(dt_mac)) {
                                            searchResult.setFalseMac(dt.getDt_mac());
                                            if (lOpenDoorTempRecordEntities != null && lOpenDoorTempRecordEntities.size() > 0) {
                                                boolean isNotOnHistory = true;
                                                for (OpenDoorTempRecordEntity record : lOpenDoorTempRecordEntities) {
                                                    if (record.getFalseMacName() != null && dt_mac.equals(record.getFalseMacName())) {
                                                        isNotOnHistory = false;
                                                        findMap.put(record.getFalseMacName(), true);
                                                        break;
                                                    }
                                                }
                                                if (isNotOnHistory) {
                                                    // The key is the id string as returned, so it shares
                                                    // a group with device-list matches only when that
                                                    // string equals the printed form of the device's int
                                                    // id.
                                                    if (dtMap.containsKey(dt.getDt_id())) {
                                                        List<SearchResult> searchResults = dtMap.get(dt.getDt_id());
                                                        if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                            searchResults.add(searchResult);
                                                        } else {
                                                            stopScanBluetooth();
                                                        }
                                                    } else {
                                                        List<SearchResult> searchResults = new ArrayList<>();
                                                        searchResults.add(searchResult);
                                                        dtMap.put(dt.getDt_id(), searchResults);
                                                    }
                                                }
                                            } else {
                                                if (dtMap.containsKey(dt.getDt_id())) {
                                                    List<SearchResult> searchResults = dtMap.get(dt.getDt_id());
                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                        searchResults.add(searchResult);
                                                    } else {
                                                        stopScanBluetooth();
                                                    }
                                                } else {
                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                    searchResults.add(searchResult);
                                                    dtMap.put(dt.getDt_id(), searchResults);
                                                }
                                            }

                                        }
                                    }
                                }

                                // Door-list pass. Matches are routed by type into the three door
                                // maps: "3", "4" and "5". Any other type value falls through every
                                // switch and is not grouped.
                                if (listXQ != null && listXQ.getDoor_list() != null) {
                                    for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean dm : listXQ.getDoor_list()) {
                                        if (TextUtils.isEmpty(dm.getDoor_mac())) {
                                            continue;
                                        }
                                        String door_mac = dm.getDoor_mac();
                                        door_mac = door_mac.replace(":", "");
                                        if (TextUtils.isEmpty(door_mac)) {
                                            continue;
                                        }
                                        if (searchResult.getName().contains(door_mac)) {
                                            searchResult.setFalseMac(dm.getDoor_mac());
                                            if (lOpenDoorTempRecordEntities != null && lOpenDoorTempRecordEntities.size() > 0) {
                                                boolean isNotOnHistory = true;
                                                for (OpenDoorTempRecordEntity record : lOpenDoorTempRecordEntities) {
                                                    if (record.getFalseMacName() != null && door_mac.equals(record.getFalseMacName())) {
                                                        isNotOnHistory = false;
                                                        findMap.put(record.getFalseMacName(), true);
                                                        // A recorded door also switches off its whole type
                                                        // for the rest of the round. Later non-history
                                                        // matches of that type then clear the type's map
                                                        // instead of adding to it.
                                                        String type = dm.getType();
                                                        switch (type) {
                                                            case "3":
                                                                isCallDM = false;
                                                                break;
                                                            case "4":
                                                                isCallDY = false;
                                                                break;
                                                            case "5":
                                                                isCallWH = false;
                                                                break;
                                                        }
                                                        break;
                                                    }
                                                }
                                                // For a door missing from history, its type's flag
                                                // decides the outcome: append under the usual cap,
                                                // or clear the map when that type was already seen
                                                // in history this round.
                                                if (isNotOnHistory) {
                                                    String type = dm.getType();
                                                    switch (type) {
                                                        case "3":
                                                            if (isCallDM) {
                                                                if (mDMDoorMap.containsKey(dm.getDoorId())) {
                                                                    List<SearchResult> searchResults = mDMDoorMap.get(dm.getDoorId());
                                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                        searchResults.add(searchResult);
                                                                    } else {
                                                                        stopScanBluetooth();
                                                                    }
                                                                } else {
                                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                                    searchResults.add(searchResult);
                                                                    mDMDoorMap.put(dm.getDoorId(), searchResults);
                                                                }
                                                            } else {
                                                                // Clearing discards every group of this door type
                                                                // that was gathered before the history hit, so
                                                                // stopScanBluetooth falls through to the next type
                                                                // or to elevators.
                                                                mDMDoorMap.clear();
                                                            }
                                                            break;
                                                        case "4":
                                                            if (isCallDY) {
                                                                if (mDYDoorMap.containsKey(dm.getDoorId())) {
                                                                    List<SearchResult> searchResults = mDYDoorMap.get(dm.getDoorId());
                                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                        searchResults.add(searchResult);
                                                                    } else {
                                                                        stopScanBluetooth();
                                                                    }
                                                                } else {
                                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                                    searchResults.add(searchResult);
                                                                    mDYDoorMap.put(dm.getDoorId(), searchResults);
                                                                }
                                                            } else {
                                                                mDYDoorMap.clear();
                                                            }
                                                            break;
                                                        case "5":
                                                            if (isCallWH) {
                                                                if (mWHDoorMap.containsKey(dm.getDoorId())) {
                                                                    List<SearchResult> searchResults = mWHDoorMap.get(dm.getDoorId());
                                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                        searchResults.add(searchResult);
                                                                    } else {
                                                                        stopScanBluetooth();
                                                                    }
                                                                } else {
                                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                                    searchResults.add(searchResult);
                                                                    mWHDoorMap.put(dm.getDoorId(), searchResults);
                                                                }
                                                            } else {
                                                                mWHDoorMap.clear();
                                                            }
                                                            break;
                                                    }
                                                }
                                            } else {
                                                // With no temp records, the isCall flags are not
                                                // consulted, and every matching door is grouped by
                                                // its type.
                                                String type = dm.getType();

                                                switch (type) {
                                                    case "3":
                                                        if (mDMDoorMap.containsKey(dm.getDoorId())) {
                                                            List<SearchResult> searchResults = mDMDoorMap.get(dm.getDoorId());
                                                            if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                searchResults.add(searchResult);
                                                            } else {
                                                                stopScanBluetooth();
                                                            }
                                                        } else {
                                                            List<SearchResult> searchResults = new ArrayList<>();
                                                            searchResults.add(searchResult);
                                                            mDMDoorMap.put(dm.getDoorId(), searchResults);
                                                            // 门口机
                                                            mCurrentMenJinHao = dm.getDoorNumber();
                                                        }
                                                        break;
                                                    case "4":
                                                        if (mDYDoorMap.containsKey(dm.getDoorId())) {
                                                            List<SearchResult> searchResults = mDYDoorMap.get(dm.getDoorId());
                                                            if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                searchResults.add(searchResult);
                                                            } else {
                                                                stopScanBluetooth();
                                                            }
                                                        } else {
                                                            List<SearchResult> searchResults = new ArrayList<>();
                                                            searchResults.add(searchResult);
                                                            mDYDoorMap.put(dm.getDoorId(), searchResults);
                                                            // 楼栋门
                                                            mCurrentMenJinHao = dm.getDoorNumber();
                                                        }
                                                        break;
                                                    case "5":
                                                        if (mWHDoorMap.containsKey(dm.getDoorId())) {
                                                            List<SearchResult> searchResults = mWHDoorMap.get(dm.getDoorId());
                                                            if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                searchResults.add(searchResult);
                                                            } else {
                                                                stopScanBluetooth();
                                                            }
                                                        } else {
                                                            List<SearchResult> searchResults = new ArrayList<>();
                                                            searchResults.add(searchResult);
                                                            mWHDoorMap.put(dm.getDoorId(), searchResults);
                                                            // 外户门
                                                            mCurrentMenJinHao = dm.getDoorNumber();
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // The returned string is ignored by the subscriber below. Only the
                                // map changes matter.
                                return "";
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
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
            } else {
                // Second branch. There is no name filter here, and all matching is done against
                // the derived name instead of the device name.
                if (isConnecting) {
                    return;
                }
                KLog.e("  mLeScanCallback = " + xmtName);
                KLog.e("  mLeScanCallback = " + device.getAddress());
                Observable.just(result)
                        .map(new Func1<SearchResult, String>() {
                            @Override
                            public String call(SearchResult searchResult) {
                                if (listXQ != null && listXQ.getDevice_list() != null) {
                                    for (UserInfoBean.InfoBean.XiaoquInfoBean.Device dev : listXQ.getDevice_list()) {
                                        // zhiwen_mac and then zhiwen_mac2 are matched inside the
                                        // derived name through xmtL3Scan, with the same history
                                        // and grouping rules.
                                        xmtL3Scan(searchResult, dev.getZhiwen_mac(), dev.getDtId(), xmtName);
                                    }
                                    for (UserInfoBean.InfoBean.XiaoquInfoBean.Device dev : listXQ.getDevice_list()) {
                                        xmtL3Scan(searchResult, dev.getZhiwen_mac2(), dev.getDtId(), xmtName);
                                    }
                                }
                                if (listXQ != null && listXQ.getDt_list() != null) {
                                    for (UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dt : listXQ.getDt_list()) {
                                        if (TextUtils.isEmpty(dt.getDt_mac())) {
                                            continue;
                                        }
                                        String dt_mac = dt.getDt_mac();
                                        dt_mac = dt_mac.replace(":", "");
                                        if (TextUtils.isEmpty(dt_mac)) {
                                            continue;
                                        }
                                        // Elevator matching, as in the first branch, but against
                                        // the derived name.
                                        if (xmtName.contains(dt_mac)) {
                                            searchResult.setFalseMac(dt.getDt_mac());
                                            if (lOpenDoorTempRecordEntities != null && lOpenDoorTempRecordEntities.size() > 0) {
                                                boolean isNotOnHistory = true;
                                                for (OpenDoorTempRecordEntity record : lOpenDoorTempRecordEntities) {
                                                    if (record.getFalseMacName() != null && dt_mac.equals(record.getFalseMacName())) {
                                                        isNotOnHistory = false;
                                                        findMap.put(record.getFalseMacName(), true);
                                                        break;
                                                    }
                                                }
                                                if (isNotOnHistory) {
                                                    if (dtMap.containsKey(dt.getDt_id())) {
                                                        List<SearchResult> searchResults = dtMap.get(dt.getDt_id());
                                                        if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                            searchResults.add(searchResult);
                                                        } else {
                                                            stopScanBluetooth();
                                                        }
                                                    } else {
                                                        List<SearchResult> searchResults = new ArrayList<>();
                                                        searchResults.add(searchResult);
                                                        dtMap.put(dt.getDt_id(), searchResults);
                                                    }
                                                }
                                            } else {
                                                if (dtMap.containsKey(dt.getDt_id())) {
                                                    List<SearchResult> searchResults = dtMap.get(dt.getDt_id());
                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                        searchResults.add(searchResult);
                                                    } else {
                                                        stopScanBluetooth();
                                                    }
                                                } else {
                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                    searchResults.add(searchResult);
                                                    dtMap.put(dt.getDt_id(), searchResults);
                                                }
                                            }

                                        }
                                    }
                                }

                                // Door matching with the same type routing, history suppression
                                // and map clearing as the first branch, applied to the derived
                                // name.
                                if (listXQ != null && listXQ.getDoor_list() != null) {
                                    for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean dm : listXQ.getDoor_list()) {
                                        if (TextUtils.isEmpty(dm.getDoor_mac())) {
                                            continue;
                                        }
                                        String door_mac = dm.getDoor_mac();
                                        door_mac = door_mac.replace(":", "");
                                        if (TextUtils.isEmpty(door_mac)) {
                                            continue;
                                        }
                                        if (xmtName.contains(door_mac)) {
                                            searchResult.setFalseMac(dm.getDoor_mac());
                                            if (lOpenDoorTempRecordEntities != null && lOpenDoorTempRecordEntities.size() > 0) {
                                                boolean isNotOnHistory = true;
                                                for (OpenDoorTempRecordEntity record : lOpenDoorTempRecordEntities) {
                                                    if (record.getFalseMacName() != null && door_mac.equals(record.getFalseMacName())) {
                                                        isNotOnHistory = false;
                                                        findMap.put(record.getFalseMacName(), true);
                                                        String type = dm.getType();
                                                        switch (type) {
                                                            case "3":
                                                                isCallDM = false;
                                                                break;
                                                            case "4":
                                                                isCallDY = false;
                                                                break;
                                                            case "5":
                                                                isCallWH = false;
                                                                break;
                                                        }
                                                        break;
                                                    }
                                                }
                                                if (isNotOnHistory) {
                                                    String type = dm.getType();
                                                    switch (type) {
                                                        case "3":
                                                            if (isCallDM) {
                                                                if (mDMDoorMap.containsKey(dm.getDoorId())) {
                                                                    List<SearchResult> searchResults = mDMDoorMap.get(dm.getDoorId());
                                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                        searchResults.add(searchResult);
                                                                    } else {
                                                                        stopScanBluetooth();
                                                                    }
                                                                } else {
                                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                                    searchResults.add(searchResult);
                                                                    mDMDoorMap.put(dm.getDoorId(), searchResults);
                                                                }
                                                            } else {
                                                                mDMDoorMap.clear();
                                                            }
                                                            break;
                                                        case "4":
                                                            if (isCallDY) {
                                                                if (mDYDoorMap.containsKey(dm.getDoorId())) {
                                                                    List<SearchResult> searchResults = mDYDoorMap.get(dm.getDoorId());
                                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                        searchResults.add(searchResult);
                                                                    } else {
                                                                        stopScanBluetooth();
                                                                    }
                                                                } else {
                                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                                    searchResults.add(searchResult);
                                                                    mDYDoorMap.put(dm.getDoorId(), searchResults);
                                                                }
                                                            } else {
                                                                mDYDoorMap.clear();
                                                            }
                                                            break;
                                                        case "5":
                                                            if (isCallWH) {
                                                                if (mWHDoorMap.containsKey(dm.getDoorId())) {
                                                                    List<SearchResult> searchResults = mWHDoorMap.get(dm.getDoorId());
                                                                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                        searchResults.add(searchResult);
                                                                    } else {
                                                                        stopScanBluetooth();
                                                                    }
                                                                } else {
                                                                    List<SearchResult> searchResults = new ArrayList<>();
                                                                    searchResults.add(searchResult);
                                                                    mWHDoorMap.put(dm.getDoorId(), searchResults);
                                                                }
                                                            } else {
                                                                mWHDoorMap.clear();
                                                            }
                                                            break;
                                                    }
                                                }
                                            } else {
                                                String type = dm.getType();

                                                switch (type) {
                                                    case "3":
                                                        if (mDMDoorMap.containsKey(dm.getDoorId())) {
                                                            List<SearchResult> searchResults = mDMDoorMap.get(dm.getDoorId());
                                                            if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                searchResults.add(searchResult);
                                                            } else {
                                                                stopScanBluetooth();
                                                            }
                                                        } else {
                                                            List<SearchResult> searchResults = new ArrayList<>();
                                                            searchResults.add(searchResult);
                                                            mDMDoorMap.put(dm.getDoorId(), searchResults);
                                                            // 门口机
                                                            mCurrentMenJinHao = dm.getDoorNumber();
                                                        }
                                                        break;
                                                    case "4":
                                                        if (mDYDoorMap.containsKey(dm.getDoorId())) {
                                                            List<SearchResult> searchResults = mDYDoorMap.get(dm.getDoorId());
                                                            if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                searchResults.add(searchResult);
                                                            } else {
                                                                stopScanBluetooth();
                                                            }
                                                        } else {
                                                            List<SearchResult> searchResults = new ArrayList<>();
                                                            searchResults.add(searchResult);
                                                            mDYDoorMap.put(dm.getDoorId(), searchResults);
                                                            // 楼栋门
                                                            mCurrentMenJinHao = dm.getDoorNumber();
                                                        }
                                                        break;
                                                    case "5":
                                                        if (mWHDoorMap.containsKey(dm.getDoorId())) {
                                                            List<SearchResult> searchResults = mWHDoorMap.get(dm.getDoorId());
                                                            if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                                                                searchResults.add(searchResult);
                                                            } else {
                                                                stopScanBluetooth();
                                                            }
                                                        } else {
                                                            List<SearchResult> searchResults = new ArrayList<>();
                                                            searchResults.add(searchResult);
                                                            mWHDoorMap.put(dm.getDoorId(), searchResults);
                                                            // 外户门
                                                            mCurrentMenJinHao = dm.getDoorNumber();
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // The result is discarded, and an exception in the map reaches the
                                // printing error action.
                                return "";
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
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
            }

        }
    };

    /**
     * Static stop path. It sets the stop flag, then cancels polling, the job alarm and both
     * timers. An open scan is not stopped here directly: the next advertisement sees that polling
     * has ended and stops the scan.
     */
    public static void stopService() {
        sShouldStopService = true;
        if (sDisposable != null) {
            sDisposable.unsubscribe();
        }
        cancelJobAlarmSub();
        if (null != rxSubscription1) {
            rxSubscription1.unsubscribe();
        }
        if (null != rxSubscription2) {
            rxSubscription2.unsubscribe();
        }
    }

    /**
     * The framework asks this before starting work. It stays true after stopService has run once.
     */
    @Override
    public Boolean shouldStopService(Intent intent, int flags, int startId) {
        return sShouldStopService;
    }

    /**
     * Builds the helpers, clears both state flags, starts the polling interval and registers the
     * broadcast receiver. Polling must exist before the auto-open check, because that check
     * cancels it when the feature is off.
     */
    @Override
    public void startWork(Intent intent, int flags, int startId) {
        mLiteOrmHelper = new LiteOrmHelper(this);
        mSpUtilsHelper = new SpUtilsHelper();
        mLeProxy = LeProxy.getInstance();
        mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        mGson = new Gson();

        isConnecting = false;
        isSearching = false;

        //使用 RxJava 开启轮询任务,每2秒执行一次
        sDisposable = Observable.interval(timeScan, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        cancelJobAlarmSub();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Any exception from a tick is caught here, so a single failing tick does
                        // not reach onError and end polling.
                        try {
                            getEquipment();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
        // With auto-open turned off, polling is cancelled at once, isWorkRunning then reports
        // false and no scans start. The receiver below is still registered.
        if (!mSpUtilsHelper.isAutoOpenDoor()) {
            sDisposable.unsubscribe();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        intentFilter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        // Unregistering before registering keeps the receiver registered only once when startWork
        // runs again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the receiver is released here. Polling and timers are stopped through stopService
        // or stopWork.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

    }

    @Override
    public IBinder onBind(Intent intent, Void alwaysNull) {
        // The service offers no binding.
        return null;
    }

    @Override
    public void onServiceKilled(Intent rootIntent) {

    }

    @Override
    public void stopWork(Intent intent, int flags, int startId) {
        // Delegates to the static stop path, which also sets the flag that shouldStopService
        // reports.
        stopService();
    }

    @Override
    public Boolean isWorkRunning(Intent intent, int flags, int startId) {
        // Work counts as running exactly while the polling subscription is live.
        return sDisposable != null && !sDisposable.isUnsubscribed();
    }

    /**
     * Reads the stored preference directly. mSpUtilsHelper is only set in startWork, so this
     * depends on startWork having run.
     */
    public boolean getAutoWark() {
        return mSpUtilsHelper.getAutoWark();
    }

    /**
     * Gate for each tick. A round starts only when community data exists, its isenables and
     * is_lose values are both "0", the first stored user record has code 0, and the stored token
     * equals that record's token. The first lookup expects at least one user record.
     */
    public void getEquipment() {
        listXQ = com.norrano.elevator.util.Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (listXQ == null) {
            return;
        }
        String isenables = listXQ.getIsenables();
        String is_lose = listXQ.getIs_lose();
        if (!"0".equals(isenables) || !"0".equals(is_lose)) {
            return;
        }
        List<UserInfoBean> listUserInfor = mLiteOrmHelper.getUserInfo();
        if (listUserInfor.get(0).getCode() != 0) {
            return;
        }
        String token = mSpUtilsHelper.getToken();
        if (!token.equals((listUserInfor.get(0)).getInfo().getToken())) {
            return;
        }

        searchBluetoothStart();
    }

    /**
     * Starts one scan round unless a round or a connection is already active. Turning the adapter
     * on is asynchronous, so the scan below may be skipped on this tick, while the timer still
     * ends the round and clears isSearching.
     */
    public void searchBluetoothStart() {
        KLog.e("searchBluetoothStart()");
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        if (isSearching) {
            return;
        }
        if (isConnecting) {
            return;
        }

        // Set before any reset or scan, so a second call within this round returns early at the
        // guard above.
        isSearching = true;
        if (null != mSpUtilsHelper) {
            mDis = mSpUtilsHelper.getDisByRssi();
        }

        mapBlue.clear();
        if (null != listXQ) {
            // Records are reloaded only when community data exists. Otherwise the previous list is
            // kept.
            lOpenDoorTempRecordEntities = mLiteOrmHelper.getOpenDoorTempRecord(listXQ.getXiaoqu_id());
        }
        findMap.clear();
        // Each recorded device starts the round as unseen. Matches in the scan callback flip it to
        // true, and stopScanBluetooth counts the misses.
        if (null != lOpenDoorTempRecordEntities) {
            for (OpenDoorTempRecordEntity record : lOpenDoorTempRecordEntities) {
                findMap.put(record.getFalseMacName(), false);
            }
        }
        // All groups and door-type flags start empty and true for every round, so nothing carries
        // over from the previous round except the miss counters.
        dtMap.clear();
        mDMDoorMap.clear();
        mDYDoorMap.clear();
        mWHDoorMap.clear();
        isCallDM = true;
        isCallDY = true;
        isCallWH = true;
        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }

        // Only one round timer runs at a time. With a two-second interval, each round scans for
        // about 1.5 seconds of each period.
        if (null != rxSubscription1) {
            rxSubscription1.unsubscribe();
        }
        rxSubscription1 = Observable
                .just(true)
                .delay(1500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        stopScanBluetooth();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Ends a round, at most once per round, because of the isSearching guard. It picks a single
     * group by priority (door types "3", "4", "5", then elevators) and passes it to
     * checkIsConnect, then updates the miss counters of recorded devices.
     */
    public void stopScanBluetooth() {
        if (!isSearching) {
            return;
        }
        isSearching = false;
        mBluetoothAdapter.stopLeScan(mLeScanCallback);

        if (!mDMDoorMap.isEmpty()) {
            // HashMap key order is unspecified, so when several groups of the winning kind exist,
            // any one of them may be chosen.
            for (String dtId : mDMDoorMap.keySet()) {
                List<SearchResult> list = mDMDoorMap.get(dtId);
                mCurrentDtId = dtId;
                // A door group of any type sets typeRecord to 2, and elevator groups set it to 1
                // below. Both values end up in the success event tag.
                typeRecord = 2;
                checkIsConnect(list);
                //只取第一个,跳出循环
                break;
            }
        } else if (!mDYDoorMap.isEmpty()) {
            for (String dtId : mDYDoorMap.keySet()) {
                List<SearchResult> list = mDYDoorMap.get(dtId);
                mCurrentDtId = dtId;
                typeRecord = 2;
                checkIsConnect(list);
                break;
            }
        } else if (!mWHDoorMap.isEmpty()) {
            for (String dtId : mWHDoorMap.keySet()) {
                List<SearchResult> list = mWHDoorMap.get(dtId);
                mCurrentDtId = dtId;
                typeRecord = 2;
                checkIsConnect(list);
                break;
            }
        } else if (!dtMap.isEmpty()) {
            for (String dtId : dtMap.keySet()) {
                List<SearchResult> list = dtMap.get(dtId);
                mCurrentDtId = dtId;
                typeRecord = 1;
                checkIsConnect(list);
                break;
            }
        }

        // Miss counting: unseen recorded devices gain one, and seen ones drop back to 0. For
        // example, a device unseen for rounds 1 to 10 reaches 10 and its temp record is deleted,
        // so it can be grouped again.
        if (findMap.size() > 0) {
            for (String key : findMap.keySet()) {
                boolean isFind = findMap.get(key);
                if (!isFind) {
                    if (findMapTimes.containsKey(key)) {
                        int time = findMapTimes.get(key);
                        findMapTimes.put(key, time + 1);
                    } else {
                        findMapTimes.put(key, 1);
                    }
                } else {
                    findMapTimes.put(key, 0);
                }
                int time = findMapTimes.get(key);
                if (time >= Times) {
                    // Deletion changes only the stored table. The in-memory list is reloaded at
                    // the next round start.
                    mLiteOrmHelper.deleteOpenDoorTempRecord(key);
                    findMapTimes.remove(key);
                }
            }
        }

        KLog.e("----onSearchStopped");
    }

    /**
     * Starts a connection to the target that checkIsConnect chose. isConnecting is set before
     * connecting so scans and new rounds stay off until initBluetooth runs.
     */
    private void exSearchAgain() {
        if (isConnecting) {
            return;
        }
        KLog.e("connectingMac=" + connectingMac);
        // An empty target means nothing was chosen, and the state stays free for the next tick.
        if (TextUtils.isEmpty(connectingMac)) {
            isConnecting = false;
            return;
        }
        isConnecting = true;
        mLeProxy.connect(connectingMac, true);
        lastConnMac = connectingMac;
        if (null != rxSubscription2) {
            rxSubscription2.unsubscribe();
        }
        // Watchdog: after 8 seconds, if the attempt is still marked as connecting, the device is
        // released. A release that happens earlier cancels this timer.
        rxSubscription2 = Observable
                .just(connectingMac)
                .delay(8, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (isConnecting)
                            initBluetooth();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        initBluetooth();
                    }
                });
    }

    /**
     * Handles LeProxy broadcasts for the current target only. Events for any other address,
     * including late events after initBluetooth cleared the target, are ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.isEmpty(intent.getAction())) {
                KLog.e(" -----------------   getAction = null ");
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case ".LeProxy.ACTION_GATT_CONNECTED1":
                    String mac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    if (TextUtils.isEmpty(mac)) {
                        return;
                    }
                    if (!mac.equals(connectingMac)) {
                        return;
                    }
                    KLog.e(" ACTION_GATT_CONNECTED  mac = " + mac);
                    // On connect, names containing "ID" or "XMT_M1" get the open command at once.
                    // Any other target is released without sending anything.
                    if (connectingMacName.contains("ID") || connectingMacName.contains("XMT_M1")) {
                        pswOpen();
                    } else {
                        KLog.e(" 不包含 L3 ---");
                        initBluetooth();
                    }
                    break;
                case ".LeProxy.ACTION_DATA_AVAILABLE":
                    String code = intent.getStringExtra(".LeProxy.EXTRA_CODE");
                    String type = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String msg = intent.getStringExtra(".LeProxy.EXTRA_MESSAGE");
                    String address = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    // Both a non-empty address and a match with the current target are required
                    // before the reply code is read.
                    if (TextUtils.isEmpty(address) || !address.equals(connectingMac)) {
                        return;
                    }
                    KLog.e(" ACTION_DATA_AVAILABLE  msg = " + msg);
                    // Code "0" with one of the two named type strings continues the exchange,
                    // either by resending the open command or by passing msg to sendPrivateScrit.
                    // Any other type under code "0" completes the exchange.
                    if ("0".equals(code)) {
                        if (type.equals("设置密码和时间后")) {
                            pswOpen();
                        } else if (type.equals("设置时间和密码")) {
                            sendPrivateScrit(msg);
                        } else {
                            UserInfoBean.InfoBean.XiaoquInfoBean userInfoBean = com.norrano.elevator.util.Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
                            if (userInfoBean == null) {
                                return;
                            }
                            OpenDoorTempRecordEntity entity = new OpenDoorTempRecordEntity();
                            entity.setMac(connectingMac);
                            // For "ID" names, characters 2 to 13 become falseMacName. For example,
                            // "IDAABBCCDDEEFF" gives "AABBCCDDEEFF", the same colon-free form that
                            // history matching compares. A name shorter than 14 characters leaves
                            // falseMacName unset.
                            if (connectingMacName.contains("ID")) {
                                entity.setMacName(connectingMacName);
                                if (connectingMacName.length() >= 14) {
                                    entity.setFalseMacName(connectingMacName.substring(2, 14));
                                }
                            } else {
                                // For other names, the device address is stored as both name
                                // fields, which the finger_mac address pass compares against.
                                entity.setFalseMacName(connectingMac);
                                entity.setMacName(connectingMac);
                            }
                            entity.setCellId(userInfoBean.getXiaoqu_id());
                            entity.setOpenTime(TimeUtils.getNowString());
                            mLiteOrmHelper.saveOpenDoorTempRecord(entity);

                            MainEvent mainEvent2 = new MainEvent();
                            mainEvent2.setWhat("openVibrator");
                            // The tag joins group key, record type and configured address with
                            // commas, for example "12,2,AA:BB:CC:DD:EE:FF" for a door group keyed
                            // "12".
                            mainEvent2.setTag(mCurrentDtId + "," + typeRecord + "," + mRecordMac);
                            EventBus.getDefault().post(mainEvent2);

                            // Release after a completed open. It clears the target and flags so
                            // the next tick can scan again.
                            initBluetooth();
                            KLog.e("操作成功");
                        }
                    } else if ("7".equals(code)) {
                        try {
                            UserInfoBean.InfoBean.XiaoquInfoBean listXQBean2 = com.norrano.elevator.util.Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
                            if (listXQBean2 == null) {
                                return;
                            }
                            TimeOrderEntity entity1 = new TimeOrderEntity();
                            AESCrypt aESCrypt = new AESCrypt();
                            String pwd = aESCrypt.decrypt(listXQBean2.getCardPwd());
                            pwd = pwd.replaceAll(" ", "");
                            entity1.setPsw(pwd);
                            int tiHao = Integer.parseInt(listXQBean2.getDt_number());
                            entity1.setTiHao(tiHao);
                            entity1.setShanQu(listXQBean2.getShanqu());
                            entity1.setMenjin(mCurrentMenJinHao);
                            String toJson = mGson.toJson(entity1);
                            // The third argument passed to newWrite differs for each message kind
                            // sent in this class.
                            mLeProxy.newWrite(connectingMac, toJson, 1016 * 100);
                        } catch (Exception e) {
                            //清空不用的资源文件
                            initBluetooth();
                        }
                    } else {
                        // Any code other than "0" or "7" ends the exchange and releases the
                        // device.
                        initBluetooth();
                        KLog.e("操作失败");
                    }
                    break;
            }
        }
    };

    /**
     * Builds and writes the open command. doorType comes from call_method: "1" gives "01",
     * anything else gives "02". The floor list comes from community data unless auto-select is off
     * and a stored floor list exists.
     */
    private void pswOpen() {
        UserInfoBean.InfoBean.XiaoquInfoBean userInfoBean = com.norrano.elevator.util.Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (userInfoBean == null) {
            return;
        }
        if ("1".equals(userInfoBean.getCall_method())) {
            doorType = "01";
        } else {
            doorType = "02";
        }
        String lcqx;
        boolean autoSelectLc = mSpUtilsHelper.isAutoSelectLc();
        lcqx = userInfoBean.getLcqx();
        if (!autoSelectLc) {
            lcqx = mSpUtilsHelper.getAutoLcQx();
            if (TextUtils.isEmpty(lcqx)) {
                lcqx = userInfoBean.getLcqx();
            } else {
                // With a stored floor list, doorType follows the number of space-separated parts.
                // "3 5" has 2 parts and gives "01", while "3 5 7" gives "02". A comma-separated
                // "3,5,7" is a single part here and so gives "01".
                if (lcqx.split(" ").length <= 2) {
                    doorType = "01";
                } else {
                    doorType = "02";
                }
            }
        }
        // Without any floor list, nothing is sent and the device is released.
        if (TextUtils.isEmpty(lcqx)) {
            KLog.e(App.getInstance().getResources().getString(R.string.unget_floor_auth));
            initBluetooth();
            return;
        }
        try {
            AESCrypt aESCrypt = new AESCrypt();
            String pwd = aESCrypt.decrypt(userInfoBean.getCardPwd());
            OpenElevatorEntity entity = new OpenElevatorEntity();
            entity.setIsDisabled(userInfoBean.getIsDisabled());
            // Commas become spaces before sending, so "3,5" is sent as "3 5".
            entity.setBPsw("");
            entity.setCellPsw(pwd);
            entity.setDoorType(doorType);
            entity.setFloor(lcqx.replaceAll(",", " "));
            // isNew equal to 2 selects newid as the user id. Any other value uses user_id.
            if (userInfoBean.getIsNew() == 2) {
                entity.setUserId(userInfoBean.getNewid());
            } else {
                entity.setUserId(userInfoBean.getUser_id());
            }
            String toJson = mGson.toJson(entity);
            mLeProxy.newWrite(connectingMac, toJson, 1024 * 100);
        } catch (Exception e) {
            //密碼解析异常
            //清空不用的资源文件
            KLog.e("密码解析异常");
            initBluetooth();
        }
    }

    /**
     * Wraps the message from a code "0" reply in a PrivateScriteEntity and writes it back to the
     * current target. The next reply arrives through the data broadcast.
     */
    private void sendPrivateScrit(String msg) {
        PrivateScriteEntity entity = new PrivateScriteEntity();
        entity.setPrivateScriteStr(msg);
        String toJson = mGson.toJson(entity);
        KLog.e("data=" + toJson);
        mLeProxy.newWrite(connectingMac, toJson, 1017 * 100);
    }

    /**
     * Decides whether to connect to the chosen group. The last result is the target, and the
     * average distance of all results must not exceed mDis. An empty list, a distant group or
     * missing community data returns without releasing anything.
     */
    private void checkIsConnect(List<SearchResult> list) {
        if (list == null || list.isEmpty()) {
            KLog.e("没有搜到设备");
            return;
        }
        //只取最后一个设备数据就好
        int index = list.size();
        SearchResult searchResult = list.get(index - 1);
        // Taken from the last result, so a later match in the group overrides earlier ones for the
        // event tag.
        mRecordMac = searchResult.getFalseMac();

        int i = 0;
        // Averaging example: readings of -70 and -80 give 11 and 21, which sum to 32, and 32 / 2 =
        // 16. That is not above 50, so the check passes. Integer division truncates, so 33 / 2
        // would give 16.
        for (SearchResult result : list) {
            i = i + getDisByRssi(result.rssi);
        }
        i = i / list.size();
        KLog.e(" onDeviceFounded dis = " + i);
        KLog.e(" onDeviceFounded mDis = " + mDis);
        // A distant group just returns, isConnecting stays false and the next tick scans again.
        if (i > mDis) {

            return;
        }
        if (listXQ == null) {
            KLog.e("请联网后获取最新数据");
            return;
        }

        // Only flag 0 leads to a connection. Each other value releases state and logs its own
        // message, and values outside 0 to 6 also release.
        int flag = com.norrano.elevator.util.Utils.isOutOfDate(listXQ, mLiteOrmHelper);
        if (flag == 0) {
            KLog.e(" onDeviceFounded getAddress = " + searchResult.getAddress());
            KLog.e(" onDeviceFounded getName = " + searchResult.getName());
            // Target name and address are taken from the device, not from the derived name, before
            // exSearchAgain starts the connection.
            connectingMac = searchResult.getAddress();
            connectingMacName = searchResult.getName();
            exSearchAgain();
        } else if (flag == 1) {
            initBluetooth();
            KLog.e("蓝牙通行过期");
        } else if (flag == 2) {
            initBluetooth();
            KLog.e("今天不能使用蓝牙");
        } else if (flag == 3) {
            initBluetooth();
            KLog.e("当前时间段不能使用蓝牙");
        } else if (flag == 4) {
            initBluetooth();
            KLog.e("请联网后获取最新数据");
        } else if (flag == 5) {
            initBluetooth();
            KLog.e("被冻结");
        } else if (flag == 6) {
            initBluetooth();
            KLog.e("房间被删除");
        } else {
            initBluetooth();
        }
    }

    /**
     * Common release path. It disconnects the current target and clears every connection field and
     * both state flags, so the next tick can start a round. The watchdog is cancelled last. With
     * no target, an empty address is passed to disconnect.
     */
    public void initBluetooth() {
        mLeProxy.disconnect(connectingMac);
        KLog.e("释放资源");
        connectingMac = "";
        connectingMacName = "";
        isConnecting = false;
        isSearching = false;
        mCurrentDtId = "";
        typeRecord = 1;
        mRecordMac = "";
        if (null != rxSubscription2) {
            rxSubscription2.unsubscribe();
        }
    }

    /**
     * Turns a reading into a distance score relative to -59 dBm. For example, -70 gives 11, -85
     * gives 26 and -59 gives 0, while a stronger -40 gives -19, which lowers the group average.
     */
    public static int getDisByRssi(int rssi) {
        return Math.abs(rssi) - 59;
    }

    /**
     * Stops the scan only. isSearching stays set, so the round still ends through its timer or a
     * full group.
     */
    public void stopBluetoothAdapter() {
        if (null != mBluetoothAdapter) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Matches one configured address field inside the given name, ignoring empty values and
     * colons. On a match it applies the same history check and five-result group cap as the inline
     * passes, keyed by the string form of dtId.
     */
    private void xmtL3Scan(SearchResult searchResult, String mac2, int dtId, String xmtName) {
        if (TextUtils.isEmpty(mac2)) {
            return;
        }
        String finger_mac2 = mac2.replace(":", "");
        if (TextUtils.isEmpty(finger_mac2)) {
            return;
        }
        // A null name means no match, since this helper is also called with the device name from
        // the first branch.
        if (xmtName != null && xmtName.contains(finger_mac2)) {
            searchResult.setFalseMac(mac2);
            if (lOpenDoorTempRecordEntities != null && lOpenDoorTempRecordEntities.size() > 0) {
                boolean isNotOnHistory = true;
                for (OpenDoorTempRecordEntity record : lOpenDoorTempRecordEntities) {
                    // A history hit only marks the record as seen and leaves the groups unchanged
                    // for this result.
                    if (record.getFalseMacName() != null && finger_mac2.equals(record.getFalseMacName())) {
                        isNotOnHistory = false;
                        findMap.put(record.getFalseMacName(), true);
                        break;
                    }
                }
                if (isNotOnHistory) {
                    if (dtMap.containsKey("" + dtId)) {
                        List<SearchResult> searchResults = dtMap.get("" + dtId);
                        if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                            searchResults.add(searchResult);
                        } else {
                            // A full group ends the round here too, and the isSearching guard
                            // makes later calls in the same round return early.
                            stopScanBluetooth();
                        }
                    } else {
                        List<SearchResult> searchResults = new ArrayList<>();
                        searchResults.add(searchResult);
                        dtMap.put("" + dtId, searchResults);
                    }
                }
            } else {
                if (dtMap.containsKey("" + dtId)) {
                    List<SearchResult> searchResults = dtMap.get("" + dtId);
                    if (searchResults.size() < ONE_TIME_FIND_DEV_TIMES) {
                        searchResults.add(searchResult);
                    } else {
                        stopScanBluetooth();
                    }
                } else {
                    List<SearchResult> searchResults = new ArrayList<>();
                    searchResults.add(searchResult);
                    dtMap.put("" + dtId, searchResults);
                }
            }

        }
    }
}
