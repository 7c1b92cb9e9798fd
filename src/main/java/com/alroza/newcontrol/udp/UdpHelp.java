/*
 * Drives a lift-control board and an attached face device over UDP. Each public command builds a
 * frame with UdpSendUtils and hands it to sendMsg or a sibling, which waits 50 ms on an IO thread
 * and then routes the frame to the face address, the control board or both, depending on the known
 * control version. Replies arrive on EventBus as UdpMsgEvent in receiverUdpMsg, which turns each
 * reply code into a MsgEvent and posts it back. Multi-step jobs (firmware upload, user-card
 * download, voice content, log reads and face transfers) keep their progress in instance fields.
 * The reply handler sends each next packet itself, so every such job has to be started through its
 * public entry method.
 */
package com.alroza.newcontrol.udp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alroza.newcontrol.common.CType;
import com.alroza.newcontrol.common.Constant;
import com.alroza.newcontrol.common.DoorType;
import com.alroza.newcontrol.common.FaceMode;
import com.alroza.newcontrol.common.TimeType;
import com.alroza.newcontrol.entity.AutoData;
import com.alroza.newcontrol.entity.ManagerCard;
import com.alroza.newcontrol.entity.MsgEvent;
import com.alroza.newcontrol.entity.UserCard;
import com.alroza.newcontrol.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * <p>
 * 描述：UDP相关
 */
public class UdpHelp {

    private final static String TAG = "UdpHelp";
    // 直达开启时间 5 * 100
    public static String DEFAULT_ZHIDA_TIME = "01F4";
    // 手动开启时间 30 * 100
    public static String DEFAULT_SHOUDONG_TIME = "0BB8";
    /**
     * Cached singleton. getInstance copies it from the UdpHelpBuild holder on first use, and the
     * reply handler calls private senders through it, so follow-up packets reuse the same progress
     * fields.
     */
    private static UdpHelp udpHelp = null;
    /**
     * Static and shared by all callers. It is filled once by getInstance from the first non-null
     * Context and then passed into most control-board frames built below.
     */
    static String phoneMac;
    /**
     * Created only by startClient. While it is null, isLife returns false and sendMsg starts a
     * client before queueing its frame.
     */
    private UdpClient udpClient;
    /**
     * Markers tested with contains on controlVersion. V3 and unrecognised versions select the
     * shorter ID-info layout in getIdInfoByHex, while V4 selects the longer one and is also
     * required before frames can be routed to the face address.
     */
    public final static String CONTROL_V1 = "V1";
    public final static String CONTROL_V3 = "V3";
    public final static String CONTROL_V4 = "V4";
    /**
     * Face versions are judged only by their first character; newControlFaceSync and setFaceInfo
     * compare it with these same values written as literals.
     */
    public final static String FACE_V4 = "4";
    public final static String FACE_V1 = "1";
    /**
     * Stays empty until setControlVersion receives a non-empty value. While it is empty, sendMsg
     * sends every frame to both the face address and the control board.
     */
    private String controlVersion = "";
    /**
     * Stays empty until setFaceVersion receives a non-empty value. Empty selects the older 226
     * face packet format and leaves the P: line out of setFaceInfo.
     */
    private String faceVersion = "";
    /**
     * Computed only by setIs8000C_V4. When true, frames that would go to the control board are
     * sent to the face address instead.
     */
    private boolean is8000C_V4 = false;

    /**
     * Returns the one shared instance. The first call with a usable Context also reads the phone
     * MAC used in control frames; calls made with a null Context before that leave phoneMac empty.
     */
    public static UdpHelp getInstance(Context content) {
        if (udpHelp == null)
            udpHelp = UdpHelpBuild.UDPHELP;
        if (TextUtils.isEmpty(phoneMac) && content != null) {
            phoneMac = UdpSendUtils.getPhoneMac(content);
        }
        return udpHelp;
    }

    /**
     * Registers with EventBus so that receiverUdpMsg is invoked for each posted UdpMsgEvent;
     * without this, no reply would advance any job.
     */
    private UdpHelp() {
        EventBus.getDefault().register(this);
    }

    /**
     * 是否正在运行
     *
     * @return
     */
    public boolean isLife() {
        // A missing client is reported the same as a stopped one, so callers treat both cases
        // alike and start a client.
        if (udpClient == null) {
            return false;
        }
        return udpClient.isRunning();
    }

