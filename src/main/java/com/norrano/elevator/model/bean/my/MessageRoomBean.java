/*
 * Serializable room entry made of seven strings and one selection flag, with no logic beyond
 * accessors; toString prints every field, so its output reflects the whole state.
 */
package com.norrano.elevator.model.bean.my;

import java.io.Serializable;

public class MessageRoomBean implements Serializable {
    private String menpai;
    private String roomNick;
    private String dyId;
    private String Lcqx;
    private String rLcqx;
    private String Dt_Number;
    /**
     * Defaults to false; the boolean accessors are isCheck and setCheck, so the setter name drops
     * the is prefix.
     */
    private boolean isCheck;
    private String call_method;

    /**
     * The lower-case r after get keeps the field name rLcqx as written, so the pair is getrLcqx
     * and setrLcqx rather than getRLcqx.
     */
    public String getrLcqx() {
        return rLcqx;
    }

    public void setrLcqx(String rLcqx) {
        this.rLcqx = rLcqx;
    }

    public String getRoomNick() {
        return roomNick;
    }

    public void setRoomNick(String roomNick) {
        this.roomNick = roomNick;
    }

    public String getDyId() {
        return dyId;
    }

    public void setDyId(String dyId) {
        this.dyId = dyId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getMenpai() {
        return menpai;
    }

    public void setMenpai(String menpai) {
        this.menpai = menpai;
    }

    public String getLcqx() {
        return Lcqx;
    }

    public void setLcqx(String lcqx) {
        Lcqx = lcqx;
    }

    public String getDt_Number() {
        return Dt_Number;
    }

    public void setDt_Number(String dtNumber) {
        Dt_Number = dtNumber;
    }

    public String getCall_method() {
        return call_method;
    }

    public void setCall_method(String call_method) {
        this.call_method = call_method;
    }

    /**
     * Strings are quoted except call_method, which is printed bare, for example call_method=null
     * when unset; isCheck prints as true or false.
     */
    @Override
    public String toString() {
        return "MessageRoomBean{" +
                "menpai='" + menpai + '\'' +
                ", roomNick='" + roomNick + '\'' +
                ", dyId='" + dyId + '\'' +
                ", Lcqx='" + Lcqx + '\'' +
                ", rLcqx='" + rLcqx + '\'' +
                ", Dt_Number='" + Dt_Number + '\'' +
                ", isCheck=" + isCheck +
                ", call_method=" + call_method +
                '}';
    }
}
