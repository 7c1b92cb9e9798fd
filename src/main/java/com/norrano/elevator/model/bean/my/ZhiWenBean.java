/*
 * Plain holder for one fingerprint or card entry tied to a device: card and fingerprint ids,
 * integer registration, loss and delete states, and the device's id, type and display names. It
 * has no table annotation and no Serializable marker, only getters, setters and a toString.
 */
package com.norrano.elevator.model.bean.my;

public class ZhiWenBean {

    /**
     * cardState : 0
     * cardId : 0
     * zwNumber : 1
     * zhiWenMac : 1
     * regeditNState： 0：注册点梯卡:1:注册点指纹:2:注销点梯卡:3:注销点指纹
     * lossNState: 指纹丢失标志：0：正常：1：丢失
     * comeOnMainState: 主板注册状态：0：成功：1：失败
     */


    private int card_state;//0：新增，1：删除
    private String card_id;
    private String zw_number;
    /**
     * zhiwen_mac, falseMac and devName start as "", so their getters return an empty string rather
     * than null unless null is set explicitly; card_id, zw_number, name and dt_id start as null.
     */
    private String zhiwen_mac  = "";
    /**
     * reg_state, loss_state and del_state are ints that default to 0. In the doc block above, 0 is
     * also a real state, so an unset bean reads as that first state.
     */
    private int reg_state;
    private int loss_state;
    private int del_state;

    //用于关联设备
    private  String falseMac = "";
    private String devName = "";

    public String getFalseMac() {
        return falseMac;
    }

    public void setFalseMac(String falseMac) {
        this.falseMac = falseMac;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    private String name;//指纹名称
    private String dt_id;//设备id，蓝牙mac地址
    private int type;//设备型号 参见XmtOperation

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDt_id() {
        return dt_id;
    }

    public void setDt_id(String dt_id) {
        this.dt_id = dt_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * card_state is an int here, unlike the String card_state in SyncDataEntity, so copying a
     * value between the two needs a conversion.
     */
    public int getCard_state() {
        return card_state;
    }

    public void setCard_state(int card_state) {
        this.card_state = card_state;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getZw_number() {
        return zw_number;
    }

    public void setZw_number(String zw_number) {
        this.zw_number = zw_number;
    }

    public String getZhiwen_mac() {
        return zhiwen_mac;
    }

    public void setZhiwen_mac(String zhiwen_mac) {
        this.zhiwen_mac = zhiwen_mac;
    }

    public int getReg_state() {
        return reg_state;
    }

    public void setReg_state(int reg_state) {
        this.reg_state = reg_state;
    }

    public int getLoss_state() {
        return loss_state;
    }

    public void setLoss_state(int loss_state) {
        this.loss_state = loss_state;
    }

    public int getDel_state() {
        return del_state;
    }

    public void setDel_state(int del_state) {
        this.del_state = del_state;
    }

    @Override
    public String toString() {
        // Prints under the label FingerBean and covers only the seven card and fingerprint fields;
        // falseMac, devName, name, dt_id and type are not shown.
        return "FingerBean{" +
                "card_state=" + card_state +
                ", card_id='" + card_id + '\'' +
                ", zw_number='" + zw_number + '\'' +
                ", zhiwen_mac='" + zhiwen_mac + '\'' +
                ", reg_state=" + reg_state +
                ", loss_state=" + loss_state +
                ", del_state=" + del_state +
                '}';
    }
}