    /**
     * 发送消息到控制板
     *
     * @param msg
     * @param isStop 为true时取消重发
     */
    private void sendMsg(byte[] msg, boolean... isStop) {
        // A stopped or missing client is started before the frame is queued, so callers need not
        // call startClient first.
        if (!isLife()) {
            Log.e(TAG, " isUdpLife ....  UDP 线程已死   ");
            startClient();
        }
        // Sending runs on an RxJava IO thread after a 50 ms delay. The mapped string is discarded
        // and errors are only printed, so callers learn the outcome solely from the EventBus reply
        // handled by receiverUdpMsg.
        Observable.just(msg)
                .delay(50, TimeUnit.MILLISECONDS)
                .map(new Function<byte[], String>() {
                    @Override
                    public String apply(byte[] bytes) throws Exception {
                        if (udpClient != null) {
                            // With no control version known, the frame goes to both the face
                            // address and the control board. The second send gets its own clone,
                            // so the two sends do not share one array.
                            if (TextUtils.isEmpty(controlVersion)) {
                                byte[] newBytes = bytes.clone();
                                udpClient.sendToFace(bytes);
                                udpClient.sendToNewControl(newBytes);
                            } else {
                                // Once a version is set, frames go to the face address only when
                                // setIs8000C_V4 found a V4 control version together with the
                                // server marker; otherwise they go to the control board.
                                if (is8000C_V4) {
                                    udpClient.sendToFace(bytes);
                                } else {
                                    udpClient.sendToNewControl(bytes);
                                }
                            }
                            // Only the first vararg counts. Passing true cancels the client's
                            // pending resend after this frame is handed over; the stop commands
                            // and firmware step two use this.
                            if (isStop != null && isStop.length > 0 && isStop[0]) {
                                udpClient.cancelResend();
                            }
                        }
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 发送消息到控制板，只发送一次
     *
     * @param msg
     */
    private void sendMsgSync(byte[] msg) {
        // Unlike sendMsg, this variant never sends to both targets and never cancels a resend: it
        // routes by is8000C_V4 alone. Paged or one-shot face traffic uses it, such as log pages,
        // face packets and the FTP and update commands, where a reply drives the next send.
        if (!udpClient.isRunning()) {
            Log.e(TAG, " isUdpLife ....  UDP 线程已死   ");
            startClient();
        }
        Observable.just(msg)
                .delay(50, TimeUnit.MILLISECONDS)
                .map(new Function<byte[], String>() {
                    @Override
                    public String apply(byte[] bytes) throws Exception {
                        if (udpClient != null) {
                            if (is8000C_V4) {
                                udpClient.sendToFace(bytes);
                            } else {
                                udpClient.sendToNewControl(bytes);
                            }
                        }
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 发送消息到人脸
     *
     * @param msg
     */
    private void sendMsgToFace(byte[] msg) {
        // Always targets the face address, whatever the control version, and otherwise follows the
        // same delayed IO-thread pattern as sendMsg.
        if (!udpClient.isRunning()) {
            Log.e(TAG, " isUdpLife ....  UDP 线程已死   ");
            startClient();
        }
        Observable.just(msg)
                .delay(50, TimeUnit.MILLISECONDS)
                .map(new Function<byte[], String>() {
                    @Override
                    public String apply(byte[] bytes) throws Exception {
                        if (udpClient != null) {
                            udpClient.sendToFace(bytes);
                        }
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 设置人脸IP
     *
     * @param ip
     */
    public void setFaceIp(String ip) {
        // Ignored until startClient has created the client. newControlSearchDev calls this with
        // the phone IP it is given.
        if (udpClient != null) {
            udpClient.setFaceIp(ip);
        }
    }

    /**
     * 询问人脸设备是否在线，收到回复后按 faceType 继续处理
     */
    private void newControlFaceSendOnline() {
        // The answer comes back as code EB with the online sub-code, and receiverUdpMsg then
        // performs whatever action faceType names. So faceType, and currentId or faceData where
        // needed, must be set before this call.
        sendMsg(UdpSendUtils.newControlFaceSendOnline());
    }

    /**
     * 固件升级开始
     *
     * @param code 验证码
     */
    public void newControlFirmUpdateOne(String code, byte[] data) {
        // Keeps the firmware image for the 80/02 reply branch, which splits it into 1024-byte
        // packets. That branch only runs after the caller also sends newControlFirmUpdateTwo.
        mFirmData = data;
        sendMsg(UdpSendUtils.newControlFirmUpdateOne(phoneMac, code));
    }

    /**
     * 固件升级准备接收
     *
     * @param code
     */
    public void newControlFirmUpdateTwo(String code) {
        // Passes true so that the pending resend is cancelled. The 80/02 reply then uploads from
        // mFirmData, so newControlFirmUpdateOne must have stored the image first.
        sendMsg(UdpSendUtils.newControlFirmUpdateTwo(phoneMac, code), true);
    }

    /**
     * 发升级数据
     */
    private void newControlFirmUpdateThree(int num, byte[] data) {
        // Sends one firmware packet: num is its index and data its bytes. It is called only from
        // the 80/02 and 80/03 reply branches, which compute the slice.
        if (!udpClient.isRunning())
            startClient();
        // Waits 200 ms rather than 50 before each packet. Unlike sendMsg, it never sends to both
        // targets when the control version is unknown.
        Observable.just(UdpSendUtils.newControlFirmUpdateThree(phoneMac, num, data))
                .delay(200, TimeUnit.MILLISECONDS)
                .map(new Function<byte[], String>() {
                    @Override
                    public String apply(byte[] bytes) throws Exception {
                        if (is8000C_V4) {
                            udpClient.sendToFace(bytes);
                        } else {
                            udpClient.sendToNewControl(bytes);
                        }
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 升级结果确认
     */
    private void newControlFirmUpdateFour() {
        // Final firmware step. The 80/03 branch sends it once the device asks for an index at or
        // beyond the packet total, and the 80/04 reply then clears the upload state.
        sendMsg(UdpSendUtils.newControlFirmUpdateFour(phoneMac));
    }


    /**
     * 搜索设备
     */
    public void newControlSearchDev(String id, String serverIp, String phoneIp) {
        // setIs8000C_V4 reads controlVersion, so the control version must be set before searching
        // for the face routing to turn on. serverIp is only scanned for the marker.
        setIs8000C_V4(serverIp);
        setFaceIp(phoneIp);
        // UdpClient.receivePort is embedded in the search frame, so any port change through
        // setReceiverPort must come before this call.
        sendMsg(UdpSendUtils.newControlSearchDev(id, UdpClient.receivePort, phoneMac));
    }

    /**
     * 获取控制板信息
     */
    public void newControlGetInfo() {
        sendMsg(UdpSendUtils.newControlGetInfo(phoneMac));
    }

    /**
     * 获取控制板时间
     */
    public void newControlGetTime() {
        sendMsg(UdpSendUtils.newControlGetTime(phoneMac));
    }

    /**
     * 设置控制板时间
     */
    public void newControlSetTime() {
        sendMsg(UdpSendUtils.newControlSetTime(phoneMac));
    }

    /**
     * 获取控制板版本信息
     */
    public void newControlGetVerInfo() {
        sendMsg(UdpSendUtils.newControlGetVerInfo(phoneMac));
    }

    /**
     * 获取可用房号列表
     *
     * @param floorNo 楼号
     */
    public void newControlGetNoRooms(int floorNo) {
        // The 26 reply decodes the room bitmap for the floor echoed in its first byte.
        sendMsg(UdpSendUtils.newControlGetNoRooms(phoneMac, floorNo));
    }

    /**
     * 设置名称
     *
     * @param name
     */
    public void newControlSetName(String name) {
        sendMsg(UdpSendUtils.newControlSetName(phoneMac, name));
    }

    /**
     * 设置wifi参数
     */
    public void newControlSetWifi(String wifiNet, String wifiMask, String wifiIp, String wifiPwd, String ssid) {
        sendMsg(UdpSendUtils.newControlSetWifi(phoneMac, wifiNet, wifiMask, wifiIp, wifiPwd, ssid));
    }

    /**
     * 设置IP网卡
     *
     * @param cardIp     IP地址
     * @param cardGetway 网关
     * @param cardMask   子网掩码
     */
    public void newControlSetNetCard(String cardIp, String cardGetway, String cardMask) {
        // The port field is fixed at 52222, the same value setFaceInfo writes into the face's H:
        // line.
        sendMsg(UdpSendUtils.newControlSetNetCard(phoneMac, cardIp, "52222", cardGetway, cardMask));
    }

    /**
     * 恢复出厂设置
     */
    public void newControlReset() {
        sendMsg(UdpSendUtils.newControlReset(phoneMac));
    }

    /**
     * 重启
     */
    public void newControlReboot() {
        sendMsg(UdpSendUtils.newControlReboot(phoneMac));
    }

    /**
     * 写SN
     *
     * @param sn
     */
    public void newControlWriteSN(String sn) {
        sendMsg(UdpSendUtils.newControlWriteSN(phoneMac, sn));
    }

    /**
     * 系统开关
     */
    public void newControlSysStop() {
        // Sent with true, so any pending resend is cancelled. The 18 reply reports 00 as switched
        // off and 01 as switched on.
        sendMsg(UdpSendUtils.newControlSysStop(phoneMac), true);
    }

    /**
     * 停止
     */
    public void newControlStop() {
        // Also cancels the pending resend after sending, like the system switch above.
        sendMsg(UdpSendUtils.newControlStop(phoneMac), true);
    }

    /**
     * 存储
     *
     * @param data
     */
    public void newControlStorage(String data) {
        sendMsg(UdpSendUtils.newControlStorage(phoneMac, data));
    }

    /**
     * 存储初始化
     */
    public void newControlStorageInit() {
        sendMsg(UdpSendUtils.newControlStorageInit(phoneMac));
    }

    private String getDevSN(int unitNo, int roomNo) {
        // All three numbers are added before any string is joined, so the result is the numeric
        // sum of unit, room and the current millisecond time, followed by "00". For example, unit
        // 2, room 3 and a clock of 1000 give "100500".
        return unitNo + roomNo + System.currentTimeMillis() + "00";
    }

    /**
     * 批量导入数据房间信息
     *
     * @param cardType 默认 NEIHU
     * @param doorType 默认 UNIT
     */
    public void newControlImportInfo(int unitNo, String ip, String sipName, String niceName, String tel,
                                     int floorNo, int roomNo, int voiceNo, String sip, String numStr,
                                     int direct, String time, CType cardType, DoorType doorType, int freeRun) {
        // Null card or door types fall back to NEIHU and UNIT, so the frame builder always
        // receives values.
        if (cardType == null) cardType = CType.NEIHU;
        if (doorType == null) doorType = DoorType.UNIT;
        sendMsg(UdpSendUtils.newControlImportInfo(phoneMac, getDevSN(unitNo, roomNo), ip, sipName, niceName, tel,
                floorNo, roomNo, voiceNo, sip, numStr, direct, time, cardType, doorType, freeRun));
    }

    /**
     * 读取ID信息
     *
     * @param num
     */
    public void newControlReadIDInfo(int num) {
        // The 2E reply is turned into readable text by getIdInfoByHex, whose layout depends on
        // controlVersion.
        sendMsg(UdpSendUtils.newControlReadIDInfo(phoneMac, num));
    }

    /**
     * 设置扇区密码
     *
     * @param num
     */
    public void newControlSetShanQuPwd(int num, String pwd) {
        sendMsg(UdpSendUtils.newControlSetShanQuPwd(phoneMac, num, pwd));
    }

    /**
     * 删除卡
     */
    public void newControlDelCard(int type, int areaNo, int floor, int room) {
        sendMsg(UdpSendUtils.newControlDelCard(phoneMac, type, areaNo, floor, room));
    }

    /**
     * 隐层
     *
     * @param status 为空时不发送
     */
    public void newControlPutRlc(int floor, int room, List<Integer> status) {
        // A null or empty status list returns without sending, so no reply event follows.
        if (status == null || status.isEmpty())
            return;
        sendMsg(UdpSendUtils.newControlPutRlc(phoneMac, floor, room, status));
    }

    /**
     * 读取故障码
     */
    public void newControlReadGZCode() {
        sendMsg(UdpSendUtils.newControlReadGZCode(phoneMac));
    }

    /**
     * 管理卡充值
     *
     * @param code
     */
    public String newControlManagerRechanger(String code) {
        // Always returns an empty string; the outcome arrives later as the 93 reply event.
        sendMsg(UdpSendUtils.newControlManagerRechanger(phoneMac, code));
        return "";
    }

    /**
     * 控制喇叭
     */
    public void newControlOpenOrCloseSound(boolean type) {
        // The flag is inverted on the wire: true sends 0 and false sends 1.
        sendMsg(UdpSendUtils.newControlOpenOrCloseSound(phoneMac, !type ? 1 : 0));
    }

    /**
     * 分层运行
     *
     * @param start 开始时间，格式 HH时mm分
     * @param end   结束时间，格式 HH时mm分
     */
    public void newControlSendRun(int floor, int runTime, String start, String end) {
        // The zone is forced to GMT+0 so that a time-only string parsed with this format gives its
        // offset from midnight without a local shift. After dividing by 1000, 08时30分 becomes 30600
        // seconds.
        SimpleDateFormat format = new SimpleDateFormat("HH时mm分", Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        // A time of day stays below 86400 seconds, well inside int range, so the cast keeps the
        // value.
        int startTime = (int) (Utils.string2Millis(start, format) / 1000L);
        int endTime = (int) (Utils.string2Millis(end, format) / 1000L);
        sendMsg(UdpSendUtils.newControlSendRun(phoneMac, floor, runTime, startTime, endTime));
    }

    /**
     * 禁用卡
     *
     * @param ids 禁用ID号
     */
    public void newControlNoCardsDisEnable(List<Integer> ids, int unitNo, int floorNo) {
        // Enabling and disabling cards share one frame builder and differ only in the flag string
        // passed; the 25 reply reports the outcome.
        sendMsg(UdpSendUtils.newControlNoCards(phoneMac, "AA", ids, unitNo, floorNo));
    }

    /**
     * 启用卡
     *
     * @param ids 启用ID号
     */
    public void newControlNoCardsEnable(List<Integer> ids, int unitNo, int floorNo) {
        sendMsg(UdpSendUtils.newControlNoCards(phoneMac, "55", ids, unitNo, floorNo));
    }

    /**
     * 禁用房号
     */
    public void newControlNoRoomsDisEnable(List<String> no, int unitNo, int floorNo) {
        // Room numbers follow the same pattern with their own pair of flag strings. The 1B reply
        // tells blocking from unblocking by its sub-code.
        sendMsg(UdpSendUtils.newControlNoRooms(phoneMac, "02", no, unitNo, floorNo));
    }

    /**
     * 启用房号
     */
    public void newControlNoRoomsEnable(List<String> no, int unitNo, int floorNo) {
        sendMsg(UdpSendUtils.newControlNoRooms(phoneMac, "01", no, unitNo, floorNo));
    }

    /**
     * 分层状态
     */
    public void newControlSetFenCengState(List<Integer> ids, int unitNo, int floorNo) {
        sendMsg(UdpSendUtils.newControlFenCengState(phoneMac, ids, unitNo, floorNo));
    }

    /**
     * 键盘时间
     *
     * @param type 为空时按直达时间
     * @param time
     */
    public void newControlSetKeyTime(TimeType type, int time) {
        // A null type falls back to ZhiDa; the 1D reply reports the result.
        if (type == null) type = TimeType.ZhiDa;
        sendMsg(UdpSendUtils.newControlSetKeyTime(phoneMac, type, time));
    }

    /**
     * 设置来访时间
     *
     * @param time
     */
    public void newControlSetVisitorTime(int time) {
        sendMsg(UdpSendUtils.newControlSetVisitorTime(phoneMac, time));
    }

    /**
     * 设置来访方式
     *
     * @param type
     */
    public void newControlSetVisitorRS485(int type) {
        sendMsg(UdpSendUtils.newControlSetVisitorRS485(phoneMac, type));
    }

    /**
     * 设置指纹RS485
     *
     * @param type
     */
    public void newControlSetFingerRS485(int type) {
        sendMsg(UdpSendUtils.newControlSetFingerRS485(phoneMac, type));
    }


    /**
     * 设置来访RS485类型
     *
     * @param type 0~255
     */
    public void newControlSetVisitorRS485Type(int type) {
        // Values outside 0 to 255 are dropped silently: no frame is sent and no reply event will
        // come.
        if (type < 0 || type > 255)
            return;
        sendMsg(UdpSendUtils.newControlSetVisitorRS485Type(phoneMac, type));
    }

    /**
     * 设置语音类型
     *
     * @param type 1~6
     */
    public void newControlSetSoundType(int type) {
        // Out-of-range values return without sending, so a caller waiting for a reply gets none.
        if (type > 6 || type < 1)
            return;
        sendMsg(UdpSendUtils.newControlSetSoundType(phoneMac, type));
    }

    /**
     * 音量
     *
     * @param type 1~10
     */
    public void newControlSetSound(int type) {
        // Volume outside 1 to 10 is dropped the same way, with no event.
        if (type > 10 || type < 1)
            return;
        sendMsg(UdpSendUtils.newControlSetSound(phoneMac, type));
    }

    /**
     * 语速
     *
     * @param type 1 ~ 10
     */
    public void newControlSetSpeed(int type) {
        // Speed outside 1 to 10 is dropped the same way, with no event.
        if (type > 10 || type < 1)
            return;
        sendMsg(UdpSendUtils.newControlSetSpeed(phoneMac, type));
    }

    /**
     * 自动开始结束
     *
     * @param autoData 自动数据
     * @param start    开始时间
     * @param end      结束时间
     */
    private void newControlStateAuto(List<AutoData> autoData, int start, int end) {
        sendMsg(UdpSendUtils.newControlStateAuto(phoneMac, autoData, start, end));
    }

    /**
     * 自动开始结束
     *
     * @param autoData 自动数据
     * @param start    开始时间
     * @param end      结束时间
     */
    public void newControlStateAuto(AutoData autoData, int start, int end) {
        // Wraps the single entry in a one-element list for the list-based builder; the 19 reply
        // reports the result.
        List<AutoData> autoDatas = new ArrayList<>();
        autoDatas.add(autoData);
        newControlStateAuto(autoDatas, start, end);
    }

    /**
     * 键盘开放
     *
     * @param ids     位 从1开始
     * @param unitNo  单元号
     * @param floorNo 楼号
     */
    public void newControlKaiFangLc(List<Integer> ids, int unitNo, int floorNo) {
        // ids are positions counted from 1; the 31 reply reports the result.
        sendMsg(UdpSendUtils.newControlKaiFangLc(phoneMac, ids, unitNo, floorNo));
    }

    /**
     * 开始下发用户卡
     */
    public void newControlSendUserCardStart(List<UserCard> list, int areaNo, int floor, int unit, DoorType type) {
        // Stores the list with its area, floor, unit and door type for the 81 reply branch, which
        // turns four cards at a time into hex. This call only sends the start frame. A new start
        // replaces the stored list and context.
        mCardInfoList = list;
        dyId = areaNo;
        lou = floor;
        area = unit;
        doorType = type;
        sendMsg(UdpSendUtils.newControlSendUserCardStart(phoneMac));
    }

    /**
     * 下发用户卡数据
     *
     * @param index 下标 第一次从0开始
     */
    private void newControlSendUserCard(int index, String cardData) {
        // index starts at 0 and counts packages of up to four cards. Only the 81 reply branch
        // calls this.
        sendMsg(UdpSendUtils.newControlSendUserCard(phoneMac, index, cardData));
    }

    /**
     * 用户卡 结束
     */
    private void newControlSendUserCardEnd() {
        sendMsg(UdpSendUtils.newControlSendUserCardEnd(phoneMac));
    }

    /**
     * 获取语音参数
     */
    public void newControlGetVoiceParameter() {
        sendMsg(UdpSendUtils.newControlGetVoiceParameter(phoneMac));
    }

    /**
     * 获取语音内容
     */
    public void newControlGetVoiceContents() {
        // Clears the read buffer and asks for packet 0. The 33/07 branch appends each reply and
        // requests packet 1 before decoding, so the two packets are handled in that order.
        currentIndex = 0;
        voiceContents = "";
        newControlGetVoiceContent();
    }

    /**
     * 获取当前包的语音内容
     */
    private void newControlGetVoiceContent() {
        sendMsg(UdpSendUtils.newControlGetVoiceContent(phoneMac, currentIndex));
    }

    /**
     * 增加语音信息
     */
    public void newControlSetSoundContents(List<String> datas) {
        // A null or empty list returns without sending.
        if (datas == null || datas.isEmpty())
            return;
        currentIndex = 0;
        StringBuilder data = new StringBuilder();
        for (String str : datas) {
            // Each entry takes one slot. An empty entry becomes a run of zeros, which the read
            // branch decodes back into an empty item.
            if (TextUtils.isEmpty(str)) {
                data.append("00000000000000000000000000000000000000000000000000000000000000000000000000000000");
            } else {
                data.append(UdpSendUtils.stringToHexStringByGb2312(str, 40));
            }
        }
        voiceContents = data.toString();
        // allPackage is the number of 2048-character packets, rounded up. For example, 2400
        // characters give two packets, the second holding 352.
        if (voiceContents.length() % 2048 == 0) {
            allPackage = voiceContents.length() / 2048;
        } else {
            allPackage = voiceContents.length() / 2048 + 1;
        }
        // Only the first packet is sent here. Each accepted 04 acknowledgement in the 33 reply
        // branch sends the next slice, chosen by currentIndex.
        newControlSetSoundContent(allPackage == 1 ? voiceContents : voiceContents.substring(0, 2048));
    }

    /**
     * 增加语音信息，不足2048位补0
     */
    private void newControlSetSoundContent(String data) {
        // Every packet goes out at exactly 2048 characters: a short final slice is padded with
        // '0', so 352 characters get 1696 zeros.
        StringBuilder builder = new StringBuilder(data);
        int len = data.length();
        if (len < 2048) {
            for (int i = len; i < 2048; i++) {
                builder.append("0");
            }
        }
        // currentIndex tells the device which packet this is. It is advanced by the reply handler,
        // not here.
        sendMsg(UdpSendUtils.newControlSetSoundContent(phoneMac, currentIndex, builder.toString()));
    }

    /**
     * 读系统日志
     */
    public void newControlReadLog() {
        // Starts a three-step read. Step 1 is sent here, then the 82 reply branch requests pages
        // with step 2 and finishes with step 3.
        newControlReadLog(1, 0);
    }

    /**
     * pakIndex is the last page index taken from a log reply, and packageIndex is its value at the
     * previous watchdog tick. The 6-second watchdog resends while the two stay equal.
     */
    private int pakIndex = 1;
    private int packageIndex = 1;
    /**
     * Resends left before the watchdog gives up; it is refilled to 10 whenever progress is seen.
     */
    private int reTimes = 10;
    /**
     * Watchdog subscription shared by system and timed log reads, so starting either read disposes
     * the other's watchdog.
     */
    private Disposable reTryDis;

    /**
     * type selects the step: 1 opens, 2 asks for page index, and 3 closes; other values send
     * nothing. Page requests use sendMsgSync, while steps 1 and 3 use sendMsg.
     */
    private void newControlReadLog(int type, int index) {
        switch (type) {
            case 1:
                sendMsg(UdpSendUtils.newControlReadLogOne(phoneMac));
                break;
            case 2:
                sendMsgSync(UdpSendUtils.newControlReadLogTwo(phoneMac, index));
                break;
            case 3:
                sendMsg(UdpSendUtils.newControlReadLogThree(phoneMac));
                break;
        }
    }

    /**
     * 读定时日志
     */
    public void newControlReadDtLog() {
        // Same three-step protocol as the system log. Reply 83 answers it, and it shares the
        // system log's page counters and watchdog.
        newControlReadDtLog(1, 0);
    }

    private void newControlReadDtLog(int type, int index) {
        switch (type) {
            case 1:
                sendMsg(UdpSendUtils.newControlReadDtLogOne(phoneMac));
                break;
            case 2:
                sendMsgSync(UdpSendUtils.newControlReadDtLogTwo(phoneMac, index));
                break;
            case 3:
                sendMsg(UdpSendUtils.newControlReadDtLogThree(phoneMac));
                break;
        }
    }

    /**
     * 用户卡充值
     *
     * @param uid
     */
    public String newControlUserRechange(String uid) {
        // Always returns an empty string; the result comes back as the 92 reply event.
        sendMsg(UdpSendUtils.newControlUserRechange(phoneMac, uid));
        return "";
    }

    /**
     * 外呼调试
     */
    public void newControlLcOutDebug() {
        sendMsg(UdpSendUtils.newControlLcOutDebug(phoneMac));
    }


    /////////////////////////////////人脸处理////////////////////////////////////

    private List<UserCard> mCardInfoList;
    /**
     * Firmware image set by newControlFirmUpdateOne and cleared by the 80/04 reply or by release.
     */
    private byte[] mFirmData;
    /**
     * Firmware packet total, and the packet index most recently requested by the device.
     */
    private int mFirmDataPackAllNum, mCurrentPackNum;

    // 固件分包长度、人脸分包长度
    private final int PACKAGE_LENGTH = 1024;
    /**
     * Face packets are 2048 characters of the faceData string, while firmware packets are 1024
     * bytes.
     */
    private final int PACKAGE_LENGTH2 = 2048;

    // 用户卡下发当前包下标、总包数
    private int mCurrentIndex = 0, mAllPackage = 0;

    // 发送什么类型
    private int faceType;
    // 人脸编号、删除ID
    private int currentId;
    /**
     * Area, floor and unit stored by newControlSendUserCardStart and passed to getCardHexString as
     * its area, building and arch arguments.
     */
    private int dyId, lou, area;
    // 传输当前包下标、总包数、剩余重传次数
    private int currentIndex = 0, allPackage = 0, repTime = 3;

    //下发模式 0普通 1 强制 2 替换
    private FaceMode sendModel = FaceMode.COMMON;

    // 用户卡门类型
    private DoorType doorType = DoorType.UNIT;
    /**
     * Face data waiting to be sent in 2048-character packets. It is set by the public
     * newControlFaceSync and cleared when a transfer ends or fails.
     */
    private StringBuilder faceData;
    /**
     * Hex text being uploaded or read back for voice content. currentIndex and allPackage are
     * shared between this voice job and the face transfer, so the two cannot run at the same time
     * without disturbing each other.
     */
    private String voiceContents;

    /**
     * Sorts the card's data entries in place by NO, ascending, before encoding, so the caller's
     * list order changes. The encoding itself depends on controlVersion.
     */
    public String getCardHexString(UserCard userCard, int areaId, int loudong, int archId, DoorType type) {
        if (userCard.getData() != null && !userCard.getData().isEmpty()) {
            Collections.sort(userCard.getData(), new Comparator<UserCard.Data>() {
                @Override
                public int compare(UserCard.Data data, UserCard.Data t1) {
                    int sub = data.getNO() - t1.getNO();
                    if (sub > 0) return 1;
                    else if (sub < 0) return -1;
                    return 0;
                }
            });
        }
        return UdpSendUtils.getCardHexString(userCard, areaId, loudong, archId, type, controlVersion);
    }

    /**
     * The encoding depends on the current controlVersion, so set the version before building
     * cards.
     */
    public String getManagerCardHexString(ManagerCard managerCard) {
        return UdpSendUtils.getManagerCardHexString(managerCard, controlVersion);
    }

    /**
     * 删除全部人脸
     */
    public void newControlDelAllFace() {
        // faceType 3 makes the online reply trigger a delete-all. The other public face methods
        // below use 1, 2, 5, 6 and 7 the same way.
        faceType = 3;
        newControlFaceSendOnline();
    }

    /**
     * Sent only from the online reply branch, which posts no event for it; the device's own reply
     * carries the result.
     */
    private void newControlFaceDelAll(String facePwd) {
        sendMsg(UdpSendUtils.newControlFaceDelAll(facePwd));
    }

    /**
     * 删除人脸By ID
     */
    public void newControlFaceDel(int faceId) {
        // currentId must be non-zero; when it is zero, the online reply branch posts an error
        // instead of deleting.
        faceType = 2;
        currentId = faceId;
        newControlFaceSendOnline();
    }

    private void newControlFaceDelById(int faceId) {
        sendMsg(UdpSendUtils.newControlFaceDelById(faceId));
    }

    /**
     * 断开人脸FTP
     */
    public void newControlCloseFTPFace() {
        faceType = 6;
        newControlFaceSendOnline();
    }

    private void newControlCloseFTP() {
        // Sent from the online reply branch when faceType is 6, routed by is8000C_V4.
        sendMsgSync(UdpSendUtils.newControlCloseFTPFace());
    }

    /**
     * 开启人脸FTP
     */
    public void newControlOpenFTPFace() {
        faceType = 5;
        newControlFaceSendOnline();
    }

    private void newControlOpenFTP() {
        sendMsgSync(UdpSendUtils.newControlOpenFTPFace());
    }

    /**
     * 离线升级
     */
    public void newControlUpdateFace() {
        faceType = 7;
        newControlFaceSendOnline();
    }

    private void newControlUpFace() {
        // The update file name passed to the builder is fixed.
        sendMsgSync(UdpSendUtils.newControlUpdateFace("face.apk"));
    }

    /**
     * 人脸数据
     *
     * @param packageIndex 第几包
     * @param allPackage   总包数
     * @param faceId       ID
     * @param faceData     人脸数据
     */
    private void newControlFaceSync(int packageIndex, int allPackage, int faceId, String faceData) {
        // Chooses the packet format by face version. An empty version, or one starting with
        // anything other than 4, uses the 226 format; a version starting with 4 uses the newer
        // format, which also carries the send mode.
        if (TextUtils.isEmpty(faceVersion)) {
            sendMsgSync(UdpSendUtils.newControlFaceSync226(packageIndex, allPackage, faceId, faceData));
        } else {
            if (faceVersion.substring(0, 1).equals("1")) {
                sendMsgSync(UdpSendUtils.newControlFaceSync226(packageIndex, allPackage, faceId, faceData));
            } else if (faceVersion.substring(0, 1).equals("4")) {
                // sendModel maps to 1 for FORCE, 2 for REPLACE and 0 for anything else.
                int model = 0;
                if (sendModel == FaceMode.FORCE) model = 1;
                else if (sendModel == FaceMode.REPLACE) model = 2;
                sendMsgSync(UdpSendUtils.newControlFaceSync(packageIndex, allPackage, faceId, model, faceData));
            } else {
                sendMsgSync(UdpSendUtils.newControlFaceSync226(packageIndex, allPackage, faceId, faceData));
            }
        }
    }

    /**
     * 下发人脸数据
     *
     * @param IdFaceData
     * @param id
     */
    public void newControlFaceSync(String IdFaceData, int id) {
        // Only stores the data and id; the transfer starts when the online reply arrives. A
        // currentId of 0 or null data then produces a data-empty event.
        faceData = new StringBuilder(IdFaceData);
        faceType = 1;
        currentId = id;
        newControlFaceSendOnline();
    }

    ///////////////////////////////////// 人脸 局域网相关 //////////////////////////////////////////

    /**
     * 设置人脸信息
     *
     * @param sn         人脸SN号
     * @param host       控制板IP地址
     * @param ssid       wifi 名称
     * @param wifiPwd
     * @param faceName   人脸内部SIP
     * @param faceSecret 人脸内部SIP秘钥
     * @param faceKey
     * @param cAddr      分控IP
     * @param cNet       分控网络
     * @param cMask
     */
    public void setFaceInfo(String sn, String host, String ssid, String wifiPwd, String faceName, String faceSecret, String faceKey, String cAddr, String cNet, String cMask, int cport) {
        // Builds CRLF-separated lines, each a tag letter and colon followed by fields joined with
        // '*'. S is the SN; H is the host with fixed port 52222; W is SSID and password; C is
        // mask, port, address and net, in that order; F is name, key and secret, in that order.
        StringBuffer faceInfo = new StringBuffer("S:");
        // S：SN号 H：控制板IP W：wifi名称和密码 C：分控 F：人脸内部SIP和内部SIP秘钥
        faceInfo.append(sn).append("\r\n")
                .append("H:").append(host).append("*").append("52222").append("\r\n")
                .append("W:").append(ssid).append("*").append(wifiPwd).append("\r\n")
                .append("C:").append(cMask).append("*").append(cport).append("*").append(cAddr).append("*").append(cNet).append("\r\n")
                .append("F:").append(faceName).append("*").append(faceKey).append("*").append(faceSecret).append("\r\n");
        // Versions that are empty or start with 1 add nothing. Only versions starting with 4 get
        // the extra P: line of fixed values.
        if (TextUtils.isEmpty(faceVersion) || faceVersion.substring(0, 1).equals("1")) {

        } else if (!TextUtils.isEmpty(faceVersion) && faceVersion.substring(0, 1).equals("4")) {
            faceInfo.append("P:").append("XMTFC").append("*").append("88888888").append("*").append("2121").append("\r\n");
        }
        // Sent straight to the face address; the outcome arrives as code 5346 or 5353.
        sendMsgToFace(UdpSendUtils.setFaceInfo(faceInfo.toString()));
    }

    /**
     * 恢复出厂
     */
    public void faceToReset(String facePwd) {
        // The outcome arrives as code 5A46 or 5A53.
        sendMsgToFace(UdpSendUtils.setFaceReset(facePwd));
    }

    /**
     * 获取人脸版本
     */
    public void getFaceFirmVersion() {
        // Answered by EB/A003, whose first four characters give the text length.
        sendMsgToFace(UdpSendUtils.getFaceFirmVersion());
    }

    /**
     * 获取呼梯状态。
     */
    public void getHTState() {
        // Answered by EB/A005.
        sendMsgToFace(UdpSendUtils.getHTState());
    }

    /**
     * 控制呼梯状态。
     */
    public void setHTOpenClose(boolean isOpen) {
        // Answered by EB/A004, which echoes the state byte.
        sendMsgToFace(UdpSendUtils.setHTOpenClose(isOpen));
    }

    /**
     * 人脸设备在线查询
     */
    public void faceSendOnline() {
        sendMsgToFace(UdpSendUtils.faceSendOnline());
    }

    /**
     * 收到的消息
     *
     * @param udpReadEvent
     */
    @Subscriber
    void receiverUdpMsg(UdpMsgEvent udpReadEvent) {
        // Events with no code are ignored. Each branch below builds at most one MsgEvent, and a
        // null event at the end means nothing is posted.
        if (udpReadEvent == null || TextUtils.isEmpty(udpReadEvent.getCode()))
            return;
        MsgEvent udpEvent = null;
        // Several branches queue the next frame of a multi-step job before the event is posted, so
        // those jobs advance without the caller once started.
        switch (udpReadEvent.getCode()) {
            case "00": {
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_Error");
                udpEvent.setMsg("校验错误");
                udpEvent.setSuccess(false);
                break;
            }
            case "10": // 搜索
            {
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_Search");
                udpEvent.setSuccess(true);
                udpEvent.setMsg("搜索完成");
                String str = udpReadEvent.getInfo();
                // The device MAC sits at characters 52 to 64 of the info hex and is regrouped into
                // colon-separated pairs, so A1B2C3D4E5F6 becomes A1:B2:C3:D4:E5:F6. Shorter info
                // gives an empty MAC.
                if (str.length() >= 64) {
                    String macStr = str.substring(52, 64);
                    StringBuffer macBuff = new StringBuffer();
                    macBuff.append(macStr.substring(0, 2)).append(":");
                    macBuff.append(macStr.substring(2, 4)).append(":");
                    macBuff.append(macStr.substring(4, 6)).append(":");
                    macBuff.append(macStr.substring(6, 8)).append(":");
                    macBuff.append(macStr.substring(8, 10)).append(":");
                    macBuff.append(macStr.substring(10, 12)).append("");
                    udpEvent.setDevMac(macBuff.toString());
                } else {
                    udpEvent.setDevMac("");
                }
                break;
            }
            case "11": // 查询设备信息
            {
                String str = udpReadEvent.getInfo();
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_Query");
                // 946 is the end of the last field queryDevInfo reads, so shorter replies are
                // refused before any slicing.
                if (TextUtils.isEmpty(str) || str.length() < 946) {
                    udpEvent.setMsg("获取失败");
                    udpEvent.setSuccess(false);
                    break;
                }
                udpEvent.setSuccess(true);
                udpEvent.setMsg("获取成功");
                Map<String, String> map = queryDevInfo(str);
                udpEvent.setMapInfo(map);
                break;
            }
            case "12": // 重启
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_Reboot");
                // Reboot and reset both count as successful only when isInfo79 is true.
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("重启成功");
                } else {
                    udpEvent.setSuccess(false);
                    udpEvent.setMsg("重启失败");
                }
                break;
            case "13": // 恢复出厂设置
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_Reset");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("已恢复出厂设置");
                } else {
                    udpEvent.setSuccess(false);
                    udpEvent.setMsg("恢复失败");
                }
                break;
            case "14": // 设置信息
            {
                // The sub-code is parsed as decimal; for 01 to 03 this equals the hex value. Any
                // other sub-code leaves udpEvent null, so nothing is posted.
                int code = Integer.parseInt(udpReadEvent.getNextCode());
                switch (code) {
                    case 0x01: // 设置名称
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_SetInfo_Name");
                        udpEvent.setSuccess(udpReadEvent.isInfo79());
                        break;
                    case 0x02: // 设置IP网卡
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_SetInfo_Net");
                        udpEvent.setSuccess(udpReadEvent.isInfo79());
                        break;
                    case 0x03: // Wifi
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_SetInfo_Wifi");
                        udpEvent.setSuccess(udpReadEvent.isInfo79());
                        break;
                }
                break;
            }
            case "15": { // 获取信息
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_GetInfo");
                String str = udpReadEvent.getInfo();
                // Needs 130 characters: software version at 0–50, hardware version at 50–100 and
                // SN at 100–130, each hex-decoded to text.
                if (TextUtils.isEmpty(str) || str.length() < 130) {
                    udpEvent.setMsg("获取失败");
                    udpEvent.setSuccess(false);
                    break;
                }
                udpEvent.setSuccess(true);
                udpEvent.setMsg("获取成功");
                String softVer = UdpSendUtils.hexStringToString(str.substring(0, 50));

                String hardVer = UdpSendUtils.hexStringToString(str.substring(50, 100));
                String sn = UdpSendUtils.hexStringToString(str.substring(100, 130));

                Map<String, String> sm = new HashMap<>();
                sm.put("SOFTVER", softVer);
                sm.put("HARDVER", hardVer);
                sm.put("SN", sn);

                udpEvent.setMapInfo(sm);
                break;
            }
            case "16": // 写SN
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_WriteSN");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("设置成功");
                    break;
                }
                udpEvent.setSuccess(false);
                udpEvent.setMsg("设置失败");
                break;
            // Reply 17 is accepted but posts no event.
            case "17": // 不发送事件
                break;
            case "18": // 系统开启关闭
            {
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_SET_STATE_Sys_Stop");
                String str = udpReadEvent.getInfo();
                // The info byte is the resulting state, 00 off and 01 on; anything else is
                // reported as a failure.
                if ("00".equals(str)) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("系统已关闭");
                } else if ("01".equals(str)) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("系统已开启");
                } else {
                    udpEvent.setSuccess(false);
                    udpEvent.setMsg("系统开关失败");
                }
                break;

            }
            case "19":  // 自动开启关闭
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_SET_STATE_Auto");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("设置成功");
                    break;
                }
                udpEvent.setSuccess(false);
                udpEvent.setMsg("设置失败");
                break;
            case "1A": { // 分层状态
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_SET_STATE_FenCeng");
                // On success the sub-code says which state was set; other sub-codes leave the
                // message unset.
                String str = udpReadEvent.getNextCode();
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    if ("00".equals(str)) {
                        udpEvent.setMsg("关闭分层成功");
                    } else if ("01".equals(str)) {
                        udpEvent.setMsg("开启分层成功");
                    }
                } else {
                    udpEvent.setSuccess(false);
                    udpEvent.setMsg("分层设置失败");
                }
                break;
            }
            case "1B":  // 禁用启用房号
            {
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_SET_STATE_NoRoomNum");
                // Sub-code 00 answers a block and 01 an unblock, each with its own success and
                // failure text.
                String str = udpReadEvent.getNextCode();
                if ("00".equals(str)) {
                    if (udpReadEvent.isInfo79()) {
                        udpEvent.setSuccess(true);
                        udpEvent.setMsg("屏蔽成功");
                    } else {
                        udpEvent.setSuccess(false);
                        udpEvent.setMsg("屏蔽失败");
                    }
                } else if ("01".equals(str)) {
                    if (udpReadEvent.isInfo79()) {
                        udpEvent.setSuccess(true);
                        udpEvent.setMsg("解蔽成功");
                    } else {
                        udpEvent.setSuccess(false);
                        udpEvent.setMsg("解蔽失败");
                    }
                } else {
                    udpEvent.setSuccess(false);
                    udpEvent.setMsg("操作失败");
                }
                break;
            }
            case "1C": // 设置时间 获取时间
            {
                // Sub-code 01 carries the board time as hex seconds, so 0000003C is 60 seconds; it
                // is turned into millis and formatted in this phone's default time zone. Sub-code
                // 02 acknowledges a set.
                String timeCode = udpReadEvent.getNextCode();
                // 获取时间
                if ("01".equals(timeCode)) {
                    udpEvent = new MsgEvent();
                    udpEvent.setCode("ORDER_GET_Time");
                    long mills = Long.parseLong(udpReadEvent.getInfo(), 16) * 1000;
                    SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String timeStr = simple.format(new Date(Long.parseLong(String.valueOf(mills))));
                    udpEvent.setMsg(timeStr);
                    break;
                } else if ("02".equals(timeCode)) {
                    udpEvent = new MsgEvent();
                    udpEvent.setCode("ORDER_SET_Time");
                    if (udpReadEvent.isInfo79()) {
                        udpEvent.setSuccess(true);
                        udpEvent.setMsg("设置时间成功");
                    } else {
                        udpEvent.setSuccess(false);
                        udpEvent.setMsg("设置时间失败");
                    }
                } else {
                    udpEvent = new MsgEvent();
                    udpEvent.setCode("ORDER_SET_Time");
                    udpEvent.setSuccess(false);
                    udpEvent.setMsg("操作失败");
                }
                break;
            }
            case "1D": // 按键时间设置
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_SET_KEY_Time");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("设置按键时间成功");
                    break;
                }
                udpEvent.setSuccess(false);
                udpEvent.setMsg("设置按键时间失败");
                break;
            case "1E": // 访客时间
            {
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_SET_VisitorTime");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("设置访客时间成功");
                    break;
                }
                udpEvent.setSuccess(false);
                udpEvent.setMsg("设置访客时间失败");
                break;
            }
            case "1F": // 来访设置
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_SET_VisitorRS485");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("设置成功");
                    break;
                }
                udpEvent.setMsg("设置失败");
                udpEvent.setSuccess(false);
                break;
            case "23": // 故障码，每一位对应一种故障
            {
                // Sub-code and info together form a 16-bit fault mask. Padding with leading zeros
                // keeps string position i mapped to bit 15 - i.
                String code = udpReadEvent.getNextCode() + udpReadEvent.getInfo();
                String bits = Integer.toString(Integer.parseInt(code, 16), 2);
                if (bits.length() < 16) {
                    for (int len = bits.length(); len < 16; len++) {
                        bits = "0" + bits;
                    }
                }
                StringBuilder builder = new StringBuilder();
                if ("0000".equals(code)) {
                    builder.append("没有故障").append("\n");
                } else {
                    // Bits are scanned from the least significant end. For example, 0005 gives
                    // 0000000000000101, so bits 0 and 2 list the EEPROM initialisation and write
                    // faults. Bit numbers past 12 reach the default branch and are skipped.
                    for (int i = bits.length() - 1; i > 0; i--) {
                        if ("1".equals(bits.substring(i, i + 1))) {
                            String fault;
                            switch (15 - i) {
                                case 0:
                                    fault = "EEPROM初始化故障";
                                    break;
                                case 1:
                                    fault = "EEPROM读故障";
                                    break;
                                case 2:
                                    fault = "EEPROM写故障";
                                    break;
                                case 3:
                                    fault = "EEPROM擦除故障";
                                    break;
                                case 4:
                                    fault = "Flash初始化故障";
                                    break;
                                case 5:
                                    fault = "Flash读故障";
                                    break;
                                case 6:
                                    fault = "Flash写故障";
                                    break;
                                case 7:
                                    fault = "Flash擦除故障";
                                    break;
                                case 8:
                                    fault = "WIFI初始化故障";
                                    break;
                                case 9:
                                    fault = "网络未连接";
                                    break;
                                case 10:
                                    fault = "IP冲突";
                                    break;
                                case 11:
                                    fault = "指纹RS485故障";
                                    break;
                                case 12:
                                    fault = "";
                                    break;
                                default:
                                    continue;
                            }
                            builder.append(fault).append("\n");
                        }
                    }
                }
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_GET_GZ_Code");
                udpEvent.setMsg("获取成功");
                udpEvent.setSuccess(true);
                udpEvent.setReadInfo(builder.toString());
                break;
            }
            case "24": { // 导入参数
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_Arg_Inport");
                boolean isScuess = udpReadEvent.isInfo79();
                udpEvent.setSuccess(isScuess);
                udpEvent.setMsg(isScuess ? "导入参数成功" : "导入参数失败");
                break;
            }
            case "25": // 禁用启用卡
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_SET_STATE_NoCardNum");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("设置成功");
                    break;
                }
                udpEvent.setSuccess(false);
                udpEvent.setMsg("设置失败");
                break;
            case "26": { // get no rooms
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_Get_No_Rooms");
                if (!TextUtils.isEmpty(udpReadEvent.getInfo())) {
                    // The first byte of info is the floor, and the next 16 bytes form a 128-room
                    // bitmap.
                    int floorNo = Integer.parseInt(udpReadEvent.getInfo().substring(0, 2), 16);
                    String info = udpReadEvent.getInfo().substring(2);
                    if (info.length() >= 32) {
                        StringBuilder reStr = new StringBuilder();
                        // Each byte's bits are written lowest first and right-padded to 8, so byte
                        // 05 becomes 10100000, marking rooms 1 and 3 of that byte.
                        for (int i = 0; i < 16; i++) {
                            String str = info.substring(i * 2, (i + 1) * 2);
                            int value = Integer.parseInt(str, 16);
                            str = Integer.toBinaryString(value);
                            str = new StringBuilder(str).reverse().toString();
                            int len = str.length();
                            for (int j = len; j < 8; j++) {
                                str += "0";
                            }
                            reStr.append(str);
                        }
                        List<String> roomsList = new ArrayList<>();
                        int len = reStr.length();
                        // A 1 at position i becomes floor-(i+1); floor 5 with the byte above gives
                        // 5-1 and 5-3.
                        for (int i = 0; i < len; i++) {
                            String rooms = reStr.charAt(i) + "";
                            if ("1".equals(rooms)) {
                                String unitData = floorNo + "-" + (i + 1);
                                roomsList.add(unitData);
                            }
                        }
                        udpEvent.setSuccess(true);
                        udpEvent.setMsg("获取成功");
                        udpEvent.setRoomsList(roomsList);
                        break;
                    }
                    // Short bitmap data, like empty info below, posts a failure with an empty
                    // list, so subscribers always receive a list.
                    udpEvent.setSuccess(false);
                    udpEvent.setMsg("获取失败");
                    udpEvent.setRoomsList(new ArrayList<String>());
                    break;
                }
                udpEvent.setSuccess(false);
                udpEvent.setMsg("获取失败");
                udpEvent.setRoomsList(new ArrayList<String>());
                break;
            }
            case "27": // 运行
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_Run");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("设置成功");
                    break;
                }
                udpEvent.setSuccess(false);
                udpEvent.setMsg("设置失败");
                break;
            case "2A": {// 键盘响应外呼
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_LC_OUT_DEBUG");
                boolean result = udpReadEvent.isInfo79();
                udpEvent.setSuccess(result);
                udpEvent.setMsg(result ? "发送成功" : "发送失败");
                break;
            }
            case "2D": // 删除卡
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_DEL_CARD");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("删除成功");
                    break;
                }
                udpEvent.setMsg("删除失败");
                udpEvent.setSuccess(false);
                break;
            case "2E": { // 读取ID信息
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_ID_DEBUG");
                udpEvent.setSuccess(true);
                udpEvent.setMsg("读取成功");
                udpEvent.setReadInfo(getIdInfoByHex(udpReadEvent.getInfo()));
                break;
            }
            case "31":  // 键盘开放
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_SET_STATE_KaiFang");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("设置成功");
                    break;
                }
                udpEvent.setSuccess(false);
                udpEvent.setMsg("设置失败");
                break;
            case "33": { // 语音
                udpEvent = new MsgEvent();
                // The event starts with an empty code. When another voice packet is still being
                // sent, the branch breaks early and this empty-code event is still posted.
                udpEvent.setCode("");
                String info = udpReadEvent.getInfo();
                // Sub-code 04 acknowledges one voice-content packet, and an info of 0079 or 0179
                // counts as accepted.
                if (!TextUtils.isEmpty(udpReadEvent.getNextCode()) && udpReadEvent.getNextCode().equals("04")) {
                    // 设置语音内容
                    if (!info.equals("0079") && !info.equals("0179")) {
                        udpEvent.setCode("ORDER_SET_STATE_YuYin04");
                        udpEvent.setSuccess(false);
                        udpEvent.setMsg("设置失败");
                    } else {
                        // Moves to the next packet. The last one is cut at the end of
                        // voiceContents and padded by newControlSetSoundContent, and the early
                        // break skips the currentIndex reset at the end of this case.
                        currentIndex++;
                        if (currentIndex < allPackage) {
                            // 继续发送下一包
                            if (currentIndex < allPackage - 1) {
                                newControlSetSoundContent(voiceContents.substring(currentIndex * 2048, (currentIndex + 1) * 2048));
                            } else {
                                newControlSetSoundContent(voiceContents.substring(currentIndex * 2048, voiceContents.length()));
                            }
                            break;
                        }
                        // All packets are in, so success is reported and currentIndex is reset to
                        // 0 below.
                        udpEvent.setCode("ORDER_SET_STATE_YuYin04");
                        udpEvent.setSuccess(true);
                        udpEvent.setMsg("设置成功");
                    }
                } else if (!TextUtils.isEmpty(info) && info.substring(0, 2).equals("06")) {
                    // 语音参数
                    udpEvent.setCode("ORDER_SET_STATE_YuYin06");
                    // Voice parameters: after the 06 marker, 79 means success, followed by four
                    // one-byte parameters and 120 bytes of values. Zero values are skipped and the
                    // rest joined with commas, so 05 00 0A gives "5,10".
                    if (info.substring(2, 4).equals("79")) {
                        udpEvent.setSuccess(true);
                        udpEvent.setMsg("设置成功");
                        String params = info.substring(4, 12);
                        int first = Integer.parseInt(params.substring(0, 2), 16);
                        int second = Integer.parseInt(params.substring(2, 4), 16);
                        int third = Integer.parseInt(params.substring(4, 6), 16);
                        int fourth = Integer.parseInt(params.substring(6, 8), 16);
                        StringBuilder builder = new StringBuilder();
                        String values = info.substring(12, 252);
                        int end = values.length() - 1;
                        for (int i = 0; i < end; i += 2) {
                            int value = Integer.parseInt(values.substring(i, i + 2), 16);
                            if (value > 0) {
                                builder.append(value).append(",");
                            }
                        }
                        // Drops the trailing comma left by the loop.
                        if (builder.length() > 0) {
                            builder.setLength(builder.length() - 1);
                        }
                        udpEvent.setReadInfo(first + "," + second + "," + third + "," + fourth);
                        udpEvent.setLog(builder.toString());
                        break;
                    }
                    udpEvent.setSuccess(false);
                    udpEvent.setMsg("设置失败");
                    break;
                } else if (TextUtils.isEmpty(info) || !info.substring(0, 2).equals("07")) {
                    // Any other reply, including empty info, is a plain acknowledgement judged by
                    // isInfo79.
                    udpEvent.setCode("ORDER_SET_STATE_YuYin");
                    if (udpReadEvent.isInfo79()) {
                        udpEvent.setSuccess(true);
                        udpEvent.setMsg("设置成功");
                    } else {
                        udpEvent.setMsg("设置失败");
                        udpEvent.setSuccess(false);
                    }
                    break;
                } else {
                    // 读取语音内容，共两包
                    udpEvent.setCode("ORDER_SET_STATE_YuYin07");
                    // Failure is preset, so a reply arriving while currentIndex is neither 0 nor 1
                    // is posted as a failure and the buffer is left unchanged.
                    udpEvent.setSuccess(false);
                    udpEvent.setMsg("设置失败");
                    // First packet: its four leading characters are dropped, the rest is kept and
                    // packet 1 is requested. The early break keeps currentIndex at 1.
                    if (currentIndex == 0) {
                        currentIndex = 1;
                        voiceContents = voiceContents + info.substring(4, info.length());
                        newControlGetVoiceContent();
                        break;
                    }
                    if (currentIndex != 1)
                        break;
                    voiceContents = voiceContents + info.substring(4, info.length());
                    StringBuilder builder = new StringBuilder();
                    int length = voiceContents.length();
                    // Splits the joined text into 80-character slots, removes every occurrence of
                    // 00 inside each and decodes the rest as GB2312. Each slot adds a comma, so an
                    // empty slot shows as an empty item; a trailing part shorter than 80 is
                    // ignored.
                    for (int i = 0; i < length; i += 80) {
                        int end = i + 80;
                        if (end <= length) {
                            String content = voiceContents.substring(i, end).replace("00", "");
                            if (!TextUtils.isEmpty(content)) {
                                builder.append(UdpSendUtils.hexStringToStringByGb2312(content));
                            } else {
                                builder.append("");
                            }
                            builder.append(",");
                        }
                    }
                    udpEvent.setReadInfo(builder.toString());
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("设置成功");
                    voiceContents = "";
                }
                // Reached only by paths without an early break, so a finished voice job leaves
                // currentIndex at 0 for the next one.
                currentIndex = 0;
                break;
            }
            case "80": { // 固件升级
                String nextCode = udpReadEvent.getNextCode();
                switch (nextCode) {
                    case "01": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_Firm_Update_One");
                        if (udpReadEvent.isInfo79()) {
                            udpEvent.setSuccess(true);
                            udpEvent.setMsg("准备好升级");
                        } else {
                            udpEvent.setSuccess(false);
                            udpEvent.setMsg("准备升级失败");
                        }
                        break;
                    }
                    case "02": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_Firm_Update_Two");
                        if (udpReadEvent.isInfo79()) {
                            // With no image stored, the failure is posted here and the method
                            // returns, bypassing the shared post at the end.
                            if (mFirmData == null || mFirmData.length == 0) {
                                udpEvent.setSuccess(false);
                                udpEvent.setMsg("本地升级文件为空");
                                EventBus.getDefault().post(udpEvent);
                                return;
                            }
                            // 分包
                            int len = mFirmData.length;
                            // The packet count is the image size over 1024, rounded up: 2500 bytes
                            // make three packets of 1024, 1024 and 452.
                            if (len % PACKAGE_LENGTH == 0)
                                mFirmDataPackAllNum = len / PACKAGE_LENGTH;
                            else
                                mFirmDataPackAllNum = len / PACKAGE_LENGTH + 1;
                            mCurrentPackNum = 0;
                            if (mFirmDataPackAllNum > 0) {
                                // Only packet 0 goes out now; the device asks for each further
                                // packet by index in its 03 replies.
                                if (mFirmDataPackAllNum == 1) {
                                    udpHelp.newControlFirmUpdateThree(0, mFirmData);
                                } else {
                                    byte[] datas = new byte[PACKAGE_LENGTH];
                                    System.arraycopy(mFirmData, 0, datas, 0, PACKAGE_LENGTH);
                                    udpHelp.newControlFirmUpdateThree(mCurrentPackNum, datas);
                                }
                                udpEvent.setSuccess(true);
                                udpEvent.setAllPackageNum(mFirmDataPackAllNum);
                                udpEvent.setCurrentPackageNum(mCurrentPackNum);
                                udpEvent.setMsg("升级中...");
                                break;
                            }
                            udpEvent.setSuccess(false);
                            udpEvent.setMsg("本地升级文件为空");
                            EventBus.getDefault().post(udpEvent);
                            return;
                        } else {
                            udpEvent.setSuccess(false);
                            udpEvent.setMsg("准备接收失败");
                        }
                        break;
                    }
                    case "03": {
                        udpEvent = new MsgEvent();
                        udpEvent.setSuccess(true);
                        udpEvent.setMsg("升级中...");
                        udpEvent.setCode("ORDER_Firm_Update_Three");
                        udpEvent.setAllPackageNum(mFirmDataPackAllNum);
                        udpEvent.setCurrentPackageNum(mCurrentPackNum);
                        // The device's info is the hex index of the packet it wants next. The
                        // event built above carries the counters as they stood before this reply.
                        int packNum = Integer.parseInt(udpReadEvent.getInfo(), 16);
                        if (packNum < 0)
                            break;
                        mCurrentPackNum = packNum;
                        Log.e(TAG, "mCurrentPackNum:= " + mCurrentPackNum);
                        if (mCurrentPackNum < mFirmDataPackAllNum) {
                            byte[] datas;
                            // The last packet holds only the remainder: with 2500 bytes, index 2
                            // copies 2500 - 2048 = 452 bytes from offset 2048.
                            if (mCurrentPackNum == mFirmDataPackAllNum - 1) {
                                datas = new byte[mFirmData.length - mCurrentPackNum * PACKAGE_LENGTH];
                            } else {
                                datas = new byte[PACKAGE_LENGTH];
                            }
                            System.arraycopy(mFirmData, mCurrentPackNum * PACKAGE_LENGTH, datas, 0, datas.length);
                            udpHelp.newControlFirmUpdateThree(mCurrentPackNum, datas);
                        } else {
                            // An index at or past the total means all packets were taken, so the
                            // confirmation step is sent.
                            udpHelp.newControlFirmUpdateFour();
                        }
                        break;
                    }
                    case "04": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_Firm_Update_Four");
                        // Clears the upload state whether the device reports success or failure.
                        mCurrentPackNum = mFirmDataPackAllNum = 0;
                        mFirmData = null;
                        boolean isGo = udpReadEvent.isInfo79();
                        udpEvent.setSuccess(isGo);
                        udpEvent.setMsg(isGo ? "升级完成..." : "升级失败");
                        break;
                    }
                    default:
                        // Unknown sub-codes post an empty MsgEvent.
                        udpEvent = new MsgEvent();
                        break;
                }
                break;
            }
            case "81": { // 用户卡下发
                String nextCode = udpReadEvent.getNextCode();
                switch (nextCode) {
                    case "01": // 开始
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_SendUserCardDataOne");
                        if (udpReadEvent.isInfo79()) {
                            if (mCardInfoList != null && !mCardInfoList.isEmpty()) {
                                StringBuilder builder = new StringBuilder();
                                int size = mCardInfoList.size();
                                // Cards go four per package, rounded up: 10 cards make three
                                // packages of 4, 4 and 2.
                                int num = size % 4 == 0 ? size / 4 : size / 4 + 1;
                                mCurrentIndex = 0;
                                for (int i = mCurrentIndex * 4; i < (mCurrentIndex + 1) * 4; i++) {
                                    if (i < size) {
                                        String data = getCardHexString(mCardInfoList.get(i), dyId, lou, area, doorType);
                                        // A card that encodes to empty text has its list position
                                        // recorded in the event's error list, so the caller can
                                        // report which entries failed to encode.
                                        if (TextUtils.isEmpty(data)) {
                                            List<Integer> errorIndex = udpEvent.getErrorIndex();
                                            if (errorIndex == null) {
                                                errorIndex = new ArrayList<>();
                                                errorIndex.add(i);
                                                udpEvent.setErrorIndex(errorIndex);
                                            } else {
                                                errorIndex.add(i);
                                            }
                                        }
                                        builder.append(data);
                                    }
                                }
                                mAllPackage = num;
                                // Sends package 0; each 03 reply then sends the next one.
                                udpHelp.newControlSendUserCard(mCurrentIndex, builder.toString());
                                udpEvent.setSuccess(true);
                                udpEvent.setMsg("开始下发...");
                            } else {
                                udpEvent.setSuccess(false);
                                udpEvent.setMsg("数据为空");
                            }
                            break;
                        }
                        udpEvent.setSuccess(false);
                        udpEvent.setMsg("下发失败");
                        break;
                    case "03": { // 下一包
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_SendUserCardDataTwo");
                        udpEvent.setAllPackageNum(mAllPackage);
                        udpEvent.setCurrentPackageNum(mCurrentIndex);
                        udpEvent.setMsg("下发中...");
                        // The event reports the index just confirmed, then the counter moves on.
                        // Once it reaches the total, or release has cleared the list, the end
                        // frame is sent instead.
                        mCurrentIndex++;
                        if (mCurrentIndex < mAllPackage && mCardInfoList != null) {
                            StringBuilder builder = new StringBuilder();
                            int size = mCardInfoList.size();
                            for (int i = mCurrentIndex * 4; i < (mCurrentIndex + 1) * 4; i++) {
                                if (i < size) {
                                    String data = getCardHexString(mCardInfoList.get(i), dyId, lou, area, doorType);
                                    if (TextUtils.isEmpty(data)) {
                                        List<Integer> errorIndex = udpEvent.getErrorIndex();
                                        if (errorIndex == null) {
                                            errorIndex = new ArrayList<>();
                                            errorIndex.add(i);
                                            udpEvent.setErrorIndex(errorIndex);
                                        } else {
                                            errorIndex.add(i);
                                        }
                                    }
                                    builder.append(data);
                                }
                            }
                            udpHelp.newControlSendUserCard(mCurrentIndex, builder.toString());
                        } else {
                            udpHelp.newControlSendUserCardEnd();
                        }
                        break;
                    }
                    case "04": // 结束
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_SendUserCardDataThree");
                        // Resets the counters whatever the outcome. The stored card list is kept
                        // until release or the next start.
                        mCurrentIndex = 0;
                        mAllPackage = 0;
                        udpEvent.setSuccess(udpReadEvent.isInfo79());
                        if (udpReadEvent.isInfo79()) {
                            udpEvent.setMsg("下发完成");
                            break;
                        }
                        udpEvent.setMsg("下发失败");
                        break;
                }
                break;
            }
            case "82":  // 读取系统日志
            {
                String recordInfo = udpReadEvent.getNextCode();
                if ("01".equals(recordInfo)) {
                    udpEvent = new MsgEvent();
                    udpEvent.setCode("ORDER_GET_LogOne");
                    udpEvent.setMsg("准备读取");
                    udpEvent.setSuccess(true);
                    // Asks for page 1 straight away and starts the watchdog below.
                    udpHelp.newControlReadLog(2, 1);

                    // Any earlier watchdog, including one from a timed-log read, is disposed, so
                    // only one runs.
                    if (reTryDis != null)
                        reTryDis.dispose();
                    // 每6秒检查一次，没有新包则重发当前包
                    reTryDis = Observable.interval(6000, 6000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .doOnNext(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    // Every 6 seconds, if pakIndex has not moved since the last
                                    // tick, page pakIndex is requested again and a retry is spent,
                                    // stopping once the budget reaches 0. If it moved, the budget
                                    // is refilled to 10 and the new index remembered.
                                    if (pakIndex == packageIndex) {
                                        reTimes--;
                                        udpHelp.newControlReadLog(2, pakIndex);
                                        if (reTimes <= 0) {
                                            if (reTryDis != null)
                                                reTryDis.dispose();
                                        }
                                    } else {
                                        reTimes = 10;
                                        packageIndex = pakIndex;
                                    }
                                }
                            }).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
                    break;
                } else if ("03".equals(recordInfo)) {
                    // Resets packageIndex to its starting value and stops the watchdog; pakIndex
                    // is left unchanged.
                    packageIndex = 1;
                    if (reTryDis != null)
                        reTryDis.dispose();

                    udpEvent = new MsgEvent();
                    udpEvent.setCode("ORDER_GET_LogThree");
                    udpEvent.setMsg("读取完成");
                    udpEvent.setSuccess(true);
                    break;
                }

                // Data pages start with 02, then eight hex characters of page index, then the log
                // codes. Any other start reports a failure and stops the watchdog.
                String str = udpReadEvent.getInfo();
                String aim = str.substring(0, 2);
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_GET_LogTwo");
                if ("02".equals(aim)) {
                    pakIndex = UdpSendUtils.hexStringToInt(str.substring(2, 10));
                    String codes = str.substring(10);
                    // Twelve F characters at positions 1–13 of the codes mark the end: the close
                    // step is sent, the watchdog stopped, and this page is not posted as a log
                    // entry.
                    if ("FFFFFFFFFFFF".equals(codes.substring(1, 13))) {
                        udpHelp.newControlReadLog(3, 0);
                        if (reTryDis != null)
                            reTryDis.dispose();
                        udpEvent.setMsg("读取中...");
                        udpEvent.setCurrentPackageNum(pakIndex);
                        break;
                    }
                    udpEvent.setLog(codes);
                    udpEvent.setSuccess(true);
                    // Asks for the page after the one received, so pages are read strictly one at
                    // a time.
                    pakIndex++;
                    udpHelp.newControlReadLog(2, pakIndex);
                    udpEvent.setMsg("读取中...");
                    udpEvent.setCurrentPackageNum(pakIndex);
                    break;
                } else {
                    udpEvent.setMsg("读取失败");
                    udpEvent.setSuccess(false);
                    if (reTryDis != null)
                        reTryDis.dispose();
                }
                break;
            }
            // Mirrors the 82 branch for the timed log and uses the same counters and watchdog
            // fields.
            case "83":  // 读取定时日志
            {
                String recordInfo = udpReadEvent.getNextCode();
                if ("01".equals(recordInfo)) {
                    udpEvent = new MsgEvent();
                    udpEvent.setCode("ORDER_GET_EE_LogOne");
                    udpEvent.setMsg("准备读取");
                    udpEvent.setSuccess(true);
                    udpHelp.newControlReadDtLog(2, 1);

                    if (reTryDis != null)
                        reTryDis.dispose();
                    // 每6秒检查一次，没有新包则重发当前包
                    reTryDis = Observable.interval(6000, 6000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .doOnNext(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    if (pakIndex == packageIndex) {
                                        reTimes--;
                                        udpHelp.newControlReadDtLog(2, pakIndex);
                                        if (reTimes <= 0) {
                                            if (reTryDis != null)
                                                reTryDis.dispose();
                                        }
                                    } else {
                                        reTimes = 10;
                                        packageIndex = pakIndex;
                                    }
                                }
                            }).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
                    break;
                } else if ("03".equals(recordInfo)) {
                    packageIndex = 1;
                    if (reTryDis != null)
                        reTryDis.dispose();

                    udpEvent = new MsgEvent();
                    udpEvent.setCode("ORDER_GET_EE_LogThree");
                    udpEvent.setMsg("读取完成");
                    udpEvent.setSuccess(true);
                    break;
                }

                String str = udpReadEvent.getInfo();
                String aim = str.substring(0, 2);
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_GET_EE_LogTwo");
                if ("02".equals(aim)) {
                    pakIndex = UdpSendUtils.hexStringToInt(str.substring(2, 10));
                    String codes = str.substring(10);
                    if ("FFFFFFFFFFFF".equals(codes.substring(1, 13))) {
                        udpHelp.newControlReadDtLog(3, 0);
                        if (reTryDis != null)
                            reTryDis.dispose();
                        udpEvent.setMsg("读取中...");
                        udpEvent.setCurrentPackageNum(pakIndex);
                        break;
                    }
                    udpEvent.setLog(codes);
                    udpEvent.setSuccess(true);
                    pakIndex++;
                    udpHelp.newControlReadDtLog(2, pakIndex);
                    udpEvent.setMsg("读取中...");
                    udpEvent.setCurrentPackageNum(pakIndex);
                    break;
                } else {
                    udpEvent.setMsg("读取失败");
                    udpEvent.setSuccess(false);
                    if (reTryDis != null)
                        reTryDis.dispose();
                }
                break;
            }
            case "92": { // 用户卡回调
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_UserCardRecharge");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("下发成功");
                } else {
                    udpEvent.setMsg("下发失败");
                    udpEvent.setSuccess(false);
                }

