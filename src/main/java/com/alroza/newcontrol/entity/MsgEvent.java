/*
 * Carries one message between parts of the app. A code string, whose values are listed in the
 * comment on code, names the kind of message, and the other fields hold its payload: a success
 * flag, text, a room list, package counters, key-value info, log text, read data or a device MAC.
 * Because the class implements Serializable, it can be written with Java serialization. That
 * succeeds only if the list and map instances put into it are serializable too.
 */
package com.alroza.newcontrol.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MsgEvent implements Serializable {

    /**
     * DOWNLOAD
     * LCQX:楼层权限
     * AREA:区域
     * DEV:设备信息
     * AUTO:自动开关
     * BRIGHT:亮度
     * VIDEO:初始化视频
     * ADVERT:广告图
     * <p>
     * UPLOAD
     * VIP:VIP卡
     * LINK：联动
     * SNAPSHOT:人不在意按键触发抠图上送
     * FACE:人在已按键触发上送
     * EE:电梯逃生上送收费房卡
     * LOCKUP:门锁状态回调
     * CARDNO:门卡读卡
     * <p>
     * Room:房卡权限（区域）
     * CRASH:APP 崩溃信息 上送
     * <p>
     * DOWNCA 上送的CA证书
     * CA:证书数据（公钥，私钥）
     */
    private String code;
    /**
     * isSuccess defaults to false. Its accessors are isSuccess and setSuccess, so under JavaBeans
     * naming the property is success rather than isSuccess.
     */
    private boolean isSuccess;
    private String faceSN;
    private String msg;
    /**
     * roomsList and errorIndex are held by reference and stay null until set.
     */
    private List<String> roomsList;

    private List<Integer> errorIndex;
    /**
     * Both package counters default to 0, which the comment on allPackageNum treats as the end
     * value.
     */
    private int currentPackageNum; //当前包
    private int allPackageNum; //总包数 0 结束

    /**
     * mapInfo is stored and returned as the same reference, so changes made to the map after
     * setMapInfo show through getMapInfo.
     */
    private Map<String, String> mapInfo;
    private String log; //人脸异常时上传文件
    private String readInfo; //读卡信息

    private String devMac; //设备mac

    public int getAllPackageNum() {
        return allPackageNum;
    }

    public String getCode() {
        return code;
    }

    public int getCurrentPackageNum() {
        return currentPackageNum;
    }

    public String getDevMac() {
        return devMac;
    }

    public List<Integer> getErrorIndex() {
        return errorIndex;
    }

    public String getFaceSN() {
        return faceSN;
    }

    public String getLog() {
        return log;
    }

    public Map<String, String> getMapInfo() {
        return mapInfo;
    }

    public String getMsg() {
        return msg;
    }

    public String getReadInfo() {
        return readInfo;
    }

    public List<String> getRoomsList() {
        return roomsList;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setAllPackageNum(int allPackageNum) {
        this.allPackageNum = allPackageNum;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentPackageNum(int currentPackageNum) {
        this.currentPackageNum = currentPackageNum;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public void setErrorIndex(List<Integer> errorIndex) {
        this.errorIndex = errorIndex;
    }

    public void setFaceSN(String faceSN) {
        this.faceSN = faceSN;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setMapInfo(Map<String, String> mapInfo) {
        this.mapInfo = mapInfo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReadInfo(String readInfo) {
        this.readInfo = readInfo;
    }

    public void setRoomsList(List<String> roomsList) {
        this.roomsList = roomsList;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public String toString() {
        // Prints every field except devMac, and the lists and the map use their own toString.
        return "MsgEvent{" +
                "code='" + code + '\'' +
                ", isSuccess=" + isSuccess +
                ", faceSN='" + faceSN + '\'' +
                ", msg='" + msg + '\'' +
                ", roomsList=" + roomsList +
                ", errorIndex=" + errorIndex +
                ", currentPackageNum=" + currentPackageNum +
                ", allPackageNum=" + allPackageNum +
                ", mapInfo=" + mapInfo +
                ", log='" + log + '\'' +
                ", readInfo='" + readInfo + '\'' +
                '}';
    }

}
