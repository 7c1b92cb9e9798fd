/*
 * Keeps one shared proxy around a bound BleService so an app can send door and elevator commands
 * to one BLE device at a time and get the results back as local broadcasts. Outgoing commands come
 * from Register lists, JSON strings or raw bytes. Each is turned into an ASCII or hex frame, cut
 * into 20-byte chunks and written to the service and characteristic UUIDs chosen by mCurrentType.
 * Replies arrive through mBleCallBack into onNotify, which gathers text in mBuffer and sends it to
 * the $JMXX bulk-byte path, the $…* parser or the D1…D2 parser; each of these publishes ACTION_*
 * intents with EXTRA_* keys. init must run first, because connect, send and isConnected return
 * false until it has bound the service and the key check has returned "true". The receive buffer,
 * sync lists and list index are fields shared by the write methods and the notification handlers,
 * so only one exchange should be in flight at a time.
 */
package com.alroza.blue.newblueapi;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.ble.ble.BleCallBack;
import com.ble.ble.BleService;
import com.ble.ble.util.GattUtil;
import com.google.gson.Gson;
import com.alroza.blue.newblueapi.entity.BlueInfoEntity;
import com.alroza.blue.newblueapi.entity.CardLog;
import com.alroza.blue.newblueapi.entity.NewBackEntity;
import com.alroza.blue.newblueapi.entity.OpenOrderEntity;
import com.alroza.blue.newblueapi.entity.PrivateScriteEntity;
import com.alroza.blue.newblueapi.entity.Register;
import com.alroza.blue.newblueapi.entity.TimeOrderEntity;
import com.alroza.blue.newblueapi.entity.VeinEntity;
import com.yhw.wan.demo.MainActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Lazy singleton: the instance, the bound activity and the key flag are static, so every caller of
 * getInstance sees the same connection state and buffers.
 */
public class LeProxy {

    /**
     * Intent actions sent through LocalBroadcastManager; receivers must register with these exact
     * constants, since ACTION_GATT_CONNECTED's value does not follow the same pattern as the
     * others.
     */
    public static final String ACTION_RSSI_AVAILABLE = ".LeProxy.ACTION_RSSI_AVAILABLE";
    public static final String ACTION_COMPLETE = ".LeProxy.ACTION_COMPLETE";
    public static final String ACTION_DATA_AVAILABLE = ".LeProxy.ACTION_DATA_AVAILABLE";
    public static final String ACTION_REG_DATA_AVAILABLE = ".LeProxy.ACTION_REG_DATA_AVAILABLE";
    public static final String ACTION_GATT_CONNECTED = ".LeProxy.ACTION_GATT_CONNECTED1";
    public static final String ACTION_GATT_DISCONNECTED = ".LeProxy.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = ".LeProxy.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_CONNECT_TIMEOUT = ".LeProxy.ACTION_CONNECT_TIMEOUT";
    public static final String ACTION_CONNECT_ERROR = ".LeProxy.ACTION_CONNECT_ERROR";
    public static final String ACTION_MTU_CHANGED = ".LeProxy.ACTION_MTU_CHANGED";


    /**
     * Extra keys filled by the updateBroadcast overloads; which keys are present depends on the
     * overload, so a receiver should read the extras that match the broadcast's EXTRA_TYPE.
     */
    public static final String EXTRA_ADDRESS = ".LeProxy.EXTRA_ADDRESS";
    public static final String EXTRA_DATA = ".LeProxy.EXTRA_DATA";
    public static final String EXTRA_MESSAGE = ".LeProxy.EXTRA_MESSAGE";
    public static final String EXTRA_MTU = ".LeProxy.EXTRA_MTU";
    public static final String EXTRA_RSSI = ".LeProxy.EXTRA_RSSI";
    public static final String EXTRA_CODE = ".LeProxy.EXTRA_CODE";
    public static final String EXTRA_TIME = ".LeProxy.EXTRA_TIME";
    public static final String EXTRA_COUNT = ".LeProxy.EXTRA_COUNT";
    public static final String EXTRA_PHONE_MAC = ".LeProxy.EXTRA_PHONE_MAC";
    public static final String EXTRA_TYPE = ".LeProxy.EXTRA_TYPE";
    public static final String EXTRA_MARK = ".LeProxy.EXTRA_MARK";
    public static final String EXTRA_REGISTER = ".LeProxy.EXTRA_REGISTER";
    public static final String EXTRA_REGISTER_AND_LOSS = ".LeProxy.EXTRA_REGISTER_AND_LOSS";
    public static final String EXTRA_NOTE = ".LeProxy.EXTRA_NOTE";
    public static final String EXTRA_STATUS = ".LeProxy.EXTRA_STATUS";
    public static final String EXTRA_UUID = ".LeProxy.EXTRA_UUID";
    public static final String EXTRA_DEV_TYPE = ".LeProxy.EXTRA_DEV_TYPE";
    //版本号
    public static final String EXTRA_VERSION_CODE = ".LeProxy.EXTRA_VERSION_CODE";
    //mac地址
    public static final String EXTRA_MAC = ".LeProxy.EXTRA_MAC";
    //标识区分
    public static final String EXTRA_REG_FLAG = ".LeProxy.EXTRA_REG_FLAG";



    //返回码
    public static final String SUCESSE = "0";
    /**
     * Result codes are single characters. newDeviceProcess compares them with the first character
     * of the third comma-separated field of a RETN reply and maps each one to a localized message,
     * and several other reply handlers set SUCESSE or FAIL directly.
     */
    public static final String FAIL = "1";
    public static final String CHECK_ERROR = "2";
    public static final String PSW_ERROR = "3";
    public static final String DATA_ERROR = "4";
    public static final String RE_REG_USER_INFO = "5";
    public static final String NO_SUPPORT_REG = "6";
    public static final String NEED_UPDATE_TIME = "7";
    public static final String UPDATE_FAILE = "8";
    public static final String WUYE_CLOSE = "9";


    public static final String EXTRA_REG_DATA = ".LeProxy.EXTRA_REG_DATA";



    private static final String TAG = "LeProxy";
    /**
     * log() prints only when this is true. Some Log.e calls in the callback bypass log() and
     * always print.
     */
    public static final boolean DEBUG = false;
    /**
     * Created on first use without synchronization, so getInstance is expected to run on one
     * thread, normally the main thread.
     */
    private static LeProxy mInstance = null;
    /**
     * Used only to resolve string resources; release sets it to null, after which getString
     * returns the Chinese default texts.
     */
    private static Activity mActivity;
    private BleService mBleService;
    /**
     * Set by init from the result of the key check; connect, send, isConnected and the type-based
     * enableNotification return false while it is false.
     */
    private static boolean isTrueKey=false;

    private LeProxy() {
    }

    public static LeProxy getInstance() {
        if (mInstance == null) {
            mInstance = new LeProxy();
        }
        return mInstance;
    }

