/*
 * Shows a popup that calls the elevator to the resident's floor, either as an on-screen QR code or
 * over Bluetooth LE. The constructor loads the current cell's record and decrypts its card
 * password, then takes one of the two paths. On the Bluetooth path, tapping the icon runs a set of
 * checks and starts an 800 ms scan; each named advertisement is matched on an io thread against
 * the cell's configured device addresses, and hits are collected in lBluetoothSltEntities. When
 * the pending matches have drained, the first hit is resolved to record ids and connected to. The
 * broadcast receiver then writes the password, time or script commands until the device reports
 * success or failure. release() resets the shared connection fields, and the auto-open tracing
 * service is stopped for each scan and restarted afterwards.
 */
package com.norrano.elevator.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.bluetooth.OpenElevatorEntity;
import com.norrano.elevator.model.bean.bluetooth.PrivateScriteEntity;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.service.DaemonEnv;
import com.norrano.elevator.service.TraceServiceImpl;
import com.norrano.elevator.util.AESCrypt;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.widget.basepopup.BasePopupWindow;
import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.QRCodeUtil;
import com.alroza.blue.newblueapi.Utils;
import com.alroza.blue.newblueapi.entity.TimeOrderEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as its own click listener for the Bluetooth icon and the close button. Most connection
 * state lives in the fields below and is shared between the constructor, the scan callback, the Rx
 * timers and the broadcast receiver.
 */
public class MyRoomCallPop extends BasePopupWindow implements View.OnClickListener {

    /**
     * Door/call type code. It is fixed to "01" in the constructor and put into both the QR
     * payloads and the Bluetooth open command.
     */
    private String callType;
    /**
     * Card password, decrypted from the cell record with AESCrypt. It stays null if decryption
     * throws.
     */
    private String psw;
    /**
     * Elevator number put into the QR code. The new-control QR branch overwrites it with a value
     * derived from menpai.
     */
    private String elevatorNum;
    private String doorNum;
    private String roomNum;
    private String userId;
    private String dateStr;
    /**
     * Validity window passed to every QR generator. It is always set to "10" in the constructor.
     */
    private String minutes;
    /**
     * Static, so the most recent QR payload built by any instance stays readable after the popup
     * is gone.
     */
    public static String code;
    private View popupView;
    private String floor;
    private String menpai;
    private SpUtilsHelper mSpUtilsHelper;
    private LiteOrmHelper mLiteOrmHelper;
    /**
     * The current cell's user record. It supplies the password, room, building and every device
     * list used for matching. When it is null the constructor stops early.
     */
    private UserInfoBean.InfoBean.XiaoquInfoBean listXQ;

    private ImageView ivQrcode;
    private ImageView mBlueIV;
    private TextView mTips;
    private TextView mTvCell;

    private Dialog mDialog;
    private ProgressDialog dialog;

    /**
     * Touch start and current coordinates used by the swipe-to-dismiss listener in initAnimaView.
     */
    private float mPosY;
    private float mCurPosY;
    private float mPosX;
    private float mCurPosX;

    private LeProxy mLeProxy;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * isConnecting is true from exSearchAgain until release. isSearching is true while a scan or
     * its result wait is in progress. getEquipment refuses to start a new scan while either is
     * set.
     */
    private boolean isConnecting = false;
    private boolean isSearching = false;
    /**
     * stopSub is the result-polling sequence. rxSubscription is the 800 ms scan timer,
     * rxSubscription2 the 10 s connect timeout, and rxSubscription3 the delayed restart of the
     * tracing service.
     */
    private Subscription stopSub;
    private Subscription rxSubscription;
    private Subscription rxSubscription2;
    private Subscription rxSubscription3;

    /**
     * Door number of the matched access door. It is sent as the menjin field of the time order,
     * and it keeps its last value, starting at 0, when a non-door device is matched.
     */
    private int mCurrentMenJinHao = 0;
    private String mCurrentDtId;
    private String connectingMac = "";
    private String connectingMacName = "";
    private String rFloor;
    private String mRecordMac;
    /**
     * Record type posted with the success event. It is 1 for elevator-like devices and 2 for
     * doors; keypad and finger entries take it from their own data. release() resets it to 1.
     */
    private int typeRecord = 1;
    private Gson mGson;

    /**
     * Number of scan-match jobs started in onLeScan that have not yet reported back.
     * stopScanBluetooth waits for it to reach zero before choosing a device, and it is only
     * touched under this object's monitor.
     */
    private int subSize = 0;

    /**
     * Minimum vertical travel, 60 dp converted to pixels, before a finger movement counts as a
     * swipe. On a 3x density screen this is 180 px.
     */
    private int dis = SizeUtils.dp2px(60f);

    /**
     * Devices found in the current scan, in discovery order. It is written from io threads and
     * read on the main thread, so each access here happens inside synchronized
     * (MyRoomCallPop.this).
     */
    private List<BluetoothSltEntity> lBluetoothSltEntities = new ArrayList<>();

