/*
 * Serializable record for one device entry, holding its mac, name, lcqx and rlcqx, yxq_end,
 * several state strings, dt_id and type, all as plain strings with no parsing or validation. It
 * has no toString, so printing an instance shows only the default class name and hash.
 */
package com.norrano.elevator.model.bean.my;

import java.io.Serializable;

public class MyDoorAndElevatorBean implements Serializable {
    private String dt_mac;
    private String dt_name;
    /**
     * Both lcqx and rlcqx are kept as raw strings, so any format inside them is left for the code
     * that reads them.
     */
    private String lcqx;
    private String yxq_end;
    /**
     * reg_state, loss_state, del_state and card_state are strings rather than numbers or booleans,
     * so comparisons must use the exact text returned; each is null until set.
     */
    private String reg_state;
    private String loss_state;
    private String del_state;
    private String dt_id;
    private String card_state;
    private String type;
    private String rlcqx;

    public String getRlcqx() {
        return rlcqx;
    }

    public void setRlcqx(String rlcqx) {
        this.rlcqx = rlcqx;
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

    public String getDt_id() {
        return dt_id;
    }

    public void setDt_id(String dt_id) {
        this.dt_id = dt_id;
    }

    public String getCard_state() {
        return card_state;
    }

    public void setCard_state(String card_state) {
        this.card_state = card_state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