    /**
     * Binding is asynchronous: the returned instance has no BleService until
     * mConnection.onServiceConnected runs later, so calls made right after init return false or do
     * nothing. The key is checked on each init call, and only the exact string "true" enables the
     * proxy.
     */
    public static LeProxy init(Activity activity,String appkey) {

        Intent gattServiceIntent = new Intent(activity, BleService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, and keeps it alive while this
        // binding exists.
        activity.bindService(gattServiceIntent, mConnection, Context.BIND_AUTO_CREATE);
        String result = new MainActivity().verificationSign(activity.getApplicationContext(), appkey);

        if (!TextUtils.isEmpty(result)&& result.equals("true")) {

            isTrueKey=true;
        } else {
            isTrueKey=false;


        }
        mActivity = activity;
        return getInstance();
    }
    public boolean getAppKey(){
        return isTrueKey;
    }

    /**
     * Must be passed the same activity that init bound, since unbindService is called on that
     * context with the shared mConnection.
     */
    public static void release(Activity activity) {
        activity.unbindService(mConnection);
        mActivity = null;
    }

    /**
     * Static so that init and release bind and unbind the very same connection object; the binder
     * is handed to the singleton rather than to any particular activity.
     */
    private static final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LeProxy.getInstance().setBleService(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Passing mBleCallBack into getService is what routes every GATT event back into this class.
     * The service is limited to one connected device and a connect timeout of 2000, then
     * initialized.
     */
    private void setBleService(IBinder iBinder) {
        mBleService = ((BleService.LocalBinder) iBinder).getService(mBleCallBack);
        mBleService.setMaxConnectedNumber(1);
        mBleService.setConnectTimeout(2000);
        mBleService.initialize();
        // Pushes the decode flag now that a service exists; it also resets mEncrypt to false,
        // replacing any value set before binding.
        setEncrypt(false);
    }

    //指定当前连接的设备的类型  ID/JT/B/XMT/XMT_L4
    private String mCurrentType = "ID";
    /**
     * 是否加密
     */
    private boolean mEncrypt = false;

    /**
     * mEncrypt is read by every send, while setDecode is applied only when the service is already
     * bound; setBleService later forces both to false.
     */
    public void setEncrypt(boolean encrypt) {
        mEncrypt = encrypt;
        if (mBleService != null) {
            mBleService.setDecode(encrypt);
        }
    }



    /**
     * Clears the $JMXX transfer state so that bytes from an earlier link are not merged into the
     * next transfer. The return value only says whether the connect request was issued; readiness
     * is signalled later by ACTION_GATT_CONNECTED.
     */
    public boolean connect(String address, boolean autoConnect) {
        if (!isTrueKey){
            return false;
        }
        isTransing = false;
        mBytes = null;
        dataLength = 0;
        if (mBleService != null) {
            return mBleService.connect(address, autoConnect);
        }
        return false;
    }

    /**
     * Auto-connect is cleared for the address before disconnecting. isTransing is reset even when
     * no service is bound.
     */
    public void disconnect(String address) {
        isTransing = false;
        if (mBleService != null) {
            mBleService.setAutoConnect(address, false);
            mBleService.disconnect(address);
        }
    }

    public BluetoothGatt getBluetoothGatt(String address) {
        if (mBleService != null) {
            return mBleService.getBluetoothGatt(address);
        }
        return null;
    }

    public List<BluetoothDevice> getConnectedDevices() {
        if (mBleService != null) {
            return mBleService.getConnectedDevices();
        }
        // Returns an empty list instead of null while unbound, so callers can iterate without a
        // null check.
        return new ArrayList<>();
    }

    /**
     * resId is resolved only while an activity is attached; otherwise def, the built-in Chinese
     * text, is returned.
     */
    private String getString(int resId, String def) {
        if (mActivity != null) {
            return mActivity.getString(resId);
        }
        return def;
    }

    /**
     * Should be called before connect: enableNotification runs on service discovery with the type
     * current at that moment, and an unknown value falls back to the "ID" UUIDs in both send and
     * enableNotification.
     */
    public void setmCurrentType(String type){
        this.mCurrentType=type;
    }
    public String getCurrentType(){
        return mCurrentType;
    }


    /**
     * Chooses the write characteristic for the current type. "ID" and "XMT_L4" use UUID strings
     * that differ only in letter case; UUID.fromString parses hex without regard to case, so both
     * resolve to the same UUID.
     */
    public boolean send(String address, byte[] value) {
        if (!isTrueKey){
         return false;
        }
        boolean result = false;
        switch (mCurrentType) {
            case "ID":
                result = send(address, UUID.fromString(FINGER_SERVICE_UUID), UUID.fromString(FINGER_CHARACTER_UUID), value);
                break;
            case "JT":
                result = send(address, UUID.fromString(SERVICE_UUID), UUID.fromString(CHARACTER_UUID), value);
                break;
            case "B":
                result = send(address, UUID.fromString(XMT_L5_SERVICE_UUID), UUID.fromString(XMT_L5_CHARACTER_UUID), value);
                break;
            case "XMT":
                result = send(address, UUID.fromString(XMT_SERVICE_UUID), UUID.fromString(XMT_CHARACTER_UUID), value);
                break;
            case "XMT_L4":
                result = send(address, UUID.fromString(FOUR_SERVICE_UUID), UUID.fromString(FOUR_CHARACTER_UUID), value);
                break;
            default:
                result = send(address, UUID.fromString(FINGER_SERVICE_UUID), UUID.fromString(FINGER_CHARACTER_UUID), value);
        }
        return result;
    }

    /**
     * Looks up the GATT and characteristic for each chunk and hands them to the service together
     * with the current encryption flag.
     */
    public boolean send(String address, UUID serviceUuid, UUID characterUuid, byte[] value) {
        if (!isTrueKey){
            return false;
        }
        if (mBleService != null) {
            BluetoothGatt gatt = mBleService.getBluetoothGatt(address);
            BluetoothGattCharacteristic characteristic = GattUtil.getGattCharacteristic(gatt, serviceUuid, characterUuid);
            return mBleService.send(gatt, characteristic, value, mEncrypt);
        }
        return false;
    }

    /**
     * True only when the key is valid, the service is bound, address is non-null and the service
     * reports STATE_CONNECTED.
     */
    public boolean isConnected(String address) {
        if (!isTrueKey){
            return false;
        }
        if (mBleService != null && address != null) {
            return mBleService.getConnectionState(address) == BluetoothProfile.STATE_CONNECTED;
        }
        return false;
    }

    /**
     * Uses the same type-to-service table as send, but picks the notify characteristic of each
     * pair.
     */
    private boolean enableNotification(String address) {
        if (!isTrueKey){
            return false;
        }
        boolean result = false;
        switch (mCurrentType) {
            case "ID":
                result = enableNotification(address, UUID.fromString(FINGER_SERVICE_UUID), UUID.fromString(FINGER_NOTIFY_UUID));
                break;
            case "JT":
                result = enableNotification(address, UUID.fromString(SERVICE_UUID), UUID.fromString(NOTIFY_UUID));
                break;
            case "B":
                result = enableNotification(address, UUID.fromString(XMT_L5_SERVICE_UUID), UUID.fromString(XMT_L5_NOTIFY_UUID));
                break;
            case "XMT":
                result = enableNotification(address, UUID.fromString(XMT_SERVICE_UUID), UUID.fromString(XMT_NOTIFY_UUID));
                break;
            case "XMT_L4":
                result = enableNotification(address, UUID.fromString(FOUR_SERVICE_UUID), UUID.fromString(FOUR_NOTIFY_UUID));
                break;
            default:
                result = enableNotification(address, UUID.fromString(FINGER_SERVICE_UUID), UUID.fromString(FINGER_NOTIFY_UUID));
        }
        return result;
    }

    /**
     * Returns false when unbound. The gatt and characteristic lookups go through GattUtil and are
     * logged only when DEBUG is on.
     */
    private boolean enableNotification(String address, UUID serviceUuid, UUID characterUuid) {
        if (mBleService == null) {
            return false;
        }
        BluetoothGatt gatt = mBleService.getBluetoothGatt(address);
        BluetoothGattCharacteristic characteristic = GattUtil.getGattCharacteristic(gatt, serviceUuid, characterUuid);
        log("gatt=" + gatt + ", characteristic=" + characteristic);
        return enableNotification(gatt, characteristic);
    }

    /**
     * Turns on notifications for the characteristic; the replies then come back through
     * mBleCallBack.onCharacteristicChanged.
     */
    private boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (mBleService != null) {
            return mBleService.setCharacteristicNotification(gatt, characteristic, true);
        }
        return false;
    }

    /**
     * Unlike send, this is not gated by the key flag; it only needs a bound service.
     */
    public boolean requestMtu(String address, int mtu) {
        if (mBleService != null) {
            return mBleService.requestMtu(address, mtu);
        }
        return false;
    }

    private void log(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Each device family uses three UUIDs: a service, a characteristic that is written to, and a
     * characteristic that notifies.
     */
    private final String SERVICE_UUID = "69400001-b5a3-f393-e0a9-e50e24dcca99";
    private final String CHARACTER_UUID = "69400002-b5a3-f393-e0a9-e50e24dcca99";
    private final String NOTIFY_UUID = "69400003-b5a3-f393-e0a9-e50e24dcca99";

    private final String XMT_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private final String XMT_CHARACTER_UUID = "0000fff6-0000-1000-8000-00805f9b34fb";
    private final String XMT_NOTIFY_UUID = "0000fff7-0000-1000-8000-00805f9b34fb";

    //四代产品
    private final String FOUR_SERVICE_UUID = "00001000-0000-1000-8000-00805F9B34FB";
    private final String FOUR_CHARACTER_UUID = "00001001-0000-1000-8000-00805F9B34FB";
    private final String FOUR_NOTIFY_UUID = "00001002-0000-1000-8000-00805F9B34FB";

    /**
     * Shares its service UUID with the XMT group, but the write and notify characteristics differ.
     */
    private final String XMT_L5_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private final String XMT_L5_CHARACTER_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    private final String XMT_L5_NOTIFY_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";

    private final String FINGER_SERVICE_UUID = "00001000-0000-1000-8000-00805f9b34fb";
    private final String FINGER_CHARACTER_UUID = "00001001-0000-1000-8000-00805f9b34fb";
    private final String FINGER_NOTIFY_UUID = "00001002-0000-1000-8000-00805f9b34fb";

    /**
     * Whole old-device reply frames. oldDeviceProcess compares each extracted D1…D2 frame with
     * these strings for exact equality.
     */
    private final String OPEN_ELEVATOR_SUCCESS = "D101420101D2";//请求乘坐电梯成功
    private final String OPEN_ELEVATOR_FAIL = "D101420202D2";//请求乘坐电梯失败

    private final String FIRST_ANSY_BACK = "D101410101D2";
    private final String UNSUPPORT_ANSY = "D101410404D2";//该设备不支持注册用户信息
    private final String ANSYED_BACK = "D101410202D2";

    private final String REPORT_LOSS_SUCCESS = "D101470101D2";

    private final String FIRST_REPLACE_SUCCESS = "D101480101D2";
    private final String REPLACE_SUCCESS = "D101480202D2";


    private final String FIRST_DELET_SUCCESS = "D1014A0101D2";//删除成功
    private final String DELET_SUCCESS = "D1014A0202D2";//重复删除成功

    private final String STATE_DIRECTLY_LADDER_SUCCESS = "D1015B0101D2";//指令状态
    private final String STATE_DIRECTLY_LADDER_FAIL = "D1015B0202D2";//指令状态失败

    private final String SET_EQUIPMENT_SUCCESS = "D1014B0101D2";//设置设备时间和密码指令
    private final String SET_EQUIPMENT_FAIL = "D1014B0303D2";

    private final String SET_SYSTEM_SWIF_SUCCESS = "D1014C0101D2";//清除系统信息标志指令
    private final String SET_SYSTEM_SWIF_FAIL = "D1014C0303D2";

    /**
     * 权限管理
     */
    private final String SET_PERMISSIONS = "000000000000";


    /**
     * 当前发送给老设备的指令数据
     */
    private byte[] messageData;

    /**
     * 同步数据列表
     */
    private List<Register> tongBuShuJuData;

    /**
     * 同步添加电梯卡数据列表
     */
    private List<Register> writeDatas;

    /**
     * 当前同步数据的下标
     */
    private int indexSize = 0;


    /**
     * While true, onNotify appends each raw notification to mBytes without parsing it as text,
     * until dataLength drops below zero.
     */
    private boolean isTransing = false;


    /**
     * 刷卡记录编号
     */
    private short recordCounter = 1;



    /**
     * Receives BleService events for the single connection and turns them into notification setup,
     * reply parsing and broadcasts.
     */
    private final BleCallBack mBleCallBack = new BleCallBack() {


        @Override
        public void onConnected(final String address) {

            Log.e(TAG, "onConnected() - " + address);
            // Starts periodic RSSI reads with an interval argument of 1000 as soon as the link is
            // up.
            mBleService.startReadRssi(address, (int) 1000);

        }

        @Override
        public void onDisconnected(final String address) {
            Log.e(TAG, "onDisconnected() - " + address);
        }

        @Override
        public void onServicesDiscovered(final String address) {
            // Synchronized with isFindDev, so that repeated discovery callbacks within the 250
            // window enable notifications only once. ACTION_GATT_CONNECTED is broadcast from the
            // timer thread after that delay, not immediately, and the flag is then cleared so a
            // later discovery is handled again.
            synchronized (mBleCallBack) {
                if (!isFindDev) {
                    boolean result = enableNotification(address);
                    Log.e(TAG, " 是否打开通知 = " + result);
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            updateBroadcast(address, ACTION_GATT_CONNECTED);
                            isFindDev = false;
                            timer.cancel();
                        }
                    }, 250);
                    isFindDev = true;
                }
            }
        }