    /**
     * floor is the value encoded into the QR code or Bluetooth command, and rFloor is only
     * displayed. isQrcode chooses between the QR and Bluetooth layouts.
     */
    public MyRoomCallPop(Activity activity, String floor, String rFloor,boolean isQrcode) {
        super(activity);
        // Must run right after super, because the view lookups in bindEvent need popupView to be
        // inflated already, and the text and visibility calls below use the views it finds.
        bindEvent();
        mLiteOrmHelper = new LiteOrmHelper(getContext());
        mSpUtilsHelper = new SpUtilsHelper();
        listXQ = com.norrano.elevator.util.Utils.getCurrentCellInfo(mLiteOrmHelper,mSpUtilsHelper);
        // Without a cell record nothing else can be built. The popup keeps its bare layout: no
        // text, no QR code and no Bluetooth receiver.
        if (listXQ == null) {
            showToast(App.getInstance().getResources().getString(R.string.tip_xq_null));
            return;
        }
        userId = listXQ.getUser_id();
        menpai = listXQ.getMenpai();
        // These fixed values feed every QR and Bluetooth command built later.
        callType = "01";
        minutes = "10";
        // All five reads share one try block. If decryption throws, elevatorNum, roomNum and
        // doorNum are also left null, and the QR generators receive those nulls.
        try {
            AESCrypt aes = new AESCrypt();
            psw = aes.decrypt(listXQ.getCardPwd());
            elevatorNum = listXQ.getEwmCode().getDy();
            roomNum = listXQ.getFangjian();
            doorNum = listXQ.getEwmCode().getMj();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGson = new Gson();
        // dateStr starts null, so this always runs. It produces a minute-precision 12-digit stamp
        // followed by "00", giving 14 digits with the seconds zeroed.
        if (TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmm");//设置日期格式
            dateStr = df.format(new Date());
            dateStr = dateStr + "00";
        }
        // These must be set before initQrcode, which encodes floor, and before the label below,
        // which shows rFloor.
        this.floor = floor;
        this.rFloor = rFloor;
        mTvCell.setText(getContext().getString(R.string.goto_lc,""+this.rFloor));
        // QR mode hides the Bluetooth icon and tips and draws the code straight away. Bluetooth
        // mode only registers the receiver and waits for a tap on the icon.
        if (isQrcode) {
            ivQrcode.setVisibility(View.VISIBLE);
            mBlueIV.setVisibility(View.GONE);
            initQrcode();
            mTips.setVisibility(View.GONE);
        } else {
            ivQrcode.setVisibility(View.GONE);
            mBlueIV.setVisibility(View.VISIBLE);
            initBlue();
            mTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers mReceiver for the two LeProxy broadcasts that drive the connect and write
     * exchange. onDismiss unregisters it.
     */
    private void initBlue() {
        mLeProxy = LeProxy.getInstance();
        BluetoothManager localBluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = localBluetoothManager.getAdapter();
        // Only these two actions reach onReceive: the GATT connection event and the device's data
        // reply.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(".LeProxy.ACTION_GATT_CONNECTED1");
        intentFilter.addAction(".LeProxy.ACTION_DATA_AVAILABLE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Looks up the views of the inflated popup and wires the Bluetooth icon and the close image to
     * onClick.
     */
    private void bindEvent() {
        ivQrcode = (ImageView) popupView.findViewById(R.id.iv_qrcode);
        mBlueIV = (ImageView) popupView.findViewById(R.id.iv_blue);
        mBlueIV.setOnClickListener(this);
        mTips = (TextView) popupView.findViewById(R.id.tv_tips);
        mTvCell = (TextView) popupView.findViewById(R.id.tv_cell);
        ImageView dismiss = (ImageView) popupView.findViewById(R.id.pop_dismiss);
        dismiss.setOnClickListener(this);
    }

    /**
     * The close image dismisses the popup, and the Bluetooth icon starts the checks and scan in
     * getEquipment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_dismiss:
                dismiss();
                break;
            case R.id.iv_blue:
                getEquipment();
                break;

        }
    }

    /**
     * Builds the QR payload in one of four formats, chosen by the cell's control settings in the
     * order shown, and then renders it at 220 dp.
     */
    private void initQrcode() {
        if (com.norrano.elevator.util.Utils.isNewControl(mLiteOrmHelper)) {
            try {
                // menpai is split into two numeric parts on "-". Fewer than two parts means no
                // elevator number can be derived, so no QR code is drawn.
                String[] split = menpai.split("-");
                if (split.length < 2) {
                    ToastUtils.showShort(R.string.get_dt_num_fail);
                    return;
                }
                // Each part is written in hex and the two are joined, and the result is read back
                // as one hex number. Example: "3-12" gives "3" + "c" = "3c", which is 60, so
                // elevatorNum becomes "60".
                String ssAA = Integer.toHexString(Integer.parseInt(split[0]))
                        + Integer.toHexString(Integer.parseInt(split[1]));
                elevatorNum = Integer.parseInt(ssAA, 16) + "";
                // The new-control format omits callType and uses the derived elevatorNum in place
                // of the one read from the cell's QR data.
                code = QRCodeUtil.createNewJT_000QRcodeMain(
                        "", minutes, floor, psw,
                        elevatorNum, doorNum,
                        roomNum, userId, "N", "N");
            } catch (Exception e) {
                // Non-numeric menpai parts throw NumberFormatException here. The user sees the
                // same toast as for a short menpai, and code keeps its previous value.
                ToastUtils.showShort(R.string.get_dt_num_fail);
                return;
            }
        } else if(com.norrano.elevator.util.Utils.isHaiKangQRCode(mLiteOrmHelper)){ // 是海康二维码
            try {
                String[] split = menpai.split("-");
                // Two-digit year through milliseconds, in the device's default locale, so the
                // prefix changes on every build.
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss.SSS", Locale.getDefault());
                String time = sdf.format(new Date());
                // Any failure in the prefix, such as a menpai with no "-" making split[1] throw,
                // drops to the catch, which builds the code without the prefix.
                code = QRCodeUtil.createHaiKangCode(split[0], split[1], time, "m30", "4", "0") +
                        QRCodeUtil.createNewQRcode("",
                                minutes, floor, callType, psw,
                                elevatorNum, doorNum,
                                roomNum, userId, "N", "N");
            } catch (Exception e) {
                // Fallback payload: the same new-format code as the prefix branch would append,
                // only without the timestamped part.
                code = QRCodeUtil.createNewQRcode("",
                        minutes, floor, callType, psw,
                        elevatorNum, doorNum,
                        roomNum, userId, "N", "N");
                e.printStackTrace();
            }
        } else if (com.norrano.elevator.util.Utils.codeIsUseNewPro(mLiteOrmHelper)
                || com.norrano.elevator.util.Utils.isOnlyNewQrProtocol(mLiteOrmHelper)) {
            // Cells flagged for the new protocol, or for only the new QR protocol, get the
            // new-format payload alone.
            code = QRCodeUtil.createNewQRcode("",
                    minutes, floor, callType, psw,
                    elevatorNum, doorNum,
                    roomNum, userId, "N", "N");
        } else {
            // 加码
            code = QRCodeUtil.produceQRCode("",
                    minutes, floor, callType, psw,
                    elevatorNum, doorNum,
                    roomNum);
            // Legacy cells get the old-format code with the new-format code appended, so one image
            // carries both encodings.
            String newCode = QRCodeUtil.createNewQRcode("",
                    minutes, floor, callType, psw,
                    elevatorNum, doorNum,
                    roomNum, userId, "N", "N");
            code += newCode;
        }
        // An empty payload is reported rather than drawn. This also covers the new-control branch
        // when the generator returns an empty value.
        if (!TextUtils.isEmpty(code)) {
            // Size of the generated bitmap in pixels, 220 dp converted for the screen density.
            int dp2px = SizeUtils.dp2px(220F);
            ivQrcode.setImageBitmap(com.norrano.elevator.util.Utils.getQRCode(getContext(), code, dp2px));
        } else {
            ToastUtils.showShort(R.string.not_create_qrcode);
        }
    }

    @Override
    public View onCreatePopupView() {
        // Inflated without a parent. The stored popupView is what bindEvent and initAnimaView
        // search for their views.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_room_call_layout, null);
        return popupView;
    }

    /**
     * Returns the animated content view and attaches a swipe listener that dismisses the popup on
     * a downward drag longer than dis.
     */
    @Override
    public View initAnimaView() {
        View view = popupView.findViewById(R.id.popup_anima);

        // The listener keeps its state in the four position fields, so the dismiss decision on
        // ACTION_UP uses the positions recorded by the latest DOWN and MOVE.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction is compared directly, so multi-touch pointer events fall through
                // without changing the recorded positions.
                int action = event.getAction();
                switch (action) {
                    // Setting the current position to the start means a tap with no movement gives
                    // a delta of 0 and does nothing.
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        mCurPosX = mPosX;
                        mCurPosY = mPosY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurPosX = event.getX();
                        mCurPosY = event.getY();
                        break;
                    // Only a downward travel longer than dis dismisses. Example at 3x density:
                    // from y=100 to y=300 the delta is 200 px, which is more than 180, so the
                    // popup closes. An upward swipe is only logged.
                    case MotionEvent.ACTION_UP:
                        if (mCurPosY - mPosY > 0
                                && (Math.abs(mCurPosY - mPosY) > dis)) {
                            //向下滑动
                            dismiss();
                            KLog.e("----========  下滑");
                        } else if (mCurPosY - mPosY < 0
                                && (Math.abs(mCurPosY - mPosY) > dis)) {
                            //向上滑动
                            KLog.e("----========  上滑");
                        }

                        break;
                }

                //返回true，不让事件向下传递
                return true;

            }
        });
        return view;
    }

    /**
     * Entry animation for the popup, built by the base class helper from these three values.
     */
    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    private void showToast(String s) {
        ToastUtils.showShort(s);
    }

    /**
     * Changes the count of pending scan-match jobs under the same monitor as the device list. +1
     * is added when a job is launched and -1 when it finishes or fails.
     */
    private void addSubSize(int delta) {
        synchronized (MyRoomCallPop.this) {
            subSize += delta;
        }
    }

    /**
     * Read under the monitor so the polling thread in stopScanBluetooth sees the latest count
     * written from other threads.
     */
    private int readSubSize() {
        synchronized (MyRoomCallPop.this) {
            return subSize;
        }
    }

    /**
     * Shows the single shared progress dialog with the given text. Calling it again only updates
     * the message of the same dialog.
     */
    public void showProgressDialog(String msg) {
        mDialog = onCreateProgressDialog(getContext(), msg);
        if (mDialog == null) {
            return;
        }
        mDialog.show();
    }

    /**
     * The ProgressDialog is created lazily on the first call and reused afterwards, so mDialog and
     * dialog always refer to the same object.
     */
    private Dialog onCreateProgressDialog(Context context, String msg) {
        if (dialog == null)
            dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        // An empty message falls back to the generic loading text. A null message is used as
        // given.
        dialog.setMessage("".equals(msg) ? getContext().getString(R.string.loading_) : msg);
        return dialog;
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it can be called from any failure
     * path without checks.
     */
    public void hideProgressDialog() {
        if (isProgressing()) {
            mDialog.dismiss();
        }
    }

    private boolean isProgressing() {
        return (mDialog != null && mDialog.isShowing());
    }

    /**
     * Runs on a tap of the Bluetooth icon. The checks go in order: preference switch, loss state,
     * the cell's validity code, device support, device count and busy flags. Only then does a scan
     * start.
     */
    private void getEquipment() {
        // Switches the adapter on if it is off, before the preference check, so this happens even
        // when the feature is then refused.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        // The app-level Bluetooth preference must be on. Otherwise only a toast is shown.
        if (!mSpUtilsHelper.isOpenBlue()) {
            showToast(getContext().getString(R.string.fun_closed));
            return;
        }

        // The user is stopped silently here when the loss-state check fails.
        if (!com.norrano.elevator.util.Utils.checkLossState(mLiteOrmHelper)) {
            return;
        }
        // 0 means the room is currently usable. Each other known code maps to its own toast below,
        // and any unknown code shows the default message.
        int state = com.norrano.elevator.util.Utils.isOutOfDate(listXQ, mLiteOrmHelper);
        switch (state) {
            case 0:
                if (!com.norrano.elevator.util.Utils.isSupportBluetooth(mLiteOrmHelper)) {
                    showToast(getContext().getString(R.string.no_start_blue));
                    return;
                }
                // Total number of configured devices across all six lists, with null lists counted
                // as zero. Example: 2 elevators and 1 door give 3. Zero means there is nothing a
                // scan could match.
                int device = 0;
                if (listXQ.getDt_list() != null) {
                    device += listXQ.getDt_list().size();
                }
                if (listXQ.getDoor_list() != null) {
                    device += listXQ.getDoor_list().size();
                }
                if (listXQ.getFinger_data() != null) {
                    device += listXQ.getFinger_data().size();
                }
                if (listXQ.getDevice_list() != null) {
                    device += listXQ.getDevice_list().size();
                }
                if (listXQ.getKeypwd_data() != null) {
                    device += listXQ.getKeypwd_data().size();
                }
                if (listXQ.getFinger_macs() != null) {
                    device += listXQ.getFinger_macs().size();
                }
                if (device == 0) {
                    showToast(getContext().getString(R.string.device_null));
                    return;
                }
                // A second tap during a scan or connection starts nothing new. It only hides the
                // progress dialog, while the scan or connection already running continues.
                if (isConnecting || isSearching) {
                    hideProgressDialog();
                    return;
                }
                // searchBluetoothStart shows the scanning dialog itself, and this second call
                // reuses the same dialog with the same text.
                searchBluetoothStart();
                showProgressDialog(getContext().getString(R.string.start_scan_device));
                break;
            // Codes 1 to 6 are the specific reasons the room cannot be used now; each only informs
            // the user.
            case 6:
                showToast(App.getInstance().getResources().getString(R.string.del_room));
                break;
            case 1:
                showToast(App.getInstance().
                        getResources().getString(R.string.tip_room_yxq_out));
                break;
            case 2:
                showToast(App.getInstance().
                        getResources().getString(R.string.tip_today_no_user));
                break;
            case 3:
                showToast(App.getInstance().
                        getResources().getString(R.string.tip_no_use_time));
                break;
            case 4:
                showToast(App.getInstance().
                        getResources().getString(R.string.get_new_net_date));
                break;
            case 5:
                showToast(App.getInstance().
                        getResources().getString(R.string.user_frozen));
                break;
            default:
                showToast(App.getInstance().getResources().getString(R.string.tip_xq_dongjie));
                break;
        }
    }

    /**
     * Scans for 800 ms, then stopScanBluetooth waits for the queued results. isSearching blocks
     * overlapping scans; it is cleared in stopScanBluetooth, release and onDismiss.
     */
    private void searchBluetoothStart() {
        KLog.e("searchBluetoothStart()");
        if (isSearching) {
            return;
        }

        // The tracing service is stopped for the length of this scan. openAutoOpenDoor, or
        // onDismiss if the popup closes mid-scan, starts it again.
        if (mSpUtilsHelper.isAutoOpenDoor()) {
            TraceServiceImpl.stopService();
        }

        // Set before the scan starts, so a second call that arrives during the 800 ms window
        // returns at the check above.
        isSearching = true;
        // Results from the previous scan are cleared under the monitor because match jobs from
        // late callbacks may still be writing to the list.
        synchronized (MyRoomCallPop.this) {
            lBluetoothSltEntities.clear();
        }

        showProgressDialog(getContext().getString(R.string.start_scan_device));

        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        // Each advertisement is passed to mLeScanCallback, which launches one match job per named
        // device report.
        mBluetoothAdapter.startLeScan(mLeScanCallback);

        // After 800 ms the scan is stopped on the main thread. onDismiss cancels this timer if the
        // popup closes first.
        rxSubscription = Observable.just(true).delay(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean s) {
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
     * Starts the actual connection to connectingMac, which connect has just set, and arms a 10 s
     * timeout that calls release if no result arrives.
     */
    private void exSearchAgain() {
        // With no target address, release resets the flags and dialog so a new scan can start.
        if ("".equals(connectingMac)) {//无设备mac地址
            release();
            return;
        }
        // Guards against a second connect while the first is still running, for example when
        // connect is reached twice.
        if (isConnecting) {
            return;
        }
        KLog.e("connectingMac=" + connectingMac);
        KLog.e("connectingMacName=" + connectingMacName);
        isConnecting = true;
        // The LeProxy device type is chosen from the advertised name: "B" only when the name
        // contains both "ID" and "B", otherwise "ID". This includes "XMT_M1" names.
        if (connectingMacName.contains("ID") && connectingMacName.contains("B")) {
            mLeProxy.setmCurrentType("B");//B type 设备
        } else {
            mLeProxy.setmCurrentType("ID");
        }
        // The result arrives later through mReceiver as the GATT connected broadcast for this
        // address.
        mLeProxy.connect(connectingMac, true);
        // Any earlier timeout is cancelled first, so only the latest connection attempt can time
        // out.
        if (rxSubscription2 != null) {
            rxSubscription2.unsubscribe();
        }
        // isConnecting is cleared by release, so the timeout only fires its toast while this
        // connection is still pending and no success or failure has come in.
        rxSubscription2 = Observable.just(connectingMac).delay(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (isConnecting) {
                            release();
                            showToast(getContext().getString(R.string.connect_timeout));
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

    /**
     * Ends the scan, then polls every 200 ms, up to 30 times (about 6 s), until all pending match
     * jobs have reported. After that it shows or connects to the results.
     */
    public void stopScanBluetooth() {
        isSearching = false;
        // isSearching is cleared here, not at the end of the wait. This lets a new scan start
        // while the results of this one are still being processed.
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        if (stopSub != null) {
            stopSub.unsubscribe();
        }
        // just("") with a 200 ms delay, repeated 30 times, emits one item every 200 ms on a new
        // thread, and each item is handled on the main thread.
        stopSub = Observable.just("").delay(200, TimeUnit.MILLISECONDS)
                .repeat(30)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // "OK" marks that no match job is still pending. The empty string means
                        // the caller should keep waiting.
                        if (readSubSize() <= 0) {
                            return "OK";
                        }
                        return "";
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Runs after all 30 polls have been used up. If jobs are still pending,
                        // the devices found so far are used anyway.
                        if (readSubSize() > 0) {
                            hideProgressDialog();
                            showElevator();
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // On the first "OK", the results are shown once and the poll is cancelled.
                        // If the count was already zero, the first poll after 200 ms ends the
                        // wait.
                        if ("OK".equals(s)) {
                            hideProgressDialog();
                            showElevator();
                            // Cancelling here stops further "OK" emissions from calling
                            // showElevator again.
                            stopSub.unsubscribe();
                        }
                        KLog.e("     s = " + s);
                    }
                });
    }

    /**
     * Checks the list under the monitor. With no matches it tells the user and re-arms the
     * auto-open service; otherwise it connects to the first match.
     */
    private void showElevator() {
        boolean noDevice;
        synchronized (MyRoomCallPop.this) {
            noDevice = lBluetoothSltEntities == null || lBluetoothSltEntities.size() == 0;
        }
        if (noDevice) {
            showToast(getContext().getString(R.string.no_device));
            openAutoOpenDoor();
            return;
        }
        // Reads the size without the lock, for logging only.
        KLog.e(" showElevator size  = " + lBluetoothSltEntities.size());

        connectBlue();

    }

    /**
     * Takes the first device found, in discovery order, and passes its stored address and name to
     * connect. An empty list does nothing.
     */
    private void connectBlue() {
        BluetoothSltEntity bluetoothSltEntity = null;
        synchronized (MyRoomCallPop.this) {
            if (lBluetoothSltEntities.size() >= 1) {
                bluetoothSltEntity = lBluetoothSltEntities.get(0);
            }
        }
        if (bluetoothSltEntity != null) {
            connect(bluetoothSltEntity.getMac(), bluetoothSltEntity.getMacName());
        }
    }

    /**
     * Builds the JSON open command from the cell's password, call type, floor and user id, and
     * writes it to the connected device.
     */
    private void pswOpen() {
        try {
            OpenElevatorEntity openElevatorEntity = new OpenElevatorEntity();
            openElevatorEntity.setIsDisabled(listXQ.getIsDisabled());
            openElevatorEntity.setBPsw("");
            openElevatorEntity.setCellPsw(psw);
            openElevatorEntity.setDoorType(callType);
            // Multiple floors are sent space-separated: "3,5" becomes "3 5".
            openElevatorEntity.setFloor(floor.replaceAll(",", " "));
            // When isNew is 2 the record's newid is sent as the user id, otherwise user_id.
            if (listXQ.getIsNew() == 2) {
                openElevatorEntity.setUserId(listXQ.getNewid());
            } else {
                openElevatorEntity.setUserId(listXQ.getUser_id());
            }

            String json = mGson.toJson(openElevatorEntity);

            // Command 102400 is used when the cell's floor flag is "2", the record is new (isNew
            // 2), or the device name contains "XMT_M1" or "ID". All other cases use 101300.
            if ("2".equals(listXQ.getIsFloor()) || listXQ.getIsNew() == 2
                    || connectingMacName.contains("XMT_M1")
                    || connectingMacName.contains("ID")) {
                mLeProxy.newWrite(connectingMac, json, 102400);
            } else {
                mLeProxy.newWrite(connectingMac, json, 101300);
            }
        } catch (Exception e) {
            // Any failure while building the command, such as a null floor, is reported as a
            // password error, and the connection is released.
            showToast(getContext().getString(R.string.pwd_error));
            release();
        }
    }

    /**
     * Writes the message text from the device's reply back to it, wrapped in JSON, with command
     * 101700.
     */
    private void sendPrivateScrit(String msg) {
        PrivateScriteEntity privateScriteEntity = new PrivateScriteEntity();
        privateScriteEntity.setPrivateScriteStr(msg);
        String json = mGson.toJson(privateScriteEntity);
        mLeProxy.newWrite(connectingMac, json, 101700);
    }

    /**
     * Sends the time order: the password without spaces, the elevator number, the sector and the
     * current door number, with command 101600.
     */
    private void sendJiaoShi() {
        try {
            TimeOrderEntity topicOpenElevatorEntity = new TimeOrderEntity();
            // All spaces are stripped, so a password stored as "12 34" is sent as "1234".
            topicOpenElevatorEntity.setPsw(psw.replaceAll(" ", ""));
            // An empty dt_number is sent as elevator number 0. A non-numeric value throws, and the
            // catch below releases the connection.
            if (TextUtils.isEmpty(listXQ.getDt_number())) {
                topicOpenElevatorEntity.setTiHao(0);
            } else {
                topicOpenElevatorEntity.setTiHao(Integer.parseInt(listXQ.getDt_number()));
            }
            topicOpenElevatorEntity.setShanQu(listXQ.getShanqu());
            // This is 0 or the door number from the last door match in connect.
            topicOpenElevatorEntity.setMenjin(mCurrentMenJinHao);

            String json = mGson.toJson(topicOpenElevatorEntity);
            mLeProxy.newWrite(connectingMac, json, 101600);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getContext().getString(R.string.pwd_error));
            release();
        }
    }

    /**
     * Receives each advertisement during the scan and launches one match job per named device. The
     * job adds matches to lBluetoothSltEntities and counts itself in subSize until it finishes.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            KLog.e("  mLeScanCallback = " + device.getName());
            KLog.e("  mLeScanCallback = " + device.getAddress());
            // Devices with no name are skipped before a job is created, so they never change
            // subSize.
            if (TextUtils.isEmpty(device.getName())) {
                return;
            }
            // Matching runs on an io thread so the scan callback returns quickly. Only the job's
            // completion is delivered on the main thread.
            Observable.just(device)
                    .map(new Func1<BluetoothDevice, String>() {
                        @Override
                        public String call(BluetoothDevice s) {
                            // The whole match, including the duplicate check and the add, is done
                            // under the monitor, so two reports of the same device cannot both be
                            // added.
                            synchronized (MyRoomCallPop.this) {
                                // A non-empty value from isF1 switches to the third branch below,
                                // where addresses are compared against that value instead of the
                                // name or MAC.
                                String f1 = Utils.isF1(scanRecord);
                                if (TextUtils.isEmpty(f1)) {
                                    // "XMT_M1" devices are matched by exact MAC address against
                                    // the configured addresses, and each kind gets its own entity
                                    // type.
                                    if (s.getName().contains("XMT_M1")) {
                                        boolean addElevator = true;
                                        // A device whose address is already listed is not added
                                        // again. The flag is tested in each match condition below,
                                        // not by returning early.
                                        if (lBluetoothSltEntities != null
                                                && lBluetoothSltEntities.size() > 0) {
                                            for (BluetoothSltEntity entity : lBluetoothSltEntities) {
                                                String mac = entity.getMac();
                                                if (mac.equals(s.getAddress())) {
                                                    KLog.e("addElevator");
                                                    addElevator = false;
                                                }
                                            }
                                        }

                                        // Door MACs are tried before the door's finger MACs. The
                                        // first hit adds a "d" entity and ends the job.
                                        if (listXQ.getDoor_list() != null) {
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean : listXQ.getDoor_list()) {
                                                if (s.getAddress().equals(doorListBean.getDoor_mac()) && addElevator) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("d");
                                                    entity.setCellName(doorListBean.getDoor_name());
                                                    entity.setMac(doorListBean.getDoor_mac());
                                                    entity.setMacName(s.getName());
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    lBluetoothSltEntities.add(entity);
                                                    return "";
                                                }
                                            }
                                            // Finger readers on doors are added as "d" with the
                                            // vein suffix appended to the door name.
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean : listXQ.getDoor_list()) {
                                                if (s.getAddress().equals(doorListBean.getFinger_mac()) && addElevator) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("d");
                                                    entity.setCellName(doorListBean.getDoor_name() +
                                                            getContext().getString(R.string.vein));
                                                    entity.setMac(doorListBean.getFinger_mac());
                                                    entity.setMacName(s.getName());
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    lBluetoothSltEntities.add(entity);
                                                    return "";
                                                }
                                            }
                                        }

                                        // Elevator controllers become "e" entities named after the
                                        // elevator.
                                        if (listXQ.getDt_list() != null) {
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dtListBean : listXQ.getDt_list()) {
                                                if (dtListBean.getDt_mac().equals(s.getAddress()) && addElevator) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("e");
                                                    entity.setCellName(dtListBean.getDt_name());
                                                    entity.setMac(dtListBean.getDt_mac());
                                                    entity.setMacName(s.getName());
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    lBluetoothSltEntities.add(entity);
                                                    return "";
                                                }
                                            }
                                        }

                                        // Device finger MACs, then second finger MACs, become "v"
                                        // entities. Empty addresses are skipped so they cannot
                                        // match.
                                        if (listXQ.getDevice_list() != null) {
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : listXQ.getDevice_list()) {
                                                if (TextUtils.isEmpty(device.getFinger_mac())) {
                                                    continue;
                                                }
                                                if (s.getAddress().equals(device.getFinger_mac()) && addElevator) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("v");
                                                    entity.setCellName(device.getDt_name());
                                                    entity.setMac(device.getFinger_mac());
                                                    entity.setMacName(s.getName());
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    lBluetoothSltEntities.add(entity);
                                                    return "";
                                                }
                                            }
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : listXQ.getDevice_list()) {
                                                if (TextUtils.isEmpty(device.getFinger_mac2())) {
                                                    continue;
                                                }
                                                if (s.getAddress().equals(device.getFinger_mac2()) && addElevator) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("v");
                                                    entity.setCellName(device.getDt_name());
                                                    entity.setMac(device.getFinger_mac2());
                                                    entity.setMacName(s.getName());
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    lBluetoothSltEntities.add(entity);
                                                    return "";
                                                }
                                            }
                                        }

                                        // Unlike the loops above, this one does not return, so
                                        // every finger entry with this address adds its own "v"
                                        // entity.
                                        if (listXQ.getFinger_data() != null) {
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.FingerBean fingerBean : listXQ.getFinger_data()) {
                                                if (TextUtils.isEmpty(fingerBean.getFinger_mac())) {
                                                    continue;
                                                }
                                                if (s.getAddress().equals(fingerBean.getFinger_mac()) && addElevator) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("v");
                                                    // The display name comes from the member cell data
                                                    // when an entry with the same finger MAC is found
                                                    // there. Otherwise the name is left unset.
                                                    EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean cellInfo =
                                                            com.norrano.elevator.util.Utils.currentCellElevatorInfo(mLiteOrmHelper);
                                                    if (cellInfo != null && cellInfo.getFinger_macs() != null) {
                                                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerDev fingerDev : cellInfo.getFinger_macs()) {
                                                            if (fingerBean.getFinger_mac().equals(fingerDev.getFinger_mac())) {
                                                                entity.setCellName(fingerDev.getName());
                                                            }
                                                        }
                                                    }
                                                    entity.setMac(fingerBean.getFinger_mac());
                                                    entity.setMacName(s.getName());
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    lBluetoothSltEntities.add(entity);
                                                }
                                            }
                                        }
                                    } else if (s.getName().contains("ID")) {
                                        // "ID" devices carry the target MAC in their name, so a
                                        // device is treated as a duplicate when its name contains
                                        // the colon-stripped MAC (falseMac) of an entity already
                                        // listed.
                                        boolean addElevator = true;
                                        if (lBluetoothSltEntities != null
                                                && lBluetoothSltEntities.size() > 0) {
                                            for (BluetoothSltEntity entity : lBluetoothSltEntities) {
                                                String mac = entity.getFalseMac();
                                                if (mac != null && s.getName().contains(mac)) {
                                                    KLog.e("addElevator");
                                                    addElevator = false;
                                                }
                                            }
                                        }
                                        // Duplicates end the job here; null and "" returns are
                                        // treated the same by the subscriber.
                                        if (!addElevator) {
                                            return null;
                                        }
                                        // Each configured MAC is stripped of colons and searched
                                        // for inside the advertised name. Example:
                                        // "AA:BB:CC:DD:EE:FF" matches any name containing
                                        // "AABBCCDDEEFF". The entity stores the real address and
                                        // keeps the stripped MAC as falseMac.
                                        if (listXQ.getDoor_list() != null) {
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean : listXQ.getDoor_list()) {
                                                // Door and elevator MACs are not checked for
                                                // emptiness before replace, and an empty result is
                                                // skipped only after stripping.
                                                String s1 = doorListBean.getDoor_mac().replace(":", "");
                                                if (TextUtils.isEmpty(s1)) {
                                                    continue;
                                                }
                                                if (s.getName().contains(s1)) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("d");
                                                    entity.setCellName(doorListBean.getDoor_name());
                                                    entity.setMac(s.getAddress());
                                                    entity.setMacName(s.getName());
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    entity.setFalseMac(s1);
                                                    lBluetoothSltEntities.add(entity);
                                                    return "";
                                                }
                                            }
                                        }

                                        if (listXQ.getDt_list() != null) {
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dtListBean : listXQ.getDt_list()) {
                                                String s1 = dtListBean.getDt_mac().replace(":", "");
                                                if (TextUtils.isEmpty(s1)) {
                                                    continue;
                                                }
                                                if (s.getName().contains(s1)) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("e");
                                                    entity.setCellName(dtListBean.getDt_name());
                                                    entity.setMac(s.getAddress());
                                                    entity.setMacName(s.getName());
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    entity.setFalseMac(s1);
                                                    lBluetoothSltEntities.add(entity);
                                                    return "";
                                                }
                                            }
                                        }

                                        // The device's blue_mac entries become "e" entities, as
                                        // elevator controllers do.
                                        if (listXQ.getDevice_list() != null) {
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : listXQ.getDevice_list()) {
                                                if (TextUtils.isEmpty(device.getBlue_mac())) {
                                                    continue;
                                                }
                                                String s1 = device.getBlue_mac().replace(":", "");
                                                if (TextUtils.isEmpty(s1)) {
                                                    continue;
                                                }
                                                if (s.getName().contains(s1)) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("e");
                                                    entity.setCellName(device.getDt_name());
                                                    entity.setMac(s.getAddress());
                                                    entity.setMacName(s.getName());
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    entity.setFalseMac(s1);
                                                    lBluetoothSltEntities.add(entity);
                                                    return "";
                                                }
                                            }
                                            // Keypad MACs become "k" entities. When the device
                                            // also has a second keypad MAC, "-1" is appended to
                                            // the name to tell the two units apart.
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : listXQ.getDevice_list()) {
                                                if (TextUtils.isEmpty(device.getKeypwd_mac())) {
                                                    continue;
                                                }
                                                String s1 = device.getKeypwd_mac().replace(":", "");
                                                if (TextUtils.isEmpty(s1)) {
                                                    continue;
                                                }
                                                if (s.getName().contains(s1)) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("k");
                                                    entity.setCellName(device.getDt_name());
                                                    entity.setMac(s.getAddress());
                                                    entity.setMacName(s.getName());
                                                    // The suffix is part of the stored macName, which
                                                    // connect later uses for contains matching, and
                                                    // exSearchAgain and the receiver use for name
                                                    // checks.
                                                    if (!TextUtils.isEmpty(device.getKeypwd_mac2())) {
                                                        entity.setMacName(s.getName() + "-1");
                                                    }
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    entity.setFalseMac(s1);
                                                    lBluetoothSltEntities.add(entity);
                                                    return "";
                                                }
                                            }
                                            // Second keypad MACs get "-2" when a first keypad MAC
                                            // exists, which mirrors the loop above.
                                            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : listXQ.getDevice_list()) {
                                                if (TextUtils.isEmpty(device.getKeypwd_mac2())) {
                                                    continue;
                                                }
                                                String s1 = device.getKeypwd_mac2().replace(":", "");
                                                if (TextUtils.isEmpty(s1)) {
                                                    continue;
                                                }
                                                if (s.getName().contains(s1)) {
                                                    BluetoothSltEntity entity = new BluetoothSltEntity();
                                                    entity.setType("k");
                                                    entity.setCellName(device.getDt_name());
                                                    entity.setMac(s.getAddress());
                                                    entity.setMacName(s.getName());
                                                    if (!TextUtils.isEmpty(device.getKeypwd_mac())) {
                                                        entity.setMacName(s.getName() + "-2");
                                                    }
                                                    entity.setValidate(listXQ.getYxq_end());
                                                    entity.setFalseMac(s1);
                                                    lBluetoothSltEntities.add(entity);
                                                    return "";
                                                }
                                            }
                                        }
                                    }
                                    // An advertisement that does not start with "XMT_M1" or "ID"
                                    // and matches nothing ends here, and the job still counts as
                                    // finished.
                                    return null;
                                } else {
                                    // isF1 returned an identifier: duplicates are detected by a
                                    // listed falseMac contained in that identifier, and every
                                    // match becomes an "f" entity whose macName is the identifier
                                    // itself.
                                    boolean addElevator = true;
                                    if (lBluetoothSltEntities != null
                                            && lBluetoothSltEntities.size() > 0) {
                                        for (BluetoothSltEntity entity : lBluetoothSltEntities) {
                                            String mac = entity.getFalseMac();
                                            // No return in the loop, so every listed entity is
                                            // compared, and any single hit is enough to skip the
                                            // device.
                                            if (mac != null && f1.contains(mac)) {
                                                KLog.e("addElevator");
                                                addElevator = false;
                                            }
                                        }
                                    }
                                    if (!addElevator) {
                                        return null;
                                    }

                                    // Door fingerprint MACs are tried first and named with the
                                    // finger suffix.
                                    if (listXQ.getDoor_list() != null) {
                                        for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean : listXQ.getDoor_list()) {
                                            if (TextUtils.isEmpty(doorListBean.getZhiwen_mac())) {
                                                continue;
                                            }
                                            String s1 = doorListBean.getZhiwen_mac().replace(":", "");

                                            if (TextUtils.isEmpty(s1)) {
                                                continue;
                                            }
                                            if (f1.contains(s1)) {
                                                BluetoothSltEntity entity = new BluetoothSltEntity();
                                                entity.setType("f");
                                                entity.setCellName(doorListBean.getDoor_name()
                                                        + getContext().getString(R.string.finger));
                                                entity.setMac(s.getAddress());
                                                entity.setFalseMac(s1);
                                                // macName holds the identifier from the scan record,
                                                // not the device name. connect, exSearchAgain and
                                                // the receiver then make their name checks against
                                                // this value.
                                                entity.setMacName(f1);
                                                entity.setValidate(listXQ.getYxq_end());
                                                lBluetoothSltEntities.add(entity);
                                                return "";
                                            }
                                        }
                                    }

                                    if (listXQ.getDt_list() != null) {
                                        for (UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dtListBean : listXQ.getDt_list()) {
                                            String s1 = dtListBean.getDt_mac().replace(":", "");
                                            if (TextUtils.isEmpty(s1)) {
                                                continue;
                                            }
                                            if (f1.contains(s1)) {
                                                BluetoothSltEntity entity = new BluetoothSltEntity();
                                                entity.setType("f");
                                                entity.setCellName(dtListBean.getDt_name());
                                                entity.setMac(s.getAddress());
                                                entity.setMacName(f1);
                                                entity.setValidate(listXQ.getYxq_end());
                                                entity.setFalseMac(s1);
                                                lBluetoothSltEntities.add(entity);
                                                return "";
                                            }
                                        }
                                    }

                                    // Device fingerprint MACs, then the second fingerprint MACs,
                                    // in that order.
                                    if (listXQ.getDevice_list() != null) {
                                        for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : listXQ.getDevice_list()) {
                                            if (TextUtils.isEmpty(device.getZhiwen_mac())) {
                                                continue;
                                            }
                                            String s1 = device.getZhiwen_mac().replace(":", "");
                                            if (TextUtils.isEmpty(s1)) {
                                                continue;
                                            }
                                            if (f1.contains(s1)) {
                                                BluetoothSltEntity entity = new BluetoothSltEntity();
                                                entity.setType("f");
                                                entity.setCellName(device.getDt_name());
                                                entity.setMac(s.getAddress());
                                                entity.setMacName(f1);
                                                entity.setValidate(listXQ.getYxq_end());
                                                entity.setFalseMac(s1);
                                                lBluetoothSltEntities.add(entity);
                                                return "";
                                            }
                                        }
                                        for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : listXQ.getDevice_list()) {
                                            if (TextUtils.isEmpty(device.getZhiwen_mac2())) {
                                                continue;
                                            }
                                            String s1 = device.getZhiwen_mac2().replace(":", "");
                                            if (TextUtils.isEmpty(s1)) {
                                                continue;
                                            }
                                            if (f1.contains(s1)) {
                                                BluetoothSltEntity entity = new BluetoothSltEntity();
                                                entity.setType("f");
                                                entity.setCellName(device.getDt_name());
                                                entity.setMac(s.getAddress());
                                                entity.setMacName(f1);
                                                entity.setValidate(listXQ.getYxq_end());
                                                entity.setFalseMac(s1);
                                                lBluetoothSltEntities.add(entity);
                                                return "";
                                            }
                                        }
                                    }
                                    // Last resort: fingerprint devices from the member cell data,
                                    // named with that entry's own name.
                                    EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean cellInfo =
                                            com.norrano.elevator.util.Utils.currentCellElevatorInfo(mLiteOrmHelper);
                                    if (cellInfo != null && cellInfo.getZhiwen_macs() != null) {
                                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenDev
                                                zhiWenDev : cellInfo.getZhiwen_macs()) {
                                            String s1 = zhiWenDev.getZhiwen_mac().replace(":", "");
                                            if (TextUtils.isEmpty(s1)) {
                                                continue;
                                            }

                                            if (f1.contains(s1)) {
                                                BluetoothSltEntity entity = new BluetoothSltEntity();
                                                entity.setType("f");
                                                entity.setCellName(zhiWenDev.getName());
                                                entity.setMac(s.getAddress());
                                                entity.setMacName(f1);
                                                entity.setValidate(listXQ.getYxq_end());
                                                entity.setFalseMac(s1);
                                                lBluetoothSltEntities.add(entity);
                                                return "";
                                            }
                                        }
                                    }
                                }
                                return null;
                            }
                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The value is ignored. Each finished job lowers the pending count by
                            // one, and stopScanBluetooth waits for that count.
                            addSubSize(-1);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            // A job that throws is still counted as finished, so a failing match
                            // cannot hold the wait open until all 30 polls have run.
                            addSubSize(-1);
                        }
                    });
            // Counted after the job is subscribed. Its -1 arrives later on the main thread, after
            // the io-thread match.
            addSubSize(1);
        }
    };

    /**
     * Resolves the chosen scan result to the configured device it belongs to, in a fixed priority
     * order. On a match it records the ids for the success event and calls exSearchAgain. With no
     * match it shows a toast and hides the dialog.
     */
    public void connect(String mac, String macName) {
        // A local copy of the cell record, used for the null checks of the lists below.
        UserInfoBean.InfoBean.XiaoquInfoBean listXQ = this.listXQ;
        if (listXQ != null && listXQ.getDevice_list() != null) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : this.listXQ.getDevice_list()) {
                if (TextUtils.isEmpty(device.getBlue_mac())) continue;
                // Here and below, a device matches either by exact address or by the advertised
                // name containing its colon-stripped MAC. "ID" devices that advertise under a
                // different address are found this way.
                if (mac.equals(device.getBlue_mac()) || (macName != null && macName.contains(device.getBlue_mac().replace(":", "")))) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mCurrentDtId = "" + device.getDtId();
                    mRecordMac = device.getBlue_mac();
                    typeRecord = 1;
                    exSearchAgain();
                    return;
                }
            }
            // Finger MACs in device_list match only by exact address.
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : this.listXQ.getDevice_list()) {
                if (TextUtils.isEmpty(device.getFinger_mac())) continue;
                if (mac.equals(device.getFinger_mac())) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mRecordMac = mac;
                    typeRecord = 1;
                    mCurrentDtId = "" + device.getDtId();
                    exSearchAgain();
                    return;
                }
            }
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : this.listXQ.getDevice_list()) {
                if (TextUtils.isEmpty(device.getFinger_mac2())) continue;
                if (mac.equals(device.getFinger_mac2())) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mRecordMac = mac;
                    typeRecord = 1;
                    mCurrentDtId = "" + device.getDtId();
                    exSearchAgain();
                    return;
                }
            }
            // Keypad and fingerprint entries on device_list store the configured MAC, not the
            // scanned address, as mRecordMac. Each gets the device's dtId.
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : this.listXQ.getDevice_list()) {
                if (TextUtils.isEmpty(device.getKeypwd_mac())) continue;
                String s1 = device.getKeypwd_mac().replace(":", "");
                if (TextUtils.isEmpty(s1)) continue;
                if (mac.equals(device.getKeypwd_mac()) || (macName != null && macName.contains(s1))) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mRecordMac = device.getKeypwd_mac();
                    typeRecord = 1;
                    mCurrentDtId = "" + device.getDtId();
                    exSearchAgain();
                    return;
                }
            }
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : this.listXQ.getDevice_list()) {
                if (TextUtils.isEmpty(device.getKeypwd_mac2())) continue;
                String s1 = device.getKeypwd_mac2().replace(":", "");
                if (TextUtils.isEmpty(s1)) continue;
                if (mac.equals(device.getKeypwd_mac2()) || (macName != null && macName.contains(s1))) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mRecordMac = device.getKeypwd_mac2();
                    typeRecord = 1;
                    mCurrentDtId = "" + device.getDtId();
                    exSearchAgain();
                    return;
                }
            }
            // Fingerprint MACs, first and second, are the last kind checked on device_list.
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : this.listXQ.getDevice_list()) {
                if (TextUtils.isEmpty(device.getZhiwen_mac())) continue;
                String s1 = device.getZhiwen_mac().replace(":", "");
                if (TextUtils.isEmpty(s1)) continue;
                if (mac.equals(device.getZhiwen_mac()) || (macName != null && macName.contains(s1))) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mRecordMac = device.getZhiwen_mac();
                    typeRecord = 1;
                    mCurrentDtId = "" + device.getDtId();
                    exSearchAgain();
                    return;
                }
            }
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Device device : this.listXQ.getDevice_list()) {
                if (TextUtils.isEmpty(device.getZhiwen_mac2())) continue;
                String s1 = device.getZhiwen_mac2().replace(":", "");
                if (TextUtils.isEmpty(s1)) continue;
                if (mac.equals(device.getZhiwen_mac2()) || (macName != null && macName.contains(s1))) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mRecordMac = device.getZhiwen_mac2();
                    typeRecord = 1;
                    mCurrentDtId = "" + device.getDtId();
                    exSearchAgain();
                    return;
                }
            }
        }

        // Elevators come after all device_list kinds, so a MAC listed in both places resolves to
        // the device_list entry.
        for (int i = 0; listXQ != null && listXQ.getDt_list() != null && listXQ.getDt_list().size() > 0 && i < listXQ.getDt_list().size(); i++) {
            UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dtListBean = listXQ.getDt_list().get(i);
            if (mac.equals(dtListBean.getDt_mac())
                    || (macName != null && macName.contains(dtListBean.getDt_mac().replace(":", "")))) {
                connectingMac = mac;
                connectingMacName = macName;
                mCurrentDtId = dtListBean.getDt_id();
                mRecordMac = dtListBean.getDt_mac();
                typeRecord = 1;//默认是电梯
                exSearchAgain();
                return;
            }
        }
        // Door entries set typeRecord to 2 and store the door number used by the time order. The
        // door MAC is tested before the finger and fingerprint MACs of the same door.
        for (int i = 0; listXQ != null && listXQ.getDoor_list() != null && listXQ.getDoor_list().size() > 0 && i < listXQ.getDoor_list().size(); i++) {
            UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean = listXQ.getDoor_list().get(i);
            if (mac.equals(doorListBean.getDoor_mac())
                    || (macName != null && macName.contains(doorListBean.getDoor_mac().replace(":", "")))) {
                connectingMac = mac;
                connectingMacName = macName;
                mCurrentMenJinHao = doorListBean.getDoorNumber();
                mCurrentDtId = "" + doorListBean.getDoorId();
                mRecordMac = doorListBean.getDoor_mac();
                // 2 tags the success event as a door rather than an elevator.
                typeRecord = 2;
                exSearchAgain();
                return;
            }
            if (mac.equals(doorListBean.getFinger_mac())) {
                connectingMac = mac;
                connectingMacName = macName;
                mCurrentMenJinHao = doorListBean.getDoorNumber();
                mRecordMac = doorListBean.getFinger_mac();
                mCurrentDtId = "" + doorListBean.getDoorId();
                typeRecord = 2;
                exSearchAgain();
                return;
            }
            if (mac.equals(doorListBean.getZhiwen_mac())) {
                connectingMac = mac;
                connectingMacName = macName;
                mCurrentMenJinHao = doorListBean.getDoorNumber();
                mRecordMac = doorListBean.getZhiwen_mac();
                mCurrentDtId = "" + doorListBean.getDoorId();
                typeRecord = 2;
                exSearchAgain();
                return;
            }
        }
        // Keypad records carry their own type. A non-numeric type throws NumberFormatException
        // from parseInt.
        if (listXQ != null && listXQ.getKeypwd_data() != null) {
            for (UserInfoBean.InfoBean.XiaoquInfoBean.Keypwd keypwd : listXQ.getKeypwd_data()) {
                String s1 = keypwd.getKeypwd_mac().replace(":", "");
                if (TextUtils.isEmpty(s1)) continue;
                if (mac.equals(keypwd.getKeypwd_mac()) || (macName != null && macName.contains(s1))) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mRecordMac = keypwd.getKeypwd_mac();
                    // The record type for the success event is taken from the keypad entry itself.
                    typeRecord = Integer.parseInt(keypwd.getType());
                    mCurrentDtId = "" + keypwd.getDt_id();
                    exSearchAgain();
                    return;
                }
            }
        }
        // Member cell data is looked up only when nothing above matched. These entries set
        // typeRecord from their own type and leave mCurrentDtId as it was.
        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean cellInfo =
                com.norrano.elevator.util.Utils.currentCellElevatorInfo(mLiteOrmHelper);
        if (cellInfo != null && cellInfo.getFinger_macs() != null) {
            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerDev fingerDev : cellInfo.getFinger_macs()) {
                String s1 = fingerDev.getFinger_mac().replace(":", "");
                if (TextUtils.isEmpty(s1)) continue;
                // Finger devices from the member cell data are matched by address or by name.
                if (mac.equals(fingerDev.getFinger_mac()) || (macName != null && macName.contains(s1))) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mRecordMac = fingerDev.getFinger_mac();
                    typeRecord = fingerDev.getType();
                    exSearchAgain();
                    return;
                }
            }
        }
        if (cellInfo != null && cellInfo.getZhiwen_macs() != null) {
            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenDev zhiWenDev : cellInfo.getZhiwen_macs()) {
                String s1 = zhiWenDev.getZhiwen_mac().replace(":", "");
                if (TextUtils.isEmpty(s1)) continue;
                if (mac.equals(zhiWenDev.getZhiwen_mac()) || (macName != null && macName.contains(s1))) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mRecordMac = zhiWenDev.getZhiwen_mac();
                    typeRecord = zhiWenDev.getType();
                    exSearchAgain();
                    return;
                }
            }
        }
        if (cellInfo != null && cellInfo.getZhiwen_macs() != null) {
            for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenDev zhiWenDev : cellInfo.getZhiwen_macs()) {
                String s1 = zhiWenDev.getZhiwen_mac().replace(":", "");
                if (TextUtils.isEmpty(s1)) continue;
                if (mac.equals(zhiWenDev.getZhiwen_mac()) || (macName != null && macName.contains(s1))) {
                    connectingMac = mac;
                    connectingMacName = macName;
                    mRecordMac = zhiWenDev.getZhiwen_mac();
                    typeRecord = zhiWenDev.getType();
                    exSearchAgain();
                    return;
                }
            }
        }
        // Reached when the scanned device is not in any configured list. The search flags are not
        // cleared here.
        showToast(getContext().getString(R.string.device_data_no_match));
        hideProgressDialog();
    }

    /**
     * Drives the exchange after connecting. Broadcasts for any address other than connectingMac
     * are ignored, so replies from an earlier or other device cannot change this popup's state.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are only logged.
            if (TextUtils.isEmpty(intent.getAction())) {
                KLog.e(" -----------------   getAction = null ");
                return;
            }
            switch (intent.getAction()) {
                // GATT connected: the first command is chosen by the target's name.
                case ".LeProxy.ACTION_GATT_CONNECTED1": {
                    String action = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    // Only the address being connected is accepted. After release clears
                    // connectingMac, late events are dropped.
                    if (TextUtils.isEmpty(action) || !action.equals(connectingMac)) {
                        return;
                    }
                    KLog.e(" ACTION_GATT_CONNECTED  mac = " + action);
                    showProgressDialog(getContext().getString(R.string.opening));
                    // "XMT_M1" and "ID" devices get a command. Names also containing "U" start
                    // with the time order, the others with the open command. Any other name is
                    // disconnected at once.
                    if (connectingMacName.contains("XMT_M1") || connectingMacName.contains("ID")) {
                        if (connectingMacName.contains("U")) {
                            sendJiaoShi();
                        } else {
                            pswOpen();
                        }
                    } else {
                        release();
                    }
                }
                break;
                // Data reply: code, type and message describe the result of the last write.
                case ".LeProxy.ACTION_DATA_AVAILABLE": {
                    String action = intent.getStringExtra(".LeProxy.EXTRA_CODE");
                    String action1 = intent.getStringExtra(".LeProxy.EXTRA_TYPE");
                    String msg = intent.getStringExtra(".LeProxy.EXTRA_MESSAGE");
                    String mac = intent.getStringExtra(".LeProxy.EXTRA_ADDRESS");
                    // Replies from any address other than the current target are dropped.
                    if (TextUtils.isEmpty(mac) || !mac.equals(connectingMac)) {
                        return;
                    }
                    KLog.e(" ACTION_DATA_AVAILABLE  msg = " + msg);
                    KLog.e(" ACTION_DATA_AVAILABLE  code = " + action);
                    KLog.e(" ACTION_DATA_AVAILABLE  type = " + action1);
                    // A reply with no code is ignored and the connection stays open until the 10 s
                    // timeout.
                    if (action == null) {
                        return;
                    }
                    // Code "0" continues the exchange or ends it. One type answer is followed by
                    // the open command, the other makes the device's message be written back as a
                    // script. Any other type is final success.
                    if ("0".equals(action)) {
                        if ("设置密码和时间后".equals(action1)) {
                            KLog.e("connectingMacName=" + connectingMacName);
                            pswOpen();
                        } else if ("设置时间和密码".equals(action1)) {
                            sendPrivateScrit(msg);
                        } else {
                            // On success, the record id, type and MAC are posted as an
                            // "openVibrator" event, then the connection is released. Example tag:
                            // "12,2,AA:BB:CC:DD:EE:FF" for door id 12.
                            MainEvent mainEvent = new MainEvent();
                            mainEvent.setWhat("openVibrator");
                            mainEvent.setTag(mCurrentDtId + "," + typeRecord
                                    + "," + mRecordMac);
                            EventBus.getDefault().post(mainEvent);
                            release();
                            showToast(getContext().getString(R.string.operation_succ));
                        }
                    } else if ("1".equals(action)) {
                        release();
                        showToast(getContext().getString(R.string.operation_fail));
                    } else if ("7".equals(action)) {
                        sendJiaoShi();
                    } else {
                        // Any other code fails, and the device's own message is shown when it has
                        // one.
                        release();
                        showToast(TextUtils.isEmpty(msg) ? getContext().getString(R.string.operation_fail) : msg);
                    }
                }

                break;
            }
        }
    };

    /**
     * Ends the current attempt: disconnects, hides the dialog, resets every connection field and
     * both busy flags, cancels the connect timeout and re-arms the auto-open service.
     */
    private void release() {
        KLog.e(" release ------");
        // Must run before connectingMac is cleared below, because the disconnect needs the
        // address.
        mLeProxy.disconnect(connectingMac);
        hideProgressDialog();
        // An empty connectingMac makes the receiver ignore any late broadcasts from this device.
        connectingMac = "";
        connectingMacName = "";
        isConnecting = false;
        isSearching = false;
        mCurrentDtId = "";
        typeRecord = 1;
        mRecordMac = "";
        // Cancelling the timeout keeps it from firing a second release and a false timeout toast.
        if (rxSubscription2 != null) {
            rxSubscription2.unsubscribe();
        }
        openAutoOpenDoor();
    }

    /**
     * When auto-open is enabled, restarts the tracing service 10 s later. A newer call replaces an
     * earlier pending restart, so only one is ever scheduled.
     */
    private void openAutoOpenDoor() {
        if (mSpUtilsHelper.isAutoOpenDoor()) {
            if (rxSubscription3 != null) {
                rxSubscription3.unsubscribe();
            }
            // The delay covers the 10 s after a scan ends with no device found or after a
            // connection is released. onDismiss cancels a pending restart.
            rxSubscription3 = Observable.just("").delay(10, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The stop flag is cleared before starting, so the restarted service
                            // keeps running.
                            TraceServiceImpl.sShouldStopService = false;
                            DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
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
     * No view is supplied for click-to-dismiss; the close image and the downward swipe dismiss the
     * popup.
     */
    @Override
    public View getClickToDismissView() {
        return null;
    }

    /**
     * Tears down the Bluetooth path: the receiver, the scan timer, the result poll and the pending
     * service restart.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        // Called in QR mode too, where initBlue never registered the receiver.
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(mReceiver);
        // Cancels the 800 ms timer so stopScanBluetooth does not run after the popup is gone.
        if (rxSubscription != null) {
            rxSubscription.unsubscribe();
        }
        // If a scan is still running, it is stopped, and when auto-open is on the tracing service
        // is restarted at once, not after the 10 s delay.
        if (isSearching) {
            isSearching = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            if (mSpUtilsHelper.isAutoOpenDoor()) {
                TraceServiceImpl.sShouldStopService = false;
                DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
            }
        }
        // Cancels the result poll so showElevator cannot start a connection after dismissal.
        if (stopSub != null) {
            stopSub.unsubscribe();
        }

        // The delayed restart is cancelled. The service has already been restarted above if a scan
        // was interrupted.
        if (rxSubscription3 != null) {
            rxSubscription3.unsubscribe();
        }
    }
}
