/*
 * Serializable description of one controlled device, holding identifiers, a device name, several
 * mac strings in plain and second variants, wifi name and password, a face_ip address, integer
 * codes and a multi-room flag. Values come only through setters and default to null, 0 or false,
 * except position, which starts at 1. toString prints the identifying fields, the device name, the
 * finger and blue macs and the wifi values, and leaves out everything else.
 */
package com.norrano.elevator.model.bean.my;

import java.io.Serializable;

public class NewControlDevEntity implements Serializable {

    private String id;
    private String dt_id;
    private String dt_number;
    private String dt_mac_id;
    private String device_name;
    /**
     * Each mac-style field for finger, zhiwen and keypwd comes in a plain and a 2 variant, held
     * independently with no rule tying the pair together.
     */
    private String finger_mac;
    private String finger_mac2;
    private String blue_mac;

    private String wifi_name;
    private String wifi_pwd;
    private String zhiwen_mac;
    private String zhiwen_mac2;

    /**
     * Stored as an int with default 0, so the checked state is whatever number the caller sets
     * rather than a true or false value.
     */
    private int is_check;
    /**
     * The only field with a non-zero default: a new entity reports position 1 until setPosition
     * changes it.
     */
    private int position = 1;
    private int user_state;
    /**
     * lou, user_state and type are plain ints that start at 0, so 0 also stands for never set.
     */
    private int lou;

    private String face_ip;  //人身识别设备 ip
    private String keypwd_mac;

    private String keypwd_mac2;
    private int type;
   /**
    * The field has a capital A but the accessors are getAreaid and setAreaid, so field-based and
    * getter-based mappings see different names.
    */
   private int Areaid;

    /**
     * The accessors are isMoreRoom and setMoreRoom; the value is false until set.
     */
    private boolean isMoreRoom;

    public boolean isMoreRoom() {
        return isMoreRoom;
    }

    public void setMoreRoom(boolean moreRoom) {
        isMoreRoom = moreRoom;
    }

    public int getAreaid() {
        return Areaid;
    }

    public void setAreaid(int areaid) {
        Areaid = areaid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKeypwd_mac2() {
        return keypwd_mac2;
    }

    public void setKeypwd_mac2(String keypwd_mac2) {
        this.keypwd_mac2 = keypwd_mac2;
    }

    public int getLou() {
        return lou;
    }

    public void setLou(int lou) {
        this.lou = lou;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getUser_state() {
        return user_state;
    }

    public void setUser_state(int user_state) {
        this.user_state = user_state;
    }

    public String getFace_ip() {
        return face_ip;
    }

    public void setFace_ip(String face_ip) {
        this.face_ip = face_ip;
    }

    public String getKeypwd_mac() {
        return keypwd_mac;
    }

    public void setKeypwd_mac(String keypwd_mac) {
        this.keypwd_mac = keypwd_mac;
    }

    public String getDt_id() {
        return dt_id;
    }

    public void setDt_id(String dt_id) {
        this.dt_id = dt_id;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public String getDt_mac_id() {
        return dt_mac_id;
    }

    public void setDt_mac_id(String dt_mac_id) {
        this.dt_mac_id = dt_mac_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDt_number() {
        return dt_number;
    }

    public void setDt_number(String dt_number) {
        this.dt_number = dt_number;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getFinger_mac() {
        return finger_mac;
    }

    public void setFinger_mac(String finger_mac) {
        this.finger_mac = finger_mac;
    }

    public String getFinger_mac2() {
        return finger_mac2;
    }

    public void setFinger_mac2(String finger_mac2) {
        this.finger_mac2 = finger_mac2;
    }

    public String getBlue_mac() {
        return blue_mac;
    }

    public void setBlue_mac(String blue_mac) {
        this.blue_mac = blue_mac;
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

    public String getZhiwen_mac() {
        return zhiwen_mac;
    }

    public void setZhiwen_mac(String zhiwen_mac) {
        this.zhiwen_mac = zhiwen_mac;
    }

    public String getZhiwen_mac2() {
        return zhiwen_mac2;
    }

    public void setZhiwen_mac2(String zhiwen_mac2) {
        this.zhiwen_mac2 = zhiwen_mac2;
    }

    /**
     * dt_number and dt_mac_id print without quotes while the other strings are quoted, so an unset
     * one shows as dt_number=null; for example, id "5" prints as id='5'.
     */
    @Override
    public String toString() {
        return "NewControlDevEntity{" +
                "id='" + id + '\'' +
                ", dt_number=" + dt_number +
                ", dt_mac_id=" + dt_mac_id +
                ", device_name='" + device_name + '\'' +
                ", finger_mac='" + finger_mac + '\'' +
                ", finger_mac2='" + finger_mac2 + '\'' +
                ", blue_mac='" + blue_mac + '\'' +
                ", wifi_name='" + wifi_name + '\'' +
                ", wifi_pwd='" + wifi_pwd + '\'' +
                '}';
    }
}