                break;
            }
            case "93": { // 管理卡回调
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_ManagerCardRecharge");
                if (udpReadEvent.isInfo79()) {
                    udpEvent.setSuccess(true);
                    udpEvent.setMsg("下发成功");
                } else {
                    udpEvent.setMsg("下发失败");
                    udpEvent.setSuccess(false);
                }

                break;
            }
            case "EB": {
                String str = udpReadEvent.getInfo();
                String nextCode = udpReadEvent.getNextCode();
                switch (nextCode) {
                    case "4146": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_CODE_DEL_ALL");
                        udpEvent.setMsg("删除失败");
                        udpEvent.setSuccess(false);
                        break;
                    }
                    case "4153": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_CODE_DEL_ALL");
                        udpEvent.setMsg("删除成功");
                        udpEvent.setSuccess(true);
                        break;
                    }
                    case "4446": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_CODE_DEL");
                        udpEvent.setMsg("删除失败");
                        udpEvent.setSuccess(false);
                        break;
                    }
                    case "4453": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_CODE_DEL");
                        udpEvent.setMsg("删除成功");
                        udpEvent.setSuccess(true);
                        break;
                    }
                    case "4646": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_CODE_MODEL");
                        udpEvent.setMsg("建模失败");
                        udpEvent.setSuccess(false);
                        break;
                    }
                    case "4647": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_CODE_ID_REP");
                        udpEvent.setMsg("人脸id重复");
                        udpEvent.setSuccess(false);
                        break;
                    }
                    case "4648": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_CODE_NO_MODEL");
                        udpEvent.setMsg("人脸id重复");
                        udpEvent.setSuccess(false);
                        break;
                    }
                    case "4653": {
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_CODE_MODEL");
                        udpEvent.setMsg("建模成功");
                        udpEvent.setSuccess(true);
                        break;
                    }
                    case "5246": { // 传输失败，重发所需包
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_CODE_SYNC");
                        // The device gives a needed packet number in the first four hex
                        // characters. One is subtracted to get the index to resend, clamped at 0,
                        // so 0003 gives index 2.
                        currentIndex = Integer.parseInt(str.substring(0, 4), 16) - 1;
                        if (currentIndex < 0)
                            currentIndex = 0;
                        Log.e(TAG, "人脸传输失败，所需包数：" + currentIndex);
                        // Resends at most repTime times in a row, and a success reply refills it
                        // to 3. When retries run out or the index is past the end, the transfer
                        // state is cleared and a failure posted.
                        if (currentIndex < allPackage && repTime > 0) {
                            repTime--;
                            udpEvent.setMsg("传输中...");
                            udpEvent.setSuccess(true);
                            udpEvent.setCurrentPackageNum(currentIndex);
                            udpEvent.setAllPackageNum(allPackage);
                            // A packet covers 2048 characters of faceData, or the tail if that
                            // would reach the end. Index 2 of 5000 characters sends characters
                            // 4096 to 5000.
                            if ((currentIndex + 1) * PACKAGE_LENGTH2 < faceData.length())
                                udpHelp.newControlFaceSync(currentIndex, allPackage, currentId, faceData.substring(currentIndex * PACKAGE_LENGTH2, (currentIndex + 1) * PACKAGE_LENGTH2));
                            else
                                udpHelp.newControlFaceSync(currentIndex, allPackage, currentId, faceData.substring(currentIndex * PACKAGE_LENGTH2));
                            break;
                        }
                        currentIndex = 0;
                        allPackage = 0;
                        faceData = null;
                        udpEvent.setMsg("传输失败");
                        udpEvent.setSuccess(false);
                        break;
                    }
                    case "5253": {
                        try {
                            udpEvent = new MsgEvent();
                            udpEvent.setCode("ORDER_FACE_CODE_SYNC");
                            // Here the first four hex characters give the next index to send. An
                            // index at or past allPackage ends the transfer and clears its state.
                            currentIndex = Integer.parseInt(str.substring(0, 4), 16);
                            udpEvent.setMsg("传输中...");
                            udpEvent.setSuccess(true);
                            udpEvent.setCurrentPackageNum(currentIndex);
                            udpEvent.setAllPackageNum(allPackage);
                            repTime = 3;
                            if (currentIndex < allPackage) {
                                if ((currentIndex + 1) * PACKAGE_LENGTH2 < faceData.length())
                                    udpHelp.newControlFaceSync(currentIndex, allPackage, currentId, faceData.substring(currentIndex * PACKAGE_LENGTH2, (currentIndex + 1) * PACKAGE_LENGTH2));
                                else udpHelp.newControlFaceSync(currentIndex, allPackage, currentId, faceData.substring(currentIndex * PACKAGE_LENGTH2));
                            } else {
                                currentIndex = 0;
                                allPackage = 0;
                                faceData = null;
                            }
                        } catch (Exception e) {
                            // Any exception, such as info shorter than four characters, replaces
                            // the event with a parse-error failure.
                            udpEvent = new MsgEvent();
                            udpEvent.setCode("ORDER_FACE_CODE_SYNC");
                            udpEvent.setSuccess(false);
                            udpEvent.setMsg("数据解析错误");
                            e.printStackTrace();
                        }
                        break;
                    }
                    case "A003": { // 版本
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_VERSION");
                        udpEvent.setMsg("获取失败");
                        udpEvent.setSuccess(false);
                        if (!TextUtils.isEmpty(str)) {
                            // The first four hex characters give the length of the version text in
                            // hex characters, so 000A means the next 10 characters are decoded.
                            // Shorter info keeps the failure preset above.
                            int length = Integer.parseInt(str.substring(0, 4), 16) + 4;
                            if (str.length() >= length) {
                                udpEvent.setReadInfo(UdpSendUtils.hexStringToString(str.substring(4, length)));
                                udpEvent.setMsg("获取成功");
                                udpEvent.setSuccess(true);
                            }
                        }
                        break;
                    }
                    case "A004": { // 控制呼梯状态
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("HT_SET_OPEN");
                        udpEvent.setMsg("设置失败");
                        udpEvent.setSuccess(false);
                        if (TextUtils.isEmpty(str) || str.length() < 2)
                            break;
                        udpEvent.setReadInfo(str.substring(0, 2));
                        udpEvent.setMsg("设置成功");
                        udpEvent.setSuccess(true);
                        break;
                    }
                    case "A005": { // 获取呼梯状态
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("HT_GET_STATE");
                        udpEvent.setMsg("获取失败");
                        udpEvent.setSuccess(false);
                        if (TextUtils.isEmpty(str) || str.length() < 2)
                            break;
                        // The first two characters are read as a decimal number: 0 means closed
                        // and any other value open.
                        int value = Integer.parseInt(str.substring(0, 2));
                        udpEvent.setReadInfo(value == 0 ? "关闭" : "开启");
                        udpEvent.setMsg("获取成功");
                        udpEvent.setSuccess(true);
                        break;
                    }
                    case "594553": { // 人脸设备在线，按类型继续
                        // faceType was set by the public face method that sent the online query.
                        // It is not cleared here, so it stays in force until another such call.
                        switch (faceType) {
                            case 1: { // 下发人脸数据
                                udpEvent = new MsgEvent();
                                udpEvent.setCode("ORDER_FACE_CODE");
                                // Splits faceData into 2048-character packets, rounded up, so 5000
                                // characters give three. Packet 0 is sent now, and later packets
                                // follow the 5253 replies.
                                if (faceData != null && currentId != 0) {
                                    int length = faceData.length();
                                    int num = length / PACKAGE_LENGTH2;
                                    if (length % PACKAGE_LENGTH2 != 0)
                                        num++;
                                    allPackage = num;
                                    currentIndex = 0;
                                    udpHelp.newControlFaceSync(0, num, currentId, num == 1 ? faceData.toString() : faceData.substring(0, PACKAGE_LENGTH2));
                                    udpEvent.setMsg("传输中...");
                                    udpEvent.setSuccess(true);
                                    udpEvent.setCurrentPackageNum(currentIndex);
                                    udpEvent.setAllPackageNum(allPackage);
                                    break;
                                }
                                udpEvent.setMsg("数据为空...");
                                udpEvent.setSuccess(false);
                                break;
                            }
                            case 2: // 删除人脸By ID
                                // No event is built on this path; the outcome arrives as the
                                // delete reply codes handled above.
                                if (currentId != 0) {
                                    udpHelp.newControlFaceDelById(currentId);
                                    break;
                                }
                                udpEvent = new MsgEvent();
                                udpEvent.setCode("ORDER_FACE_CODE_DEL");
                                udpEvent.setMsg("ID 不能为空");
                                udpEvent.setSuccess(false);
                                break;
                            case 3: // 删除全部人脸
                                // The delete-all frame is sent with no event posted now; its own
                                // reply carries the result.
                                udpHelp.newControlFaceDelAll("0000000000000000");
                                break;
                            case 5:
                                udpEvent = new MsgEvent();
                                udpEvent.setCode("ORDER_FACE_FTP_OPEN_CODE");
                                udpEvent.setMsg("正在开启FTP传输");
                                udpEvent.setSuccess(true);
                                udpHelp.newControlOpenFTP();
                                break;
                            case 6:
                                udpEvent = new MsgEvent();
                                udpEvent.setCode("ORDER_FACE_FTP_CLOSE_CODE");
                                udpEvent.setMsg("正在关闭FTP传输");
                                udpEvent.setSuccess(true);
                                udpHelp.newControlCloseFTP();
                                break;
                            case 7:
                                udpEvent = new MsgEvent();
                                udpEvent.setCode("ORDER_FACE_UP_UNLINE_CODE");
                                udpEvent.setMsg("离线升级已发送");
                                udpEvent.setSuccess(true);
                                udpHelp.newControlUpFace();
                                break;
                            // Any other faceType, including the initial 0, is reported as a type
                            // error.
                            default:
                                udpEvent = new MsgEvent();
                                udpEvent.setCode("ORDER_OTHER_Error");
                                udpEvent.setMsg("类型错误");
                                udpEvent.setSuccess(false);
                                break;
                        }
                        break;
                    }
                    default:
                        // Unknown EB sub-codes are reported as a failed transfer.
                        udpEvent = new MsgEvent();
                        udpEvent.setCode("ORDER_FACE_CODE");
                        udpEvent.setMsg("传输失败");
                        udpEvent.setSuccess(false);
                        break;
                }
                break;
            }
            // 8000C
            case "4F42": {
                // The face SN from the reply is passed through on the online event.
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_FACE_Online");
                udpEvent.setSuccess(true);
                udpEvent.setMsg("人脸设备在线");
                udpEvent.setFaceSN(udpReadEvent.getFaceSN());
                break;
            }
            case "5346": {
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_FACE_Info");
                udpEvent.setMsg("设置人脸信息失败");
                udpEvent.setSuccess(false);
                break;
            }
            case "5353": {
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_FACE_Info");
                udpEvent.setMsg("设置人脸信息成功");
                udpEvent.setSuccess(true);
                break;
            }
            case "5A46": {
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_FACE_RESET");
                udpEvent.setMsg("人脸设备恢复出厂失败");
                udpEvent.setSuccess(false);
                break;
            }
            case "5A53": {
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_FACE_RESET");
                udpEvent.setMsg("人脸设备恢复出厂成功");
                udpEvent.setSuccess(true);
                break;
            }
            // Any unlisted reply code is posted as a generic error.
            default:
                udpEvent = new MsgEvent();
                udpEvent.setCode("ORDER_OTHER_Error");
                udpEvent.setMsg("其他错误");
                udpEvent.setSuccess(false);
                break;
        }
        // udpEvent stays null after code 17, unknown 14 sub-codes, the face delete paths that only
        // send a follow-up frame, and 81 sub-codes other than 01, 03 and 04.
        if (udpEvent != null)
            EventBus.getDefault().post(udpEvent);
    }

    /**
     * Chooses the layout by controlVersion. V3 and unrecognised versions use the 226 layout, which
     * needs 492 characters; V4 uses the 300 layout, which needs 512. Text that is too short, or
     * fails to parse, yields the read-error text.
     */
    private String getIdInfoByHex(String str) {
        try {
            if (controlVersion.contains(CONTROL_V3)) {
                if (str.length() >= 492)
                    return getIdInfoByHex226(str);
            } else if (controlVersion.contains(CONTROL_V4)) {
                if (str.length() >= 512)
                    return getIdInfoByHex300(str);
            } else {
                if (str.length() >= 492)
                    return getIdInfoByHex226(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "读取错误";
    }

    /**
     * Reads fixed hex offsets from the card dump. Most fields are shown raw, a few flags are
     * compared with 55 or AA, and counts are converted from hex.
     */
    private String getIdInfoByHex226(String str) {
        StringBuilder builder = new StringBuilder();
        int subStart;
        int subEnd;
        // 剩余次数
        subStart = 0;
        subEnd = 4;
        builder.append("剩余次数:").append(str.substring(subStart, subEnd)).append("\n");
        // 防复制计数
        subStart = 4;
        subEnd = 8;
        builder.append("防复制计数:").append(str.substring(subStart, subEnd)).append("\n");
        // 计费卡
        subStart = 32;
        subEnd = 34;
        builder.append("计费卡:").append((str.substring(subStart, subEnd).equals("55") ? "是计费卡" : "不是计费卡")).append("\n");
        // 回收计数
        subStart = 34;
        subEnd = 40;
        // Six characters: the first hex digit is the recycle count and the remaining five the new
        // ID, so 312345 gives count 3 and ID 74565. A value of 00000 or FFFFF means the slot holds
        // no ID, and decoding stops.
        String sub2 = str.substring(subStart, subEnd);
        String sub2_o = "" + Integer.parseInt(sub2.substring(0, 1), 16);
        String sub2_t = sub2.substring(1);
        if ("00000".equals(sub2_t) || "FFFFF".equals(sub2_t))
            return "无此Id信息";
        String sub2_r = "" + Integer.parseInt(sub2_t, 16);
        builder.append("回收计数:").append(sub2_o).append("\n");
        builder.append("NewId:").append(sub2_r).append("\n");
        // 复制卡失效标志位
        subStart = 40;
        subEnd = 42;
        builder.append("复制卡失效标志位:").append((str.substring(subStart, subEnd).equals("AA") ? "是复制卡" : "不是复制卡")).append("\n");
        // 补卡失效标志位
        subStart = 42;
        subEnd = 44;
        builder.append("补卡失效标志位:").append((str.substring(subStart, subEnd).equals("AA") ? "无效" : "有效")).append("\n");
        // 补卡计数
        subStart = 44;
        subEnd = 46;
        builder.append("补卡计数:").append("" + Integer.parseInt(str.substring(subStart, subEnd), 16)).append("\n");
        // 时段标志
        subStart = 46;
        subEnd = 48;
        builder.append("时段标志:").append((str.substring(subStart, subEnd).equals("55") ? "限时段" : "不限时段")).append("\n");
        // 起始时间
        subStart = 48;
        subEnd = 54;
        builder.append("起始时间:").append(str.substring(subStart, subEnd)).append("\n");
        // 截止时间
        subStart = 54;
        subEnd = 60;
        builder.append("截止时间:").append(str.substring(subStart, subEnd)).append("\n");
        // 星期
        subStart = 60;
        subEnd = 62;
        builder.append("星期:").append(str.substring(subStart, subEnd)).append("\n");
        // 充值计数
        subStart = 62;
        subEnd = 66;
        builder.append("充值计数:").append(str.substring(subStart, subEnd)).append("\n");
        // 园区
        subStart = 66;
        subEnd = 72;
        builder.append("园区:").append(str.substring(subStart, subEnd)).append("\n");
        // 区域
        subStart = 72;
        subEnd = 74;
        builder.append("区域:").append(str.substring(subStart, subEnd)).append("\n");
        // 楼号
        subStart = 74;
        subEnd = 76;
        builder.append("楼号:").append(Integer.parseInt(str.substring(subStart, subEnd), 16)).append("\n");
        // 一共单元数
        subStart = 76;
        subEnd = 78;
        builder.append("一共单元数:").append(str.substring(subStart, subEnd)).append("\n");
        // 梯号
        subStart = 78;
        subEnd = 80;
        builder.append("梯号:").append(Integer.parseInt(str.substring(subStart, subEnd), 16)).append("\n");
        int startIndex;
        int endIndex;
        // Eight 18-character unit records run from offset 80 to 224; a record whose first byte is
        // 00 is skipped.
        for (int i = 0; i < 8; i++) {
            startIndex = 80 + 18 * i;
            endIndex = startIndex + 18;
            String units = str.substring(startIndex, endIndex);
            // 单元号
            String unitNO = units.substring(0, 2);
            if ("00".equals(unitNO))
                continue;
            // 户号
            String hh1 = "" + Integer.parseInt(units.substring(14, 16), 16);
            String hh2 = "" + Integer.parseInt(units.substring(16, 18), 16);
            if (hh1.length() == 1) hh1 = "0" + hh1;
            if (hh2.length() == 1) hh2 = "0" + hh2;
            builder.append("第" + (i + 1) + "单元").append("\n");
            // 单元号
            builder.append("单元号:").append(unitNO).append("  ");
            // 是否是计时卡
            builder.append("  是否计时卡").append(units.substring(2, 4).equals("55") ? "是" : "否");
            // 有效期截止日
            builder.append("  有效期截止:").append(units.substring(4, 12));
            // 直达方式
            builder.append("  直达方式:").append(units.substring(12, 14));
            // 房间号
            builder.append("  房间号:").append(hh1).append(hh2).append("\n");
        }
        builder.append("楼层信息：").append("\n");
        // 楼层参数 每梯32位
        startIndex = 224;
        // Eight 32-character floor records run from 224 to 480. All-zero records are skipped; the
        // rest are split into 30 characters of manual floors and 2 of direct floor.
        for (int i = 0; i < 8; i++) {
            int start = startIndex + 32 * i;
            int end = start + 32;
            String floor = str.substring(start, end);
            if ("00000000000000000000000000000000".equals(floor))
                continue;
            builder.append("第" + (i + 1) + "梯楼层数据").append("\n");
            builder.append("手动楼层：").append(floor.substring(0, 30));
            builder.append("  直达楼层：").append(floor.substring(30));
        }
        return builder.toString();
    }

    /**
     * Same approach as the 226 layout, but the fields after the anti-copy counter begin at offset
     * 8. It adds a user or manager card flag at 50, unit records from 52, and room fields before
     * the floor table.
     */
    private String getIdInfoByHex300(String str) {
        StringBuilder builder = new StringBuilder();
        int subStart;
        int subEnd;
        // 剩余次数
        subStart = 0;
        subEnd = 4;
        builder.append("剩余次数:").append(str.substring(subStart, subEnd)).append("\n");
        // 防复制计数
        subStart = 4;
        subEnd = 8;
        builder.append("防复制计数:").append(str.substring(subStart, subEnd)).append("\n");
        // 计费卡
        subStart = 8;
        subEnd = 10;
        builder.append("计费卡:").append((str.substring(subStart, subEnd).equals("55") ? "是计费卡" : "不是计费卡")).append("\n");
        // 回收计数
        subStart = 10;
        subEnd = 16;
        String sub2 = str.substring(subStart, subEnd);
        String sub2_o = "" + Integer.parseInt(sub2.substring(0, 1), 16);
        String sub2_t = sub2.substring(1);
        if ("00000".equals(sub2_t) || "FFFFF".equals(sub2_t))
            return "无此Id信息";
        String sub2_r = "" + Integer.parseInt(sub2_t, 16);
        builder.append("回收计数:").append(sub2_o).append("\n");
        builder.append("NewId:").append(sub2_r).append("\n");
        // 复制卡失效标志位
        subStart = 16;
        subEnd = 18;
        builder.append("复制卡失效标志位:").append((str.substring(subStart, subEnd).equals("AA") ? "是复制卡" : "不是复制卡")).append("\n");
        // 补卡失效标志位
        subStart = 18;
        subEnd = 20;
        builder.append("补卡失效标志位:").append((str.substring(subStart, subEnd).equals("AA") ? "无效" : "有效")).append("\n");
        // 补卡计数
        subStart = 20;
        subEnd = 22;
        builder.append("补卡计数:").append("" + Integer.parseInt(str.substring(subStart, subEnd), 16)).append("\n");
        // 时段标志
        subStart = 22;
        subEnd = 24;
        builder.append("时段标志:").append((str.substring(subStart, subEnd).equals("55") ? "限时段" : "不限时段")).append("\n");
        // 起始时间
        subStart = 24;
        subEnd = 30;
        builder.append("起始时间:").append(str.substring(subStart, subEnd)).append("\n");
        // 截止时间
        subStart = 30;
        subEnd = 36;
        builder.append("截止时间:").append(str.substring(subStart, subEnd)).append("\n");
        // 星期
        subStart = 36;
        subEnd = 38;
        builder.append("星期:").append(str.substring(subStart, subEnd)).append("\n");
        // 充值计数
        subStart = 38;
        subEnd = 42;
        builder.append("充值计数:").append(str.substring(subStart, subEnd)).append("\n");
        // 园区
        subStart = 42;
        subEnd = 48;
        builder.append("园区:").append(str.substring(subStart, subEnd)).append("\n");
        // 区域
        subStart = 48;
        subEnd = 50;
        builder.append("区域:").append(str.substring(subStart, subEnd)).append("\n");
        // 用户卡
        subStart = 50;
        subEnd = 52;
        builder.append("用户卡标志:").append((str.substring(subStart, subEnd).equals("AA") ? "用户卡" : "管理卡")).append("\n");
        int startIndex;
        int endIndex;
        // Eight 18-character records run from 52 to 196. Building, unit and lift are taken as two,
        // one and one characters of each record.
        for (int i = 0; i < 8; i++) {
            startIndex = 52 + 18 * i;
            endIndex = startIndex + 18;
            String units = str.substring(startIndex, endIndex);
            // 楼号
            String unitNO = units.substring(0, 2);
            if ("00".equals(unitNO))
                continue;
            builder.append("第" + (i + 1) + "梯").append("\n");
            // 楼号
            builder.append("楼号:").append(unitNO).append("   ");
            // 单元号
            builder.append("单元号:").append(units.substring(2, 3)).append("   ");
            // 梯号
            builder.append("梯号:").append(units.substring(3, 4)).append("   ");
            // 是否是计时卡
            builder.append("是否计时卡:").append(units.substring(4, 6).equals("55") ? "是" : "否");
            // 有效期截止日
            builder.append("   有效期截止:").append(units.substring(6, 14));
            // 直达方式
            builder.append("   直达方式:").append(units.substring(14, 16));
            // 负层直达
            builder.append("   负层直达:").append(units.substring(16, 18)).append("\n");
        }
        builder.append("房间对应的梯号：").append("\n");
        // Room-to-lift data at 196–204 and room numbers at 204–236 are shown raw.
        builder.append(str.substring(196, 204)).append("\n");
        builder.append("房间号：").append("\n");
        builder.append(str.substring(204, 236)).append("\n");
        startIndex = 236;
        builder.append("楼层信息：").append("\n");
        // Floor records run from 236 to 492. Here the last two characters, the direct floor, are
        // converted from hex, so 0A prints 10.
        for (int i = 0; i < 8; i++) {
            int start = startIndex + 32 * i;
            int end = start + 32;
            String floor = str.substring(start, end);
            if ("00000000000000000000000000000000".equals(floor))
                continue;
            builder.append("第" + (i + 1) + "梯楼层数据").append("\n");
            builder.append("手动楼层：").append(floor.substring(0, 30));
            builder.append("   直达楼层：").append(Integer.parseInt(floor.substring(30), 16)).append("\n");
        }
        return builder.toString();
    }

    /**
     * Decodes the 11 reply at fixed offsets; the caller has already checked that the length is at
     * least 946. Text fields are hex-decoded, IPs go through ipHexStringToIp, numbers are parsed
     * from hex, and AA flags read as disabled.
     */
    private Map<String, String> queryDevInfo(String str) {
        String t;
        Map<String, String> map = new HashMap<>();
        // 用户名
        t = str.substring(2, 52);
        map.put("USERNAME", UdpSendUtils.hexStringToString(t));
        // 密码
        t = str.substring(52, 102);
        map.put("USERPWD", UdpSendUtils.hexStringToString(t));
        // SN
        t = str.substring(102, 132);
        map.put("SN", UdpSendUtils.hexStringToString(t));
        // 时间
        t = str.substring(132, 140);
        map.put("TIME", t);
        // 扇区
        t = str.substring(140, 152);
        map.put("SECTOR", t);
        // 密钥
        t = str.substring(152, 164);
        map.put("KEY", t);
        // 设备名
        t = str.substring(164, 204);
        map.put("DEVNAME", UdpSendUtils.hexStringToStringByGb2312(t));
        // The unit number is three single bytes, shown raw and joined with hyphens.
        t = str.substring(212, 214) + "-" + str.substring(214, 216) + "-" + str.substring(216, 218);
        map.put("UNITNUM", t);
        // WIFISSID
        t = str.substring(258, 322);
        map.put("WIFISSID", UdpSendUtils.hexStringToString(t));
        // WIFIPWD
        t = str.substring(322, 386);
        map.put("WIFIPWD", UdpSendUtils.hexStringToString(t));

        // WIFIIP
        t = str.substring(386, 394);
        map.put("WIFIIP", UdpSendUtils.ipHexStringToIp(t));
        // WIFINET
        t = str.substring(394, 402);
        map.put("WIFINET", UdpSendUtils.ipHexStringToIp(t));
        // WIFINETMask
        t = str.substring(402, 410);
        map.put("WIFINETMASK", UdpSendUtils.ipHexStringToIp(t));
        t = str.substring(230, 238);
        map.put("CIP", UdpSendUtils.ipHexStringToIp(t));
        t = str.substring(238, 242);
        map.put("CPORT", "" + Integer.parseInt(t, 16));
        t = str.substring(242, 250);
        map.put("CGATEWAY", UdpSendUtils.ipHexStringToIp(t));
        t = str.substring(250, 258);
        map.put("CMASK", UdpSendUtils.ipHexStringToIp(t));

        t = str.substring(410, 418);
        map.put("FKBTL", "" + Integer.parseInt(t, 16));
        t = str.substring(418, 420);
        map.put("FKDZ", "" + Integer.parseInt(t, 16));
        t = str.substring(420, 422);
        map.put("FKXY", "" + Integer.parseInt(t, 16));
        t = str.substring(422, 430);
        map.put("LCBTL", "" + Integer.parseInt(t, 16));
        t = str.substring(430, 432);
        map.put("LCDZ", "" + Integer.parseInt(t, 16));
        t = str.substring(432, 434);
        map.put("LCXY", "" + Integer.parseInt(t, 16));
        t = str.substring(434, 442);
        map.put("DTBTL", "" + Integer.parseInt(t, 16));
        t = str.substring(442, 444);
        map.put("DTDZ", "" + Integer.parseInt(t, 16));
        t = str.substring(444, 446);
        map.put("DTXY", "" + Integer.parseInt(t, 16));
        t = str.substring(446, 454);
        map.put("CANBTL", "" + Integer.parseInt(t, 16));
        t = str.substring(454, 456);
        map.put("CANXY", "" + Integer.parseInt(t, 16));

        t = str.substring(456, 458);
        // AA means the feature is disabled (失效); any other byte counts as in force.
        map.put("TYBZ", ("AA".equals(t)) ? "失效" : "生效");
        t = str.substring(458, 460);
        map.put("XFBZ", ("AA".equals(t)) ? "失效" : "生效");
        t = str.substring(460, 462);
        map.put("XTGBBZ", ("AA".equals(t)) ? "失效" : "生效");
        t = str.substring(462, 478);
        map.put("ZDYXFS", t);
        t = str.substring(478, 494);
        map.put("ZDYXMS", t);
        t = str.substring(494, 622);
        map.put("ZDYXSD", t);
        t = str.substring(622, 878);
        map.put("ZDYXLC", t);

        t = str.substring(878, 880);
        map.put("FCBZ", ("AA".equals(t)) ? "失效" : "生效");
        t = str.substring(880, 912);
        map.put("FCLH", t);

        t = str.substring(912, 928);
        map.put("YJZS", t);

        // 屏蔽信息
        t = str.substring(928, 930);
        map.put("PBFJ", ("AA".equals(t)) ? "失效" : "生效");

        // 毫秒转秒，整秒时不带小数
        t = str.substring(930, 934);
        // Millisecond values are shown in seconds: a whole second prints as an integer, otherwise
        // with decimals. For example, 0BB8 (3000) prints 3秒 and 01F4 (500) prints 0.5秒.
        map.put("ZD", (Integer.parseInt(t, 16) == 0 || Integer.parseInt(t, 16) % 1000 == 0 ? String.valueOf(Integer.parseInt(t, 16) / 1000) : String.valueOf(Integer.parseInt(t, 16) / 1000.0)) + "秒");
        t = str.substring(934, 938);
        map.put("SD", (Integer.parseInt(t, 16) == 0 || Integer.parseInt(t, 16) % 1000 == 0 ? String.valueOf(Integer.parseInt(t, 16) / 1000) : String.valueOf(Integer.parseInt(t, 16) / 1000.0)) + "秒");
        t = str.substring(942, 946);
        map.put("FACETIME", (Integer.parseInt(t, 16) == 0 || Integer.parseInt(t, 16) % 1000 == 0 ? String.valueOf(Integer.parseInt(t, 16) / 1000) : String.valueOf(Integer.parseInt(t, 16) / 1000.0)) + "秒");
        t = str.substring(938, 942);
        // This field at 938–942 is already in seconds and is printed without conversion.
        map.put("FK", Integer.parseInt(t, 16) + "秒");
        return map;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Only clears the client's running flag, keeping the client object, so startClient can set
        // it running again. Stored firmware and card lists are dropped and the log watchdog
        // stopped.
        if (udpClient != null)
            udpClient.setRunning(false);
        mFirmData = null;
        mCardInfoList = null;
        if (reTryDis != null) {
            reTryDis.dispose();
            reTryDis = null;
        }
    }

    /**
     * 设置控制板版本
     *
     * @param controlVersion
     */
    public void setControlVersion(String controlVersion) {
        // An empty version leaves the stored one unchanged but still resets Constant.DEFAULT_FACE,
        // and a non-V4 version does the same after storing. Call setIs8000C_V4 after this, since
        // it reads controlVersion.
        if (TextUtils.isEmpty(controlVersion)) {
            Constant.DEFAULT_FACE = "XMTFC";
            return;
        }
        this.controlVersion = controlVersion;
        if (!controlVersion.contains(CONTROL_V4))
            Constant.DEFAULT_FACE = "XMTFC";
    }

    /**
     * 设置人脸版本
     *
     * @param faceVersion
     */
    public void setFaceVersion(String faceVersion) {
        // Empty values are ignored, so once set, a face version cannot be cleared through this
        // setter.
        if (TextUtils.isEmpty(faceVersion))
            return;
        this.faceVersion = faceVersion;
    }

    public String getControlVersion() {
        return controlVersion;
    }

    public String getFaceVersion() {
        return faceVersion;
    }

    /**
     * 设置是否是8000C_v4模块
     *
     * @param str
     */
    public void setIs8000C_V4(String str) {
        // True only when the stored control version contains V4 and str contains the server
        // marker. With an empty control version it is always false, and sendMsg then sends to both
        // targets.
        is8000C_V4 = (!TextUtils.isEmpty(controlVersion) && controlVersion.contains(CONTROL_V4)
                && !TextUtils.isEmpty(str) && str.contains("JT_8000C"));
    }

    public void setReceiverPort(int receiverPort) {
        // Sets a static port on UdpClient, so it applies to every frame built afterwards,
        // including the search frame.
        UdpClient.receivePort = receiverPort;
    }

    public void startClient() {
        // A new client is run on a fresh cached thread pool. A client whose running flag is off is
        // switched on and submitted to another fresh pool.
        if (udpClient == null) {
            udpClient = new UdpClient();
            Executors.newCachedThreadPool().execute(udpClient);
        }
        if (!udpClient.isRunning()) {
            udpClient.setRunning(true);
            Executors.newCachedThreadPool().execute(udpClient);
        }
    }

    /**
     * 静态内部类持有单例，延迟加载
     */
    private static class UdpHelpBuild {
        /**
         * Built when UdpHelpBuild is first touched, which the JVM does once under its
         * class-initialisation lock, so concurrent getInstance calls see one instance.
         */
        private static UdpHelp UDPHELP = new UdpHelp();
    }

    public void setSendModel(FaceMode sendModel) {
        // Read when the next face packet is built for a face version starting with 4; other
        // versions ignore it.
        this.sendModel = sendModel;
    }
}
