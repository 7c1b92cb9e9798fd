/*
 * Carries ten string fields, from xqId to callDir. Each is set and read as is, with no defaults or
 * checks, and each getter returns exactly what its setter was given.
 */
package com.norrano.elevator.model.bean.main;

/**
 * Open-door request sent as JSON to the intercom device during a call.
 */
public class OpenEntity {
    /**
     * Fields left unset stay null, and whether null fields reach the device depends on the JSON
     * writer used.
     */
    private String xqId;
    private String userId;
    private String menpai;
    private String unit;
    private String mj;
    private String th;
    private String shebeiId;
    /**
     * type is a string, not an int, so a value such as 1 must be set as the text "1".
     */
    private String type;
    /**
     * psw is held in plain text for as long as the object lives.
     */
    private String psw;
    private String callDir;

    public String getXqId() {
        return xqId;
    }

    public void setXqId(String xqId) {
        this.xqId = xqId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMenpai() {
        return menpai;
    }

    public void setMenpai(String menpai) {
        this.menpai = menpai;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMj() {
        return mj;
    }

    public void setMj(String mj) {
        this.mj = mj;
    }

    public String getTh() {
        return th;
    }

    public void setTh(String th) {
        this.th = th;
    }

    public String getShebeiId() {
        return shebeiId;
    }

    public void setShebeiId(String shebeiId) {
        this.shebeiId = shebeiId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getCallDir() {
        return callDir;
    }

    public void setCallDir(String callDir) {
        this.callDir = callDir;
    }
}
