/*
 * Holds the fields of a reply with a code, message, type, lc, state and dtNum, along with
 * accessors and a readable toString.
 */
package com.norrano.elevator.model.mqtt;

/**
 * 门口机返回实体类
 */

public class RoomCallBack {
    /**
     * The code is "1" until it is set; the other strings start as null and the ints start as 0.
     */
    private String code = "1";
    private String msg;
    private String type;
    private String lc;
    private int state;
    private int dtNum;

    public String getLc() {
        return lc;
    }

    public void setLc(String lc) {
        this.lc = lc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDtNum() {
        return dtNum;
    }

    public void setDtNum(int dtNum) {
        this.dtNum = dtNum;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints every field, quoting the strings, which gives a compact log form of the reply.
        return "RoomCallBack{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", type='" + type + '\'' +
                ", lc='" + lc + '\'' +
                ", state=" + state +
                ", dtNum=" + dtNum +
                '}';
    }
}
