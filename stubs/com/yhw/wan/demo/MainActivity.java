// Stand-in for the device vendor's protocol library (com.yhw.wan.demo.MainActivity): builds the
// text commands LeProxy sends to the Bluetooth elevator devices and the QR payloads QRCodeUtil
// shows. Commands are "$TAG,field,...*CS\r\n" frames (CS: XOR of the bytes between "$" and "*",
// two hex digits), the same frame the devices answer with. verificationSign is the vendor's
// licence check: this stand-in has no licence and always refuses.
package com.yhw.wan.demo;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MainActivity {

    private static final Map<String, String> RES_TYPES = new HashMap<>();

    static {
        RES_TYPES.put("KTZL", "开梯");
        RES_TYPES.put("KTZN", "开梯");
        RES_TYPES.put("YHGX", "更新用户");
        RES_TYPES.put("GSGX", "挂失更新");
        RES_TYPES.put("SCXX", "删除用户");
        RES_TYPES.put("XGMM", "修改密码");
        RES_TYPES.put("SZCZ", "设置操作");
        RES_TYPES.put("LYKG", "蓝牙开关");
        RES_TYPES.put("DQJL", "卡扣记录");
        RES_TYPES.put("ZKKB", "制卡设备询问");
        RES_TYPES.put("ZKKD", "制卡设备写入数据");
        RES_TYPES.put("OBIF", "读取设备信息");
        RES_TYPES.put("GJSJ", "程序升级");
        RES_TYPES.put("SETB", "设置时间和密码");
        RES_TYPES.put("YHZC", "指静脉用户注册");
        RES_TYPES.put("WYZC", "物业端注册静脉信息");
        RES_TYPES.put("GXXX", "静脉更新");
        RES_TYPES.put("SCJM", "删除静脉");
        RES_TYPES.put("ZCWC", "静脉注册完成");
        RES_TYPES.put("JMXX", "静脉信息传输");
        RES_TYPES.put("JMJS", "静脉信息接受");
    }

    /** The licence check. No licence can be had for this stand-in, so it always refuses. */
    public String verificationSign(Context context, String appKey) {
        return "false";
    }

    /**
     * Names the reply type of a "$RETN,TAG,..." (or "$TAG,...") frame head; an unknown tag is
     * returned as it is.
     */
    public static String getResType(String head) {
        if (head == null) return "";
        String[] parts = head.replace("$", "").split(",");
        String tag = parts.length > 1 && "RETN".equals(parts[0]) ? parts[1] : parts[0];
        String type = RES_TYPES.get(tag);
        return type == null ? tag : type;
    }

    public static String openOrderStr(String doorType, String floor, String cellPsw, String bPsw, int isDisabled, String roomNum) {
        return frame("KTZL", doorType, floor, cellPsw, bPsw, isDisabled, roomNum);
    }

    public static String newOpenOrderStr(String doorType, String floor, String userId, String cellPsw, String bPsw, String isDisabled, String roomNum) {
        return frame("KTZN", doorType, floor, userId, cellPsw, bPsw, isDisabled, roomNum);
    }

    public static String putNewControlKakouRegister(String phoneMac, String newId) {
        return frame("YHGX", phoneMac, newId);
    }

    public static String putReportLoss(String phoneMac, String oldPhoneMac) {
        return frame("GSGX", phoneMac, oldPhoneMac);
    }

    /** user: the phone address, or ",password" */
    public static String putDelUserInfo(String user) {
        return frame("SCXX", user);
    }

    public static String putSetting(String range, String second) {
        return frame("SZCZ", range, second);
    }

    public static String putOpenAndClose() {
        return frame("LYKG");
    }

    /** pwds: "new,old" */
    public static String updateQ2Pwd(String pwds) {
        return frame("XGMM", pwds);
    }

    public static String getKakouRecord(String from, String to) {
        return frame("DQJL", from, to);
    }

    public static String getKakouRecord1() {
        return frame("DQJL");
    }

    public static String getNewKakouRead() {
        return frame("ZKKB");
    }

    public static String getNewKakouWrite(String data) {
        return frame("ZKKD", data);
    }

    public static String infoOrder() {
        return frame("OBIF");
    }

    public static String getUpdateOrder1() {
        return frame("GJSJ", 1);
    }

    public static String getUpdateOrder2() {
        return frame("GJSJ", 2);
    }

    public static String getUpdateOrder4() {
        return frame("GJSJ", 4);
    }

    public static String sendTimeAndScrit(String script) {
        return frame("SETB", script);
    }

    /** mode: "YHZC" (user registers) or "WYZC" (property office registers) */
    public static String getVeinRegisterString(String newId, String floors, String lcqx, Boolean sjxz, Boolean direct, Boolean manager,
                                               String yxqStart, String yxqEnd, String timeStart, String timeEnd, String weeks,
                                               String veinId, String mode, int isDisabled) {
        return frame(mode, newId, floors, lcqx, flag(sjxz), flag(direct), flag(manager), yxqStart, yxqEnd, timeStart, timeEnd,
                weeks, veinId, isDisabled);
    }

    public static String getVeinUpdateString(String newId, String floors, String lcqx, Boolean sjxz, Boolean direct, Boolean manager,
                                             String yxqStart, String yxqEnd, String timeStart, String timeEnd, String weeks,
                                             String veinId, int isDisabled) {
        return frame("GXXX", newId, floors, lcqx, flag(sjxz), flag(direct), flag(manager), yxqStart, yxqEnd, timeStart, timeEnd,
                weeks, veinId, isDisabled);
    }

    public static String getVeinDelString(String veinId) {
        return frame("SCJM", veinId);
    }

    public static String getVeinRegOkString(boolean ok) {
        return frame("ZCWC", ok ? 1 : 0);
    }

    public static String produceQRCodeForNewRule(String times, String finalID, String repeatTime, String type) {
        return qr("QRNR", times, finalID, repeatTime, type);
    }

    public static String createNewQRcodeOther(String times, String finalID, String repeatTime, String type, String callID, String pwd,
                                              String floorID, String updateTimes, String backupState, String result2,
                                              String zzbh, int isDisable) {
        return qr("QROT", times, finalID, repeatTime, type, callID, pwd, floorID, updateTimes, backupState, result2, zzbh, isDisable);
    }

    public static String createNewJT8000CQRcode(String times, String finalID, String repeatTime, String type, String callID, String pwd,
                                                String floorID, String updateTimes, String backupState, String result2,
                                                String zzbh, int isDisable) {
        return qr("QR8C", times, finalID, repeatTime, type, callID, pwd, floorID, updateTimes, backupState, result2, zzbh, isDisable);
    }

    private static String flag(Boolean b) {
        return b != null && b ? "1" : "0";
    }

    private static String body(String tag, Object... fields) {
        StringBuilder sb = new StringBuilder(tag);
        for (Object f : fields) sb.append(',').append(f == null ? "" : f);
        return sb.toString();
    }

    private static String checksum(String body) {
        int cs = 0;
        for (byte b : body.getBytes(StandardCharsets.UTF_8)) cs ^= b & 0xFF;
        return String.format("%02X", cs);
    }

    private static String frame(String tag, Object... fields) {
        String body = body(tag, fields);
        return "$" + body + "*" + checksum(body) + "\r\n";
    }

    private static String qr(String tag, Object... fields) {
        String body = body(tag, fields);
        return body + "*" + checksum(body);
    }
}
