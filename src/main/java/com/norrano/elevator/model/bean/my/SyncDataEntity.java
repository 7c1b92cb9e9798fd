/*
 * Plain data holder for one synced card or access record: thirty fields, all Strings except the
 * int newid, each with a bare getter and setter, plus a toString that prints every field. It is
 * Serializable, so an instance can be passed whole wherever Java serialization is used. It has no
 * logic, no shared state and no required call order.
 */
package com.norrano.elevator.model.bean.my;

import java.io.Serializable;

/**
 * Only the default constructor exists, so every field stays null (0 for newid) until its setter is
 * called.
 */
public class SyncDataEntity implements Serializable {


    /**
     * id: 数据id
     * type: 数据类型
     * cardId: 数据一
     * menpai : 备注
     * userName : 姓名
     * newId : 电梯卡号
     * cardState: 状态：0：新增，1：删除：2：待审核：3：审核通过：4：审核不通过
     */

    private String id;
    private String type;
    private String card_id;
    private String menpai;
    private String user_name;
    /**
     * The only primitive field: it reads 0 when never set, while the String fields read null, so a
     * stored 0 cannot be told apart from an unset value.
     */
    private int newid;
    /**
     * Held as a String, so a state from the list above is the text "3" rather than the number 3,
     * and it is null when unset.
     */
    private String card_state;


    /**
     * These fields, like yxq_start through yx_week below, are kept as raw strings; nothing here
     * parses them or checks that a start comes before its end.
     */
    private String lcqx;
    private String rlcqx;
    private String yxq_start;
    private String yxq_end;
    private String yx_time_start;
    private String yx_time_end;
    private String yx_week;

    /**
     * call_method through del_state are opaque strings too; this class does not limit reg_state,
     * loss_state or del_state to any set of values.
     */
    private String call_method;
    private String dt_id;
    private String reg_state;
    private String loss_state;
    private String del_state;
    private String unit;
    private String dy_name;
    private String wifi_name;
    private String wifi_pwd;//4:钥匙存储数据

    private String user_mac;
    private String dt_mac;//3:开门条件

    /**
     * finger_url and face_url are stored exactly as given; nothing here fetches or checks them.
     */
    private String finger_url;
    private String finger_mac;
    private String zw_number;

    private String face_url;
    private String dt_mac_id;

    /**
     * Accessors like this one only return or replace the field; a setter accepts null and an empty
     * string alike.
     */
    public String getDt_mac_id() {
        return dt_mac_id;
    }

    public void setDt_mac_id(String dt_mac_id) {
        this.dt_mac_id = dt_mac_id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDy_name() {
        return dy_name;
    }

    public void setDy_name(String dy_name) {
        this.dy_name = dy_name;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public String getWifi_pwd() {
        return wifi_pwd;
    }

    public void setWifi_pwd(String wifi_pwd) {
        this.wifi_pwd = wifi_pwd;
    }

    @Override
    public String toString() {
        // Lists all thirty fields in declaration order as name='value'. An unset String prints as
        // 'null' and newid is printed in quotes as well, so an empty record shows id='null' and
        // newid='0'.
        return "SyncDataEntity{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", card_id='" + card_id + '\'' +
                ", menpai='" + menpai + '\'' +
                ", user_name='" + user_name + '\'' +
                ", newid='" + newid + '\'' +
                ", card_state='" + card_state + '\'' +
                ", lcqx='" + lcqx + '\'' +
                ", rlcqx='" + rlcqx + '\'' +
                ", yxq_start='" + yxq_start + '\'' +
                ", yxq_end='" + yxq_end + '\'' +
                ", yx_time_start='" + yx_time_start + '\'' +
                ", yx_time_end='" + yx_time_end + '\'' +
                ", yx_week='" + yx_week + '\'' +
                ", call_method='" + call_method + '\'' +
                ", dt_id='" + dt_id + '\'' +
                ", reg_state='" + reg_state + '\'' +
                ", loss_state='" + loss_state + '\'' +
                ", del_state='" + del_state + '\'' +
                ", unit='" + unit + '\'' +
                ", dy_name='" + dy_name + '\'' +
                ", wifi_name='" + wifi_name + '\'' +
                ", wifi_pwd='" + wifi_pwd + '\'' +
                ", user_mac='" + user_mac + '\'' +
                ", dt_mac='" + dt_mac + '\'' +
                ", finger_url='" + finger_url + '\'' +
                ", finger_mac='" + finger_mac + '\'' +
                ", zw_number='" + zw_number + '\'' +
                ", face_url='" + face_url + '\'' +
                ", dt_mac_id='" + dt_mac_id + '\'' +
                '}';
    }

    /**
     * Getter and setter names keep the underscored field names, so setCard_id writes card_id and
     * getNewid reads newid.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getMenpai() {
        return menpai;
    }

    public void setMenpai(String menpai) {
        this.menpai = menpai;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Returns 0 for a record whose newid was never set.
     */
    public int getNewid() {
        return newid;
    }

    public void setNewid(int newid) {
        this.newid = newid;
    }

    /**
     * Returns the raw state text, for example "0" for a new record per the list above, or null if
     * unset.
     */
    public String getCard_state() {
        return card_state;
    }

    public void setCard_state(String card_state) {
        this.card_state = card_state;
    }

    public String getLcqx() {
        return lcqx;
    }

    public void setLcqx(String lcqx) {
        this.lcqx = lcqx;
    }

    public String getRlcqx() {
        return rlcqx;
    }

    public void setRlcqx(String rlcqx) {
        this.rlcqx = rlcqx;
    }

    public String getYxq_start() {
        return yxq_start;
    }

    public void setYxq_start(String yxq_start) {
        this.yxq_start = yxq_start;
    }

    public String getYxq_end() {
        return yxq_end;
    }

    public void setYxq_end(String yxq_end) {
        this.yxq_end = yxq_end;
    }

    public String getYx_time_start() {
        return yx_time_start;
    }

    public void setYx_time_start(String yx_time_start) {
        this.yx_time_start = yx_time_start;
    }

    public String getYx_time_end() {
        return yx_time_end;
    }

    public void setYx_time_end(String yx_time_end) {
        this.yx_time_end = yx_time_end;
    }

    public String getYx_week() {
        return yx_week;
    }

    public void setYx_week(String yx_week) {
        this.yx_week = yx_week;
    }

    public String getCall_method() {
        return call_method;
    }

    public void setCall_method(String call_method) {
        this.call_method = call_method;
    }

    public String getDt_id() {
        return dt_id;
    }

    public void setDt_id(String dt_id) {
        this.dt_id = dt_id;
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

    public String getUser_mac() {
        return user_mac;
    }

    public void setUser_mac(String user_mac) {
        this.user_mac = user_mac;
    }

    public String getDt_mac() {
        return dt_mac;
    }

    public void setDt_mac(String dt_mac) {
        this.dt_mac = dt_mac;
    }

    public String getFinger_url() {
        return finger_url;
    }

    public void setFinger_url(String finger_url) {
        this.finger_url = finger_url;
    }

    public String getFinger_mac() {
        return finger_mac;
    }

    public void setFinger_mac(String finger_mac) {
        this.finger_mac = finger_mac;
    }

    public String getZw_number() {
        return zw_number;
    }

    public void setZw_number(String zw_number) {
        this.zw_number = zw_number;
    }

    public String getFace_url() {
        return face_url;
    }

    public void setFace_url(String face_url) {
        this.face_url = face_url;
    }
}