        // Guard that stays true from the first discovery until the delayed connected broadcast has
        // been sent.
        private boolean isFindDev = false;

        @Override
        public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {


            // The notified bytes are read from the characteristic and parsed by onNotify.
            final byte[] data = characteristic.getValue();
            onNotify(address, data);

            Log.e(TAG, "onCharacteristicChanged() - " + address);
        }

        @Override
        public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
            // Only a successful write is logged, but the reply buffer below is cleared whatever
            // the status.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final String uuid = characteristic.getUuid().toString();

                Log.e(TAG, "onCharacteristicWrite() - " + address);
            }
            //每次写入后清空接收缓存
            if (mBuffer != null) {
                // Runs after every chunk written, so any reply text collected before a new write
                // is discarded and the next reply is parsed from an empty buffer.
                mBuffer = null;
            }
        }


        /**
         * 此版本的数据由onNotify()接收
         *
         * @param address
         * @param value
         */
        @Override
        public void onCharacteristicChanged(String address, byte[] value) {

        }

    };



    /**
     * Old-device sync path. The list is copied into tongBuShuJuData, replacing the previous copy,
     * and this.indexSize selects the entry to encode. Nothing is sent when the index is past the
     * end of the list. The frame is stored in messageData because oldDeviceProcess later patches
     * it and sends it again, then the bytes are turned into hex text and chunked.
     */
    public void write(String mac, List<Register> list) {
        int indexSize = this.indexSize;
        tongBuShuJuData = new ArrayList<>();
        tongBuShuJuData.addAll(list);
        if (indexSize >= list.size()) return;
        switch (list.get(indexSize).type) {
            case 100200:
                messageData = MessegeUtil.Registered(list.get(indexSize));
                break;
            case 100300:
                messageData = MessegeUtil.getCallLiftCMD(list.get(indexSize).PhoneMac);
                break;
            case 100400:
                Register register = list.get(indexSize);
                byte cardTye;
                // note "card" selects card type 0x01; "ble" and every other value select 0x02.
                if (!register.note.equals("ble")) {
                    if (register.note.equals("card")) {

                        cardTye = 0x01;//IC卡
                    } else {

                        cardTye = 0x02;
                    }
                } else {
                    cardTye = 0x02;//手机
                }

                messageData = MessegeUtil.getCallLiftServiceCMD(mac, cardTye);

                break;


            case 100500:
                messageData = MessegeUtil.ReportLoss(list.get(indexSize));
                break;
            case 100700:
                messageData = MessegeUtil.delete(list.get(indexSize));
                break;
            case 100800:
                messageData = MessegeUtil.DirectlybyLadder(list.get(indexSize));
                break;


            case 100900:
                // Range and second are read from the first list entry, not from the entry at
                // indexSize.
                messageData = MessegeUtil.setEquipment(list.get(0).range, list.get(0).second);
                break;

            case 101000:
                messageData = MessegeUtil.setOpenOrClose();

                break;

        }
        // "0X" is stripped from the helper's hex output, so only hex digits remain to be sent as
        // ASCII.
        sendToBlue(mac, MessegeUtil.bytesToHexString(messageData).replace("0X", ""));
    }


    /**
     * New-device path: the JSON is decoded into the entity type that fits the command code, the
     * result string from the matching builder is taken, and it is sent via sendToBlue. A code that
     * matches no case leaves msg as "", and sendToBlue then computes zero chunks and writes
     * nothing.
     */
    public void newWrite(String mac, String json, int type) {
        Gson gson = new Gson();
        String msg = "";
        switch (type) {

            case 101300:
                OpenOrderEntity openEntity = gson.fromJson(json, OpenOrderEntity.class);
                msg = MainActivity.openOrderStr(openEntity.getDoorType(), openEntity.getFloor(), openEntity.getCellPsw(),
                        openEntity.getBPsw(), openEntity.getIsDisabled(), openEntity.getRoomNum());
                break;
            case 101900:
                Register register = gson.fromJson(json, Register.class);
                msg = MessegeUtil.putRegister(register);
                break;
            case 101910:
                Register register2 = gson.fromJson(json, Register.class);
                msg = MainActivity.putNewControlKakouRegister(register2.PhoneMac, register2.newId);
                break;

            case 102000:
                Register register5 = gson.fromJson(json, Register.class);
                msg = MainActivity.putReportLoss(register5.PhoneMac, register5.oldPhoneMac);
                break;

            case 102100:

                // json here is not JSON but a raw string, either a PhoneMac or "," followed by a
                // password, as runTongBuData passes it.
                msg = MainActivity.putDelUserInfo(json);
                break;


            case 102200:
                Register register6 = gson.fromJson(json, Register.class);
                msg = MainActivity.putSetting("" + register6.range, "" + register6.second);
                break;

            case 102300:
                msg = MainActivity.putOpenAndClose();
                break;
            case 102400:
                OpenOrderEntity entity = gson.fromJson(json, OpenOrderEntity.class);
                String doorType = entity.getDoorType();
                String floor = entity.getFloor();
                String userId = "";
                // A missing or empty userId is sent as "" so the builder always receives a
                // non-null value.
                if (!TextUtils.isEmpty(entity.getUserId())) {
                    userId=entity.getUserId();
                }
                String cellPsw = entity.getCellPsw();
                String bPsw = entity.getBPsw();
                String isDisabled = String.valueOf(entity.getIsDisabled());
                String roomNum = entity.getRoomNum();
                msg = MainActivity.newOpenOrderStr(doorType, floor, userId, cellPsw, bPsw, isDisabled, roomNum);


                break;

            case 102500:
                // json is the raw "pwd,oldPwd" text assembled in runTongBuData.
                msg = MainActivity.updateQ2Pwd(json);
                break;

            case 107200:

                // An empty json selects the builder without arguments; otherwise json must contain
                // a '-', e.g. "5-10" gives the arguments "5" and "10".
                if (TextUtils.isEmpty(json)) {
                    msg = MainActivity.getKakouRecord1();
                } else {
                    String[] arr = json.split("-");
                    msg = MainActivity.getKakouRecord(arr[0], arr[1]);
                }
                break;

            case 108000:

                msg = MainActivity.getNewKakouRead();
                break;

            case 108100:
                msg = MainActivity.getNewKakouWrite(json);
                break;

            case 101400:
                msg = MainActivity.infoOrder();
                break;
            case 101410:
                msg = MainActivity.getUpdateOrder1();
                break;
            case 101420:
                msg = MainActivity.getUpdateOrder2();
                break;
            case 101440:
                msg = MainActivity.getUpdateOrder4();
                break;

            case 101600:
                TimeOrderEntity entity2 = gson.fromJson(json, TimeOrderEntity.class);
                String psw = entity2.getPsw();
                String tiHao = String.valueOf(entity2.getTiHao());
                String shanQu = String.valueOf(entity2.getShanQu());
                String menJin = String.valueOf(entity2.getMenjin());
                msg = MessegeUtil.timeAndScritOrder(psw, tiHao, shanQu, menJin);

                break;
            case 101700:
                PrivateScriteEntity entity3 = gson.fromJson(json, PrivateScriteEntity.class);
                String s = entity3.getPrivateScriteStr();
                msg = MainActivity.sendTimeAndScrit(s);
                break;

        }

        sendToBlue(mac, msg);
    }

    /**
     * Vein commands: 105000 and 107000 build the same registration string and differ only in the
     * fixed tag passed as the thirteenth argument. 105300 sends true only for the exact json
     * "true". 107100 and 107110 send the same byte payload, but at different chunk spacing.
     */
    public void writeVein(String mac, String json, int api) {
        Gson gson = new Gson();

        switch (api) {
            case 105000:
                VeinEntity veinEntity = gson.fromJson(json, VeinEntity.class);
                String veinRegisterString = MainActivity.getVeinRegisterString(veinEntity.getNewId(), veinEntity.getFloors(),
                        veinEntity.getLcqx(), veinEntity.getSjxz(), veinEntity.getDirect(), veinEntity.getManager(),
                        veinEntity.getYxqStart(), veinEntity.getYxqEnd(), veinEntity.getTimeStart(), veinEntity.getTimeEnd(),
                        veinEntity.getWeeks(), veinEntity.getVeinId(), "YHZC", veinEntity.getIsDisabled());
                log("message=" + veinRegisterString);
                sendToBlue(mac, veinRegisterString);
                break;

            case 107000:
                VeinEntity veinEntity5 = gson.fromJson(json, VeinEntity.class);
                String veinRegisterString5 = MainActivity.getVeinRegisterString(veinEntity5.getNewId(), veinEntity5.getFloors(),
                        veinEntity5.getLcqx(), veinEntity5.getSjxz(), veinEntity5.getDirect(), veinEntity5.getManager(),
                        veinEntity5.getYxqStart(), veinEntity5.getYxqEnd(), veinEntity5.getTimeStart(), veinEntity5.getTimeEnd(),
                        veinEntity5.getWeeks(), veinEntity5.getVeinId(), "WYZC", veinEntity5.getIsDisabled());
                log("message=" + veinRegisterString5);
                sendToBlue(mac, veinRegisterString5);
                break;
            case 105100:
                VeinEntity veinEntity1 = gson.fromJson(json, VeinEntity.class);
                String veinDelString = MainActivity.getVeinDelString(veinEntity1.getVeinId());
                log("message=" + veinDelString);
                sendToBlue(mac, veinDelString);
                break;
            case 105200:
                VeinEntity veinEntity2 = gson.fromJson(json, VeinEntity.class);
                String veinUpdateString = MainActivity.getVeinUpdateString(veinEntity2.getNewId(), veinEntity2.getFloors(),
                        veinEntity2.getLcqx(), veinEntity2.getSjxz(), veinEntity2.getDirect(), veinEntity2.getManager(),
                        veinEntity2.getYxqStart(), veinEntity2.getYxqEnd(), veinEntity2.getTimeStart(), veinEntity2.getTimeEnd(),
                        veinEntity2.getWeeks(), veinEntity2.getVeinId(), veinEntity2.getIsDisabled());
                log("message=" + veinUpdateString);
                sendToBlue(mac, veinUpdateString);
                break;

            case 105300:
                String veinRegOkString;
                if (!TextUtils.isEmpty(json) && json.equals("true")) {
                    veinRegOkString = MainActivity.getVeinRegOkString(true);
                } else {
                    veinRegOkString = MainActivity.getVeinRegOkString(false);
                }

                log("message=" + veinRegOkString);
                sendToBlue(mac, veinRegOkString);
                break;


            case 107100:
                VeinEntity veinEntity3 = gson.fromJson(json, VeinEntity.class);
                // Raw bytes are chunked at 20-unit steps by sendToBlueByte, with no uppercasing or
                // hex conversion.
                sendToBlueByte(mac,MessegeUtil.putVeinInfo(veinEntity3.getIndex(),veinEntity3.getLenght(),veinEntity3.getInfo()));
                break;


            case 107110:
                VeinEntity veinEntity4 = gson.fromJson(json, VeinEntity.class);
               // Same payload as 107100, but sendToBlueFinger spaces the chunks 50 apart instead
               // of 20.
               sendToBlueFinger(mac,MessegeUtil.putVeinInfo(veinEntity4.getIndex(),veinEntity4.getLenght(),veinEntity4.getInfo()));
                break;

        }
    }

    /**
     * Zero-pads index to three digits and count to four before building the bytes: index "7" gives
     * "007" and count "12" gives "0012". Any longer or empty value is replaced with all zeros, so
     * index "1234" becomes "000".
     */
    public void writeUpdateDev(String mac, String index, String count, byte[] byteData) {
        String indexLen = "";

        switch (index.length()) {
            case 1:
                indexLen = "00" + index;
                break;
            case 2:
                indexLen = "0" + index;
                break;
            case 3:
                indexLen = index;
                break;
            default:
                indexLen = "000";
                break;
        }
        String countLen = "";
        switch (count.length()) {
            case 1:
                countLen = "000" + count;
                break;
            case 2:
                countLen = "00" + count;
                break;
            case 3:
                countLen = "0" + count;
                break;
            case 4:
                countLen = count;
                break;

            default:
                countLen = "0000";
                break;
        }

        byte[] bytes = MessegeUtil.getUpdateOrder3(indexLen, countLen, byteData);

        sendToBlueByte(mac, bytes);
    }





    /**
     * Takes one queued Register off the front and sends it through newWrite with the matching
     * new-device code. The next item is sent only when newDeviceProcess gets a code 0 or 5 reply.
     * An entry of any other type is removed from the queue without a write.
     */
    private void runTongBuData(String mac) {
        if (writeDatas != null && writeDatas.size() > 0) {
            Register register = writeDatas.remove(0);
            switch (register.type) {
                case 100200:
                    newWrite(mac, new Gson().toJson(register), 101900);
                    break;
                case 100500:
                    newWrite(mac, new Gson().toJson(register), 102000);
                    break;
                case 100600:
                    // Packs both passwords into one comma-separated string for the 102500 builder.
                    newWrite(mac, register.getPwd() + "," + register.getOldPwd(), 102500);
                    break;
                case 100700:
                    // With no password the PhoneMac is sent; otherwise the text starts with a
                    // comma, so its first field is empty and the password follows it.
                    if(TextUtils.isEmpty(register.getPwd())){
                        String phoneMac = register.PhoneMac;
                        newWrite(mac,phoneMac,102100);
                    }else {
                        String s = register.getPwd();

                        newWrite(mac, "," + s, 102100);
                    }
                    break;

            }
        }
    }

    /**
     * Appends to any items already queued rather than replacing them, then sends only the head;
     * the rest follow one per successful reply.
     */
    public void tongBuWrite(final String mac, List<Register> list) {
        if (writeDatas == null) {
            writeDatas = new ArrayList<>();
        }
        writeDatas.addAll(list);
        runTongBuData(mac);

    }

    /**
     * Raw bytes of a $JMXX transfer, the header chunk included; it is reset by connect and by
     * saveJMXXProcess.
     */
    private byte[] mBytes = null;

    /**
     * Uppercases the text, encodes it as UTF-8 and writes it in 20-byte chunks, each from its own
     * thread after sleeping 40*(i+1). For 45 bytes that gives 3 chunks of 20, 20 and 5 bytes at
     * delays 40, 80 and 120. Chunk order depends only on these staggered delays, and failures are
     * only printed.
     */
    private void sendToBlue(String mac, String msg) {
        try {
            byte[] by = msg.toUpperCase().getBytes("UTF-8");
            // Ceiling of length/20: 40 bytes give 2 chunks, 41 give 3, and 0 gives 0, in which
            // case the loop sends nothing.
            final int count = by.length % 20 > 0 ? by.length / 20 + 1 : by.length / 20;
            log("写之前的数据 mac>>" + mac + "  message>>" + msg);
            byte[] temp;
            for (int i = 0; i < count; i++) {
                // Only the final chunk may be short; it holds length%20 bytes, or a full 20 when
                // the length is an exact multiple.
                if (i >= count - 1) {
                    temp = new byte[by.length % 20 > 0 ? by.length % 20 : 20];
                } else {
                    temp = new byte[20];
                }
                System.arraycopy(by, i * 20, temp, 0, temp.length);
                final byte[] finalTemp = temp;
                final int finalIGo = i;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(40 * (finalIGo + 1));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        send(mac, finalTemp);
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same 20-byte chunking as sendToBlue, but the bytes are sent unchanged and the chunks are
     * posted 20*(i+1) apart. The no-argument Handler binds to the calling thread's Looper, so this
     * must be called from a thread that has one, such as the main thread.
     */
    private void sendToBlueByte(String mac, byte[] by) {

        final int count = by.length % 20 > 0 ? by.length / 20 + 1 : by.length / 20;
        byte[] temp;
        for (int i = 0; i < count; i++) {
            if (i >= count - 1) {
                temp = new byte[by.length % 20 > 0 ? by.length % 20 : 20];
            } else {
                temp = new byte[20];
            }
            System.arraycopy(by, i * 20, temp, 0, temp.length);
            final byte[] finalTemp = temp;


            Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            send(mac, finalTemp);
                        }
                    }, 20 * (i + 1));

        }


    }

    /**
     * Same as sendToBlueByte except that the chunks are spaced 50*(i+1) apart; the same Looper
     * requirement applies.
     */
    private void sendToBlueFinger(String mac, byte[] by) {
        final int count = by.length % 20 > 0 ? by.length / 20 + 1 : by.length / 20;

        byte[] temp;
        for (int i = 0; i < count; i++) {
            if (i >= count - 1) {
                temp = new byte[by.length % 20 > 0 ? by.length % 20 : 20];
            } else {
                temp = new byte[20];
            }
            System.arraycopy(by, i * 20, temp, 0, temp.length);
            final byte[] finalTemp = temp;
            Handler handler = new Handler();
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            send(mac, finalTemp);
                        }
                    }, 50 * (i + 1));


        }
    }



    /**
     * Reply text gathered across notifications; the handlers and onCharacteristicWrite set it to
     * null, and onNotify creates a new one on the next chunk.
     */
    private StringBuffer mBuffer = null;
    /**
     * Bytes still expected in the current $JMXX transfer; the transfer is finished once this goes
     * below zero.
     */
    private int dataLength;


    /**
     * Entry point for every notification. Each chunk is decoded as UTF-8 and, unless a bulk
     * transfer is running, appended to mBuffer. The buffer is then checked in a fixed order: a
     * $JMXX header first, then a frame containing both '$' and '*', then the old-device parser if
     * a sync list exists. Any exception is printed and swallowed.
     */
    private void onNotify(String address, byte[] data) {
        String msg = "";
        try {
            msg = new String(data, "UTF-8");
            if (mBuffer == null) {
                mBuffer = new StringBuffer();
            }
            if (mBytes == null) {
                mBytes = new byte[0]; //防止空指针
            }
            if (isTransing) { //当设备已经说要传送大的数据时
                // Every chunk counts in full. With 96 bytes left, five 20-byte chunks bring it to
                // 76, 56, 36, 16 and -4, and that fifth chunk ends the transfer.
                dataLength -= data.length;
                mBytes = MessegeUtil.byteMerger(mBytes, data);
                if (dataLength < 0) {
                    isTransing = false;
                    saveJMXXProcess(address);
                }
            } else {
                mBuffer.append(msg); //防止拆包
                log("--mBuffer---" + mBuffer.toString());

                //确定设备要送大数据
                if (mBuffer.toString().contains("$JMXX")) {
                    isTransing = true;
                    try {
                        String[] temps = msg.split(",");
                        int expectLen = Integer.parseInt(temps[3]);
                        int result = expectLen;
                        int count = data.length;
                        result -= (count - 9 - 4 - 3);
                        dataLength = result;
                        mBytes = MessegeUtil.byteMerger(mBytes, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mBuffer.toString().contains("$") && mBuffer.toString().contains("*")) {
                    //新设备
                    newDeviceProcess(address);
                }else if (tongBuShuJuData != null && tongBuShuJuData.size() > 0) {
                    //老的设备的处理
                    oldDeviceProcess(address);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理老设备的返回数据
     *
     * @param mac
     */
    private void oldDeviceProcess(String mac) {
        // The reply is interpreted according to the type of the entry currently being synced, at
        // indexSize.
        if (tongBuShuJuData.get(indexSize).type == 100400 || tongBuShuJuData.get(indexSize).type == 100404) {

            // Only a buffer that begins with "D1" and ends with "D2" is parsed here; see below for
            // when a partial one is kept.
            if (mBuffer.toString().startsWith("D1") && mBuffer.toString().endsWith("D2")) {
                String msg = mBuffer.toString();
                // These patterns mark a reply with no record: the index is reset and the sequence
                // ends with ACTION_COMPLETE true.
                if (msg.contains("FFFFFFFFFFFF") || mBuffer.toString().contains("000000000000") || msg.contains("D10F4300000000FFFFA5A5A5A5A5FFFF010036D2")) {//无卡
                    indexSize = 0;
                    updateBroadcast(mac, true);
                } else {

                    // The body runs from character 6 up to the last four characters, and the
                    // checksum is the two characters just before the final "D2"; for a
                    // 40-character frame these are characters 6 to 35 and 36 to 37.
                    String bodyMsg = msg.substring(6, msg.length() - 4);

                    String checkMsg = msg.substring(msg.length() - 4, msg.length() - 2);
                    String msgCheck = MessegeUtil.makeChecksum(bodyMsg).toUpperCase();
                    CardLog log = new CardLog();
                    if (msgCheck.equals(checkMsg)) {
                        // On a valid checksum the counter is incremented and written into
                        // messageData, big-endian in its short form, with a zero byte before it.
                        // The checksum byte is then recomputed from messageData[3..10] plus those
                        // three bytes, so the next send carries the new counter.
                        recordCounter++;
                        byte[] intToBytes = MessegeUtil.shortToByteArray(recordCounter);
                        //当前编号
                        messageData[messageData.length - 5] = 0x00;
                        messageData[messageData.length - 4] = intToBytes[0];
                        messageData[messageData.length - 3] = intToBytes[1];

                        byte[] temp = new byte[11];
                        temp[0] = messageData[3];
                        temp[1] = messageData[4];
                        temp[2] = messageData[5];
                        temp[3] = messageData[6];
                        temp[4] = messageData[7];
                        temp[5] = messageData[8];
                        temp[6] = messageData[9];
                        temp[7] = messageData[10];
                        temp[8] = 0x00;
                        temp[9] = intToBytes[0];
                        temp[10] = intToBytes[1];
                        byte[] bytes = MessegeUtil.SumCheck(temp, 1);
                        messageData[messageData.length - 2] = bytes[0];
                        try {
                            DecimalFormat format = new DecimalFormat("00");
                            String cardNo;
                            // The hex byte at characters 32 to 33 chooses how PhoneMac is filled:
                            // 1 gives a decimal number from the hex at 14 to 17 (e.g. "002A" gives
                            // "42"), and 2 gives six colon-joined hex pairs taken from 6 to 17.
                            if (Integer.toString(Integer.parseInt(msg.substring(32, 34), 16)).equals("1")) {
                                //卡号
                                int cardCode = Integer.parseInt(msg.substring(14, 16) + msg.substring(16, 18), 16);
                                cardNo = Integer.toString(cardCode);
                                log.PhoneMac = cardNo;
                            }
                            if (Integer.toString(Integer.parseInt(msg.substring(32, 34), 16)).equals("2")) {
                                //获取蓝牙mac地址
                                log.PhoneMac = msg.substring(6, 8) + ":" + msg.substring(8, 10) + ":" +
                                        msg.substring(10, 12) + ":" + msg.substring(12, 14) + ":" + msg.substring(14, 16) + ":" + msg.substring(16, 18);
                            }
                            //刷卡时间
                            log.CardTime = "20" + format.format(Integer.parseInt(msg.substring(18, 20), 16)) + "-" +

                                    format.format(Integer.parseInt(msg.substring(20, 22), 16)) + "-" +

                                    format.format(Integer.parseInt(msg.substring(22, 24), 16)) + " " +

                                    format.format(Integer.parseInt(msg.substring(24, 26), 16)) + ":" +

                                    format.format(Integer.parseInt(msg.substring(26, 28), 16)) + ":" + "00";

                            //该值为刷卡信息编号，它记录了用户开卡之后的刷卡次数号码
                            log.Count = Integer.toString(Integer.parseInt(msg.substring(28, 32), 16));

                            //该值表示卡/手机是否有效，1-有效 2-无效 该标识表示用户该电梯是否具备刷卡权限，而不表示卡号/手机本身是否有效
                            log.Type = Integer.toString(Integer.parseInt(msg.substring(32, 34), 16));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The sync list is replaced by one 100404 entry that keeps the note of the old
                    // first entry. write() has no case for 100404, so it sends messageData again,
                    // patched above, and the card exchange continues until a reply with no record
                    // arrives.
                    Register register = new Register();
                    register.type = 100404;
                    register.note = tongBuShuJuData.get(0).note;
                    tongBuShuJuData.clear();
                    tongBuShuJuData.add(register);
                    indexSize = 0;
                    updateBroadcast(mac, log.Type, log);
                    write(mac, tongBuShuJuData);
                }
            }
            // Cleared once a frame has ended, or when the text cannot be the start of a frame;
            // text that begins with "D1" but has no "D2" yet is kept for the next chunk.
            if (mBuffer.toString().endsWith("D2") || !mBuffer.toString().startsWith("D1")) {
                mBuffer.setLength(0);
            }
        } else if (tongBuShuJuData.get(indexSize).type == 100900) {

            Register register = new Register();
            if (mBuffer.toString().equals(SET_EQUIPMENT_SUCCESS)) {
                register.type = 100901;
            } else if (mBuffer.toString().equals(SET_EQUIPMENT_FAIL)) {
                register.type = 100902;
            }

            indexSize = 0;
            updateBroadcast(mac, register);
            mBuffer.setLength(0);
        } else if (tongBuShuJuData.get(indexSize).type == 101000) {
            Register register = new Register();
            if (mBuffer.toString().equals(SET_SYSTEM_SWIF_SUCCESS)) {
                register.type = 101001;
            } else if (mBuffer.toString().equals(SET_SYSTEM_SWIF_FAIL)) {
                register.type = 101002;
            }

            indexSize = 0;
            updateBroadcast(mac, register);
            mBuffer.setLength(0);
        } else {
            // Takes the text from the first "D1" up to the first "D2" after it. If "D2" only
            // occurs before that "D1", the buffer is reset and e stays "", which matches no known
            // frame.
            if (mBuffer.toString().contains("D1") && mBuffer.toString().contains("D2")) {
                int startIndex = mBuffer.indexOf("D1");
                String substring = mBuffer.substring(startIndex);
                String e;
                if (substring.contains("D2")) {

                    int endIndex = substring.indexOf("D2");
                    e = substring.substring(0, endIndex) + "D2";
                } else {
                    mBuffer = null;
                    mBuffer = new StringBuffer();
                    e = "";
                }

                Register register = new Register();
                // Known frames map to result types. Register, replace and delete frames copy the
                // current entry and set register to "10001" for the FIRST_* frame or "10002" for
                // the other one. REPORT_LOSS_SUCCESS and unknown frames broadcast a Register that
                // has only its defaults set.
                if (e.equals(OPEN_ELEVATOR_SUCCESS)) {
                    register.type = 100301;
                } else if (e.equals(OPEN_ELEVATOR_FAIL)) {
                    register.type = 100303;
                } else if (e.equals(FIRST_ANSY_BACK)) {
                    register.type = tongBuShuJuData.get(indexSize).type;
                    register.PhoneMac = tongBuShuJuData.get(indexSize).PhoneMac;
                    register.note = tongBuShuJuData.get(indexSize).note;
                    register.mark = tongBuShuJuData.get(indexSize).mark;
                    register.registerAndLoss = tongBuShuJuData.get(indexSize).registerAndLoss;
                    register.register = "10001";
                } else if (e.equals(ANSYED_BACK)) {
                    register.type = tongBuShuJuData.get(indexSize).type;
                    register.PhoneMac = tongBuShuJuData.get(indexSize).PhoneMac;
                    register.note = tongBuShuJuData.get(indexSize).note;
                    register.mark = tongBuShuJuData.get(indexSize).mark;
                    register.registerAndLoss = tongBuShuJuData.get(indexSize).registerAndLoss;
                    register.register = "10002";
                } else if (e.equals(REPORT_LOSS_SUCCESS)) {

                } else if (e.equals(UNSUPPORT_ANSY)) {
                    register.type = 101500;

                } else if (e.equals(FIRST_REPLACE_SUCCESS)) {
                    register.type = tongBuShuJuData.get(indexSize).type;
                    register.PhoneMac = tongBuShuJuData.get(indexSize).PhoneMac;
                    register.note = tongBuShuJuData.get(indexSize).note;
                    register.mark = tongBuShuJuData.get(indexSize).mark;
                    register.register = "10001";

                } else if (e.equals(REPLACE_SUCCESS)) {
                    register.type = tongBuShuJuData.get(indexSize).type;
                    register.PhoneMac = tongBuShuJuData.get(indexSize).PhoneMac;
                    register.note = tongBuShuJuData.get(indexSize).note;
                    register.mark = tongBuShuJuData.get(indexSize).mark;
                    register.register = "10002";
                } else if (e.equals(FIRST_DELET_SUCCESS)) {
                    register.type = tongBuShuJuData.get(indexSize).type;
                    register.PhoneMac = tongBuShuJuData.get(indexSize).PhoneMac;
                    register.note = tongBuShuJuData.get(indexSize).note;
                    register.mark = tongBuShuJuData.get(indexSize).mark;
                    register.register = "10001";
                } else if (e.equals(DELET_SUCCESS)) {
                    register.type = tongBuShuJuData.get(indexSize).type;
                    register.PhoneMac = tongBuShuJuData.get(indexSize).PhoneMac;
                    register.note = tongBuShuJuData.get(indexSize).note;
                    register.mark = tongBuShuJuData.get(indexSize).mark;
                    register.register = "10002";
                } else if (e.equals(STATE_DIRECTLY_LADDER_SUCCESS)) {
                    register.type = 100801;
                } else if (e.equals(STATE_DIRECTLY_LADDER_FAIL)) {
                    register.type = 100802;
                }

                // The result is broadcast and the sequence then moves on: for a 3-entry list the
                // index goes 0, 1, 2, and after the third reply it is reset to 0 and
                // ACTION_COMPLETE true is sent.
                updateBroadcast(mac, register);
                //以下是同步的
                if (tongBuShuJuData.size() > 0) {
                    if (tongBuShuJuData.size() > indexSize + 1) {
                        indexSize++;
                        write(mac, tongBuShuJuData);
                    } else {
                        indexSize = 0;
                        updateBroadcast(mac, true);

                    }
                } else {
                    indexSize = 0;
                    updateBroadcast(mac, true);
                }

            }
            // In this branch the buffer is cleared and set to null after every pass; onNotify
            // creates a new one for the next chunk.
            mBuffer.setLength(0);
            mBuffer = null;
        }
    }

    /**
     * 处理新设备的返回数据
     *
     * @param mac
     */
    private void newDeviceProcess(String mac) {
        // RETN reply: the code is the first character of the third comma field, so a field "0…"
        // gives code "0". The type is looked up from the text between the first '$' and the first
        // '*', limited to 15 characters. Codes 0 and 5 send the next queued sync item; once the
        // queue is empty, only certain type strings end with ACTION_COMPLETE true, and all other
        // codes end with false.
        if (mBuffer.toString().contains("RETN")) {
            String result = mBuffer.toString();
            if (result.contains("$") && result.contains("*")) {
                NewBackEntity entity = new NewBackEntity();
                if (result.contains(",") && result.split(",")[2] != null) {
                    String code = result.split(",")[2].substring(0, 1);
                    entity.setCode(code);
                    switch (code) {
                        case SUCESSE:
                            entity.setMsg(getString(R.string.succ, "成功"));
                            break;
                        case FAIL:
                            entity.setMsg(getString(R.string.fail, "失败"));
                            break;
                        case CHECK_ERROR:
                            entity.setMsg(getString(R.string.check_fail, "校验失败"));
                            break;
                        case PSW_ERROR:
                            entity.setMsg(getString(R.string.pwd_error, "密码不对"));
                            break;
                        case DATA_ERROR:
                            entity.setMsg(getString(R.string.data_error, "数据错误"));
                            break;
                        case RE_REG_USER_INFO:
                            entity.setMsg(getString(R.string.re_regist_user, "重复注册用户信息"));
                            break;
                        case NO_SUPPORT_REG:
                            entity.setMsg(getString(R.string.not_support, "该设备不支持注册用户信息"));
                            break;
                        case NEED_UPDATE_TIME:
                            entity.setMsg(getString(R.string.need_check_date, "需要校时"));
                            break;
                        case UPDATE_FAILE:
                            entity.setMsg(getString(R.string.not_update, "信息没有变更，不需要更新"));
                            break;
                        case WUYE_CLOSE:
                            entity.setMsg(getString(R.string.device_close, "该设备被物业关闭了"));
                            break;
                    }
                }


                String str = mBuffer.toString();
                String substring = str.substring(str.indexOf("$"), str.indexOf("*"));
                if (substring.length() > 15) {
                    entity.setType(MainActivity.getResType(substring.substring(0, 15)));
                } else {
                    entity.setType(MainActivity.getResType(substring));
                }

                updateBroadcast(mac, entity);
                // With an empty queue, success ends with ACTION_COMPLETE true only for the four
                // listed type strings; other success replies send just the data broadcast.
                if (SUCESSE.equals(entity.getCode())) {
                    if (writeDatas != null && writeDatas.size() > 0) {
                        runTongBuData(mac);
                    } else {
                        if ("更新用户".equals(entity.getType()) || "挂失更新".equals(entity.getType())
                                ||"删除用户".equals(entity.getType())||"修改密码".equals(entity.getType())) {
                            updateBroadcast(mac, true);
                        }
                    }
                } else if (RE_REG_USER_INFO.equals(entity.getCode())) {
                    if (writeDatas != null && writeDatas.size() > 0) {
                        runTongBuData(mac);
                    } else {

                        if("更新用户".equals(entity.getType())){
                            updateBroadcast(mac, true);

                        }else {

                        updateBroadcast(mac, false);
                    }

                    }
                } else {
                    updateBroadcast(mac, false);
                }

            }
        } else if (mBuffer.toString().contains("OBIF")) {
            String result = mBuffer.toString();
            if (result.contains("$") && result.contains("*")) {
                if (result.contains(",")) {
                    String[] arr = result.split(",");
                    if (arr.length == 5) {
                        BlueInfoEntity blueInfoEntity = new BlueInfoEntity();
                        blueInfoEntity.setCode("0");
                        blueInfoEntity.setType("读取设备信息");
                        blueInfoEntity.setDev_type(arr[1]);
                        blueInfoEntity.setVersionCode(arr[2]);
                        blueInfoEntity.setMac(arr[3]);
                        if (arr[4] != null && arr[4].length() > 14) {
                            blueInfoEntity.setTime(arr[4].substring(0, 14));
                        }
                        updateBroadcast(mac, blueInfoEntity);
                    }
                }

                mBuffer.setLength(0);
            }
        } else if (mBuffer.toString().contains("SETB")) {
            String result = mBuffer.toString();
            if (result.contains("$") && result.contains("*")) {
                String msg = result.substring(result.indexOf(",") + 1, result.indexOf("*"));
                NewBackEntity entity = new NewBackEntity();
                entity.setCode(SUCESSE);
                entity.setType("设置时间和密码");
                entity.setMsg(msg);
                updateBroadcast(mac, entity);

                mBuffer.setLength(0);
            }
        } else if (mBuffer.toString().contains("DQJL")) {
            String result = mBuffer.toString();
            CardLog log = new CardLog();
            log.setCode(FAIL);
            log.setCount("0");
            if (result.contains("$") && result.contains("*")) {
                String substring = result.substring(1, result.indexOf("*"));
                String[] arr = substring.split(",");
                if (arr.length >= 5) {

                    log.setCode(SUCESSE);
                    log.setType("0");
                    log.setPhoneMac(arr[3]);
                    String cardTime = arr[4];
                    if (TextUtils.isEmpty(cardTime)) {
                        return;
                    }
                    boolean contains = cardTime.contains("A") || cardTime.contains("B") || cardTime.contains("C") || cardTime.contains("D") || cardTime.contains("E") || cardTime.contains("F");
                    if (contains) {
                        return;
                    }
                    int year =Integer.parseInt(cardTime.substring(0, 2)) + 2000;
                    int month =Integer.parseInt(cardTime.substring(2, 4));
                    int day = Integer.parseInt(cardTime.substring(4, 6));
                    int hour =Integer.parseInt(cardTime.substring(6, 8));
                    int second =Integer.parseInt(cardTime.substring(8, 10));
                    String m="";
                    if(month<10){
                        m="0"+month;
                    }else {
                        m=""+month;
                    }
                    String d="";
                    if(day<10){
                        d="0"+day;
                    }else {
                        d=""+day;
                    }

                    String h="";
                    if(hour<10){
                        h="0"+hour;
                    }else {
                        h=""+hour;
                    }
                    String s="";
                    if(second<10){
                        s="0"+second;
                    }else {
                        s=""+second;
                    }
                    log.setCardTime(year + "-" + m + "-" + d + " " + h + ":" + s);
                }
                mBuffer.setLength(0);
            }
            // Sent on every pass, so a reply without both markers still produces a FAIL record
            // with count "0".
            updateBroadcast(mac, "卡扣记录ing", log);
        } else if (mBuffer.toString().contains("HFJL")) {
            String result = mBuffer.toString();
            CardLog log = new CardLog();
            log.setCode(FAIL);
            log.setCount("0");
            if (result.contains("$") && result.contains("*")) {
                String substring = result.substring(1, result.indexOf("*"));
                String[] arr = substring.split(",");
                if (arr.length >= 4) {

                    log.setCode(SUCESSE);
                    log.setType(arr[1]);
                    log.setPhoneMac(arr[2]);
                    String cardTime = arr[3];
                    if (TextUtils.isEmpty(cardTime)) {
                        return;
                    }
                    boolean contains = cardTime.contains("A") || cardTime.contains("B") || cardTime.contains("C") || cardTime.contains("D") || cardTime.contains("E") || cardTime.contains("F");
                    if (contains) {
                        return;
                    }
                    int year =Integer.parseInt(cardTime.substring(0, 2)) + 2000;
                    int month =Integer.parseInt(cardTime.substring(2, 4));
                    int day = Integer.parseInt(cardTime.substring(4, 6));
                    int hour =Integer.parseInt(cardTime.substring(6, 8));
                    int second =Integer.parseInt(cardTime.substring(8, 10));
                    String m="";
                    if(month<10){
                        m="0"+month;
                    }else {
                        m=""+month;
                    }
                    String d="";
                    if(day<10){
                        d="0"+day;
                    }else {
                        d=""+day;
                    }

                    String h="";
                    if(hour<10){
                        h="0"+hour;
                    }else {
                        h=""+hour;
                    }
                    String s="";
                    if(second<10){
                        s="0"+second;
                    }else {
                        s=""+second;
                    }
                    log.setCardTime(year + "-" + m + "-" + d + " " + h + ":" + s);
                }
                mBuffer.setLength(0);
            }
            updateBroadcast(mac, "新记录ing", log);
        } else if (mBuffer.toString().contains("GJSJ")) {
            String result = mBuffer.toString();
            if (result.contains("$") && result.contains("*")) {
                String substring = result.substring(1, result.indexOf("*"));
                String[] arr = substring.split(",");
                if (arr.length >= 2) {
                    NewBackEntity entity = new NewBackEntity();
                    switch (arr[1]) {
                        case "1":
                            entity.setCode(SUCESSE);
                            entity.setType("程序升级ing1");
                            entity.setMsg("准备中");
                            break;
                        case "2":
                            entity.setCode(SUCESSE);
                            entity.setType("程序升级ing2");
                            entity.setMsg("已准备好");
                            break;
                        case "3":
                            if (arr.length >= 4) {

                                if ("0".equals(arr[3])) {
                                    entity.setCode(SUCESSE);
                                    entity.setType("程序升级ing3");
                                    entity.setMsg("升级中...");
                                } else {
                                    entity.setCode(SUCESSE);
                                    entity.setType("程序升级ing4");
                                    entity.setMsg("包发送失败...");
                                }
                            }
                            break;
                        default:
                            entity.setCode(FAIL);
                            entity.setType("程序升级");
                            entity.setMsg("升级失败");
                            break;

                    }
                    updateBroadcast(mac, entity);
                } else {
                    updateBroadcast(mac, false);


                }
            }


        } else if (mBuffer.toString().contains("ZKKB")) {
            String result = mBuffer.toString();
            if (result.contains("$") && result.contains("*")) {
                String msg = result.substring(result.indexOf(",") + 1, result.indexOf("*"));
                NewBackEntity entity = new NewBackEntity();
                entity.setCode(SUCESSE);
                entity.setType("制卡设备询问");
                entity.setMsg(msg);
                updateBroadcast(mac, entity);
                mBuffer.setLength(0);
            }
        } else if (mBuffer.toString().contains("ZKKD")) {
            String result = mBuffer.toString();
            if (result.contains("$") && result.contains("*")) {
                String msg = result.substring(result.indexOf(",") + 1, result.indexOf("*"));
                NewBackEntity entity = new NewBackEntity();
                entity.setType("制卡设备写入数据");
                // Only the exact text "0" after the comma counts as success; anything else is
                // reported as FAIL.
                if ("0".equals(msg)) {
                    entity.setCode(SUCESSE);
                    entity.setMsg("设置成功");

                } else {
                    entity.setCode(FAIL);
                    entity.setMsg("设置失败");

                }
                updateBroadcast(mac, entity);
                mBuffer.setLength(0);
            }
        }

        // The buffer is dropped after any new-device reply, so a chunk that arrives later starts a
        // new buffer.
        mBuffer = null;
    }


    /**
     * 处理保存静脉过程
     *
     * @param mac
     */
    private void saveJMXXProcess(String mac) {

        NewBackEntity entity = new NewBackEntity();
        entity.setType("静脉信息接受");
        entity.setCode(SUCESSE);
        int lenth = 0;

        if (mBuffer != null) {
            String info = mBuffer.toString();
            String[] s = info.split(",");
            lenth = Integer.parseInt(s[3]);

        }


        try {
            //带校验码


            String msg = new String(mBytes, "UTF-8");

            // The checksum covers every byte except the first one and the last five (length-6
            // bytes from index 1). It is compared, as text, with the two characters just before
            // the final two.
            byte[] sumByte = new byte[mBytes.length - 6];
            System.arraycopy(mBytes, 1, sumByte, 0, sumByte.length);

            String checkStr = msg.substring(msg.length() - 4, msg.length() - 2);//校验码
            byte[] check = MessegeUtil.getCheckSumByByte(sumByte);
            String s = new String(check, "UTF-8");
            if (!checkStr.equals(s)) {
                entity.setCode(CHECK_ERROR);
                updateBroadcast(mac, entity);
                mBytes = null;
                mBuffer = null;
                return;
            }
            // The declared length must fit between offset 16 and the end of mBytes; 40 received
            // bytes allow at most 24.
            if (lenth < 0 || lenth > mBytes.length - 16) {
                entity.setCode(DATA_ERROR);
                updateBroadcast(mac, entity);
                mBytes = null;
                mBuffer = null;
                return;
            }
            byte[] t = new byte[lenth];
            for (int i = 0; i < lenth; i++) {
                t[i] = mBytes[i + 16];
            }

            String result = MessegeUtil.byteToHexStringBySB(t);
            mBytes = null;
            mBuffer = null;
            entity.setMsg(result);

        } catch (Exception e) {
            e.printStackTrace();
        }
        updateBroadcast(mac, entity);

    }


    /**
     * Bare action broadcast carrying only the address; it is used for ACTION_GATT_CONNECTED. Every
     * overload uses the bound service as the LocalBroadcastManager context, so it needs
     * mBleService to be set.
     */
    private void updateBroadcast(final String address, final String action) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_ADDRESS, address);
        LocalBroadcastManager.getInstance(mBleService).sendBroadcast(intent);
    }

    /**
     * Sends a parsed new-device result as ACTION_DATA_AVAILABLE with code, type and message.
     */
    private void updateBroadcast(final String address, final NewBackEntity entity) {
        final Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_CODE, entity.getCode());
        intent.putExtra(EXTRA_TYPE, entity.getType());
        intent.putExtra(EXTRA_MESSAGE, entity.getMsg());
        LocalBroadcastManager.getInstance(mBleService).sendBroadcast(intent);
    }

    /**
     * Sends an old-device result; the int type becomes text, so 100301 is sent as "100301".
     */
    private void updateBroadcast(final String address, final Register register) {
        final Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_TYPE, register.type + "");
        intent.putExtra(EXTRA_PHONE_MAC, register.PhoneMac);
        intent.putExtra(EXTRA_NOTE, register.note);
        intent.putExtra(EXTRA_MARK, register.mark);
        intent.putExtra(EXTRA_REGISTER, register.register);
        intent.putExtra(EXTRA_REGISTER_AND_LOSS, register.registerAndLoss);
        LocalBroadcastManager.getInstance(mBleService).sendBroadcast(intent);
    }

    /**
     * Ends a sync sequence: EXTRA_DATA holds true on success and false on failure.
     */
    private void updateBroadcast(final String address, final boolean is_sucess) {
        final Intent intent = new Intent(ACTION_COMPLETE);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_DATA, is_sucess);
        LocalBroadcastManager.getInstance(mBleService).sendBroadcast(intent);
    }

    /**
     * The type argument goes into EXTRA_TYPE and the log's own type into EXTRA_DEV_TYPE, so
     * receivers see both.
     */
    private void updateBroadcast(String address, String type, CardLog log) {
        final Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_CODE, log.getCode());
        intent.putExtra(EXTRA_TIME, log.getCardTime());
        intent.putExtra(EXTRA_COUNT, log.getCount());
        intent.putExtra(EXTRA_PHONE_MAC, log.getPhoneMac());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_DEV_TYPE, log.getType());
        LocalBroadcastManager.getInstance(mBleService).sendBroadcast(intent);
    }

    /**
     * Sends the device-info fields; the time extra is null when the device's time field was 14
     * characters or shorter.
     */
    private void updateBroadcast(String address, BlueInfoEntity blueInfoEntity) {
        final Intent intent = new Intent(ACTION_DATA_AVAILABLE);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_TIME, blueInfoEntity.getTime());
        intent.putExtra(EXTRA_VERSION_CODE, blueInfoEntity.getVersionCode());
        intent.putExtra(EXTRA_MAC, blueInfoEntity.getMac());
        intent.putExtra(EXTRA_TYPE, blueInfoEntity.getType());
        intent.putExtra(EXTRA_DEV_TYPE, blueInfoEntity.getDev_type());
        intent.putExtra(EXTRA_CODE, blueInfoEntity.getCode());
        LocalBroadcastManager.getInstance(mBleService).sendBroadcast(intent);
    }

}
