/*
 * Plain holder for one elevator entry, carrying its mac and a separate falseMac, names, lcqx and
 * rlcqx, yxq_end, several state strings, a sign value and card and device identifiers. Unlike the
 * door-and-elevator bean beside it, it does not implement Serializable, so it cannot be passed
 * where that type is required. toString prints most fields for logging but skips dev_name, dId and
 * cardId.
 */
package com.norrano.elevator.model.bean.my;

public class MyElevatorBean {
    private String dt_mac;
    private String dt_name;
    private String lcqx;
    private String yxq_end;
    private String reg_state;
    private String loss_state;
    private String del_state;
    /**
     * Named cardState in camel case while the neighbouring fields use underscores, so any mapping
     * keyed on field names must use cardState.
     */
    private String cardState;
    /**
     * An int defaulting to 0 until setSign is called.
     */
    private int sign;
    private String type;
    private String dev_name;
    private String rlcqx;
    private String macName;
    private String cardId;

    /**
     * Kept alongside dt_mac as a separate string; the class never derives one from the other.
     */
    private String falseMac;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    /**
     * Declared between the methods rather than with the other fields; its accessors are getdId and
     * setdId, keeping the lower-case d.
     */
    private String dId;

    public String getdId() {
        return dId;
    }

    public void setdId(String dId) {
        this.dId = dId;
    }

    public String getFalseMac() {
        return falseMac;
    }

    public void setFalseMac(String falseMac) {
        this.falseMac = falseMac;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public String getRlcqx() {
        return rlcqx;
    }

    public void setRlcqx(String rlcqx) {
        this.rlcqx = rlcqx;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCardState() {
        return cardState;
    }

    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public String getDt_mac() {
        return dt_mac;
    }

    public void setDt_mac(String dt_mac) {
        this.dt_mac = dt_mac;
    }

    public String getDt_name() {
        return dt_name;
    }

    public void setDt_name(String dt_name) {
        this.dt_name = dt_name;
    }

    public String getLcqx() {
        return lcqx;
    }

    public void setLcqx(String lcqx) {
        this.lcqx = lcqx;
    }

    public String getYxq_end() {
        return yxq_end;
    }

    public void setYxq_end(String yxq_end) {
        this.yxq_end = yxq_end;
    }

    public String getReg_state() {
        return reg_state;
    }

    public void setReg_state(String reg_state) {
        this.reg_state = reg_state;
    }

    public String getLoss_state() {
        return loss_state;
    }

    public void setLoss_state(String loss_state) {
        this.loss_state = loss_state;
    }

    public String getDel_state() {
        return del_state;
    }

    public void setDel_state(String del_state) {
        this.del_state = del_state;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    /**
     * Strings print in quotes, so a null one shows as 'null', while sign prints bare, for example
     * sign=0 when never set.
     */
    @Override
    public String toString() {
        return "MyElevatorBean{" +
                "dt_mac='" + dt_mac + '\'' +
                ", dt_name='" + dt_name + '\'' +
                ", lcqx='" + lcqx + '\'' +
                ", yxq_end='" + yxq_end + '\'' +
                ", reg_state='" + reg_state + '\'' +
                ", loss_state='" + loss_state + '\'' +
                ", del_state='" + del_state + '\'' +
                ", cardState='" + cardState + '\'' +
                ", sign=" + sign +
                ", type='" + type + '\'' +
                ", rlcqx='" + rlcqx + '\'' +
                ", macName='" + macName + '\'' +
                ", falseMac='" + falseMac + '\'' +
                '}';
    }
}
