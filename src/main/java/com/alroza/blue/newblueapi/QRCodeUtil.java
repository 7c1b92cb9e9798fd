/*
 * Builds QR-code strings and forwards each request to MainActivity or MessegeUtil after an app-key
 * check, which gives an empty string when it fails. Arguments are normalised first: the type
 * mapping, the "N" default for the last field, and the ten-minute shift of the start time. The
 * public static isDisnable is shared state that each create* call reads and then resets after the
 * check passes. createHaiKangCode joins card fields with "+" and encrypts the result through
 * AESCBCUtil.
 */
package com.alroza.blue.newblueapi;

import android.text.TextUtils;

import com.yhw.wan.demo.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QRCodeUtil {

    /**
     * Every builder except getCardId and createHaiKangCode returns "" when this check fails.
     */
    private static boolean isPremission(){
        return LeProxy.getInstance().getAppKey();
    }


    public static String produceQRCodeForNewRule(String times, String finalID, String repeatTime, String type) {
        if (!isPremission()) {
            return "";
        }
        return MainActivity.produceQRCodeForNewRule(times, finalID, repeatTime, type);
    }

    public static String produceQRCode(String floor, String finalID, String repeatTime, String type, String time, String pwd, String callID, String storeyID) {
        if (!isPremission()) {
            return "";
        }
        // "2" or "02" becomes "01", and anything else, including null, becomes "02".
        if("2".equals(type)|| Conf.XMT_02.equals(type)){
            type = Conf.XMT_01;
        }else{
            type = Conf.XMT_02;
        }
        // Uppercasing with Locale.ROOT keeps letters stable under locale-specific casing rules
        // such as Turkish dotted i.
        return MessegeUtil.createQrcode(floor, finalID, repeatTime, type, time, pwd, callID, storeyID).toUpperCase(Locale.ROOT);
    }

    /**
     * This works as a one-shot flag: each create* call copies it and resets it to 0, so a value a
     * caller sets reaches only the next call that passes the permission check.
     */
    public static int isDisnable = 0;

    public static String createNewQRcode(String times, String finalID, String repeatTime,
                                         String type, String callID, String pwd, String floorID, String updateTimes,
                                         String backupState, String result2, String zzbhForBlueTk) {
        if (!isPremission()) {
            return "";
        }
        // A null, empty or "0" value becomes "N", and other values pass through unchanged.
        if(TextUtils.isEmpty(zzbhForBlueTk)){
            zzbhForBlueTk = "N";
        }else{
            if(zzbhForBlueTk.equals("0")){
                zzbhForBlueTk = "N";
            }
        }
        int isDisnableCopy = isDisnable;
        isDisnable = 0;
        // With a start time, the start moves 10 minutes earlier and finalID grows by 10. For
        // example, a start of 120500 in the time-of-day part becomes 115500, and "30" becomes
        // "40". Parse errors are printed, and the call continues with the values as they stand.
        if(!TextUtils.isEmpty(times)){
            try {
                // 起始时间提前10分钟，第二个参数相应加10
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date parse = sdf.parse(times);
                times = sdf.format(new Date(parse.getTime() - 10*60*1000));
                finalID = (Integer.parseInt(finalID)+10)+"";
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return MainActivity.createNewQRcodeOther(times, finalID, repeatTime, type, callID, pwd, floorID, updateTimes, backupState, result2, zzbhForBlueTk,isDisnableCopy).toUpperCase(Locale.ROOT);
    }
    /**
     * Type is fixed to "01" and the request goes to createNewJT8000CQRcode. There is no time
     * shift, and the result is returned without uppercasing.
     */
    public static String createNewJT_000QRcode(String times, String finalID, String repeatTime,
                                               String callID, String pwd, String floorID, String updateTimes,
                                               String backupState, String result2, String zzbhForBlueTk) {
        if (!isPremission()) {
            return "";
        }
        if(TextUtils.isEmpty(zzbhForBlueTk)){
            zzbhForBlueTk = "N";
        }else{
            if(zzbhForBlueTk.equals("0")){
                zzbhForBlueTk = "N";
            }
        }
        int isDisnableCopy = isDisnable;
        isDisnable = 0;
        return MainActivity.createNewJT8000CQRcode(times, finalID, repeatTime, "01", callID, pwd, floorID, updateTimes, backupState, result2, zzbhForBlueTk,isDisnableCopy);
    }
    /**
     * This is the same flow as createNewQRcode with type fixed to "01", but without the start-time
     * shift and without uppercasing.
     */
    public static String createNewJT_000QRcodeMain(String times, String finalID, String repeatTime,
                                                    String callID, String pwd, String floorID, String updateTimes,
                                                    String backupState, String result2, String zzbhForBlueTk) {
        if (!isPremission()) {
            return "";
        }
        if(TextUtils.isEmpty(zzbhForBlueTk)){
            zzbhForBlueTk = "N";
        }else{
            if(zzbhForBlueTk.equals("0")){
                zzbhForBlueTk = "N";
            }
        }
        int isDisnableCopy = isDisnable;
        isDisnable = 0;
        return MainActivity.createNewQRcodeOther(times, finalID, repeatTime, "01", callID, pwd, floorID, updateTimes, backupState, result2, zzbhForBlueTk,isDisnableCopy);
    }
    public static String produceQRCodeForSettingElevatorOpen(String pwd) {
        if (!isPremission()) {
            return "";
        }
        // pwd must not be null, since it is uppercased before delegating. Mode "O" sends empty
        // floor fields.
        return MessegeUtil.produceQRCodeForSettingElevator(pwd.toUpperCase(), "", "", "O");
    }

    public static String produceQRCodeForSettingElevatorPsw(String pwd, String floor, String maxFloor) {
        if (!isPremission()) {
            return "";
        }
        return MessegeUtil.produceQRCodeForSettingElevator(pwd.toUpperCase(), floor, maxFloor, "P");
    }

    public static String reverseQRCode(String msg, String pwd) {
        if (!isPremission()) {
            return "";
        }
        return MessegeUtil.reverseQRCode(msg, pwd);
    }

    /**
     * The first part is left-padded to 3 digits and the second to 2. Any other length, including
     * empty, becomes all zeros, so "7" and "5" give "007+05", and "1234" and "5" give "000+05".
     */
    public static String getCardId(String cardId0000, String cardId00) {

        String cardId1 = cardId0000;
        String r1 = "";
        String r2 = "";
        if(cardId1.length() == 1){
            r1 = "00"+cardId1;
        }else if(cardId1.length() == 2){
            r1 = "0"+cardId1;
        }else if(cardId1.length() == 3){
            r1 = cardId1;
        }else{
            r1 = "000";
        }

        if(cardId00.length() == 1){
            r2 = "0"+(cardId00);
        }else if(cardId00.length() == 2){
            r2 = (cardId00);
        }else{
            r2 = "00";
        }
        return r1+"+"+r2;
    }
    public static String createHaiKangCode(String cardId0000, String cardId00, String simcardId, String dcNumber, String bcId, String startTimes) {
        ///后补零
        if(startTimes.length() == 1){
            startTimes = startTimes+"0";
        }

        // For example, the fields give "007+05+sim+dc+bc+30" before encryption.
        String done = getCardId(cardId0000,cardId00)+"+"+simcardId+"+"+dcNumber+"+"+bcId+"+"+startTimes;
        String aes128 = getAES128(done);
         return aes128;
    }


    private static String getAES128(String souCuo) {
        // The result is null when AESCBCUtil.encrypt fails.
        String encode = AESCBCUtil.encrypt(souCuo);
        return encode;
    }
}
