/*
 * Serializable message payload that only stores what callers set: text and routing strings,
 * visitor details, an identifier and type codes. toString prints most of the fields for logging
 * but leaves out message_type and DeviceType.
 */
package com.norrano.elevator.model.bean.my;

import java.io.Serializable;

public class Message2Bean implements Serializable {
    private String msg;
    private String xq;
    private String method;
    private String yy_time;
    /**
     * Defaults to 209 when never set, so a message built without setXqId still carries that value
     * rather than 0.
     */
    private int xqId = 209;
    /**
     * The field names spell Visiter while the accessors and toString labels spell Visitor. Code
     * matching on field names sees VisiterReason and VisiterFaceUrl, but code using the bean
     * getters sees visitorReason and visitorFaceUrl.
     */
    private String VisiterReason; //访邀事由
    private String VisiterFaceUrl; //访客人脸Url
    private String primary_id;
    private String message_type; //消息类型
    /**
     * An int, so an unset device type reads as 0.
     */
    private int DeviceType;  //设备类型

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public int getXqId() {
        return xqId;
    }

    public void setXqId(int xqId) {
        this.xqId = xqId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getXq() {
        return xq;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getYy_time() {
        return yy_time;
    }

    public void setYy_time(String yy_time) {
        this.yy_time = yy_time;
    }

    public String getVisitorReason() {
        return VisiterReason;
    }

    public void setVisitorReason(String visitorReason) {
        VisiterReason = visitorReason;
    }

    public String getVisitorFaceUrl() {
        return VisiterFaceUrl;
    }

    public void setVisitorFaceUrl(String visitorFaceUrl) {
        VisiterFaceUrl = visitorFaceUrl;
    }

    public String getPrimary_id() {
        return primary_id;
    }

    public void setPrimary_id(String primary_id) {
        this.primary_id = primary_id;
    }

    /**
     * xqId is an int but is printed inside quotes like the strings, for example xqId='209' with
     * the default.
     */
    @Override
    public String toString() {
        return "Message2Bean{" +
                "msg='" + msg + '\'' +
                ", xq='" + xq + '\'' +
                ", method='" + method + '\'' +
                ", yy_time='" + yy_time + '\'' +
                ", xqId='" + xqId + '\'' +
                ", VisitorReason='" + VisiterReason + '\'' +
                ", VisitorFaceUrl='" + VisiterFaceUrl + '\'' +
                ", primary_id='" + primary_id + '\'' +
                '}';
    }
}
