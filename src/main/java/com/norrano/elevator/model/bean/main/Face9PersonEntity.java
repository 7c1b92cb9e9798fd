/*
 * Serializable person record. It carries creation time, name, phone, tag, two identity numbers and
 * four integer permission values, all passed through accessors unchanged. toString prints all
 * eleven fields.
 */
package com.norrano.elevator.model.bean.main;

import java.io.Serializable;

public class Face9PersonEntity implements Serializable {

    private String createTime;
    /**
     * The permission fields are primitive ints that default to 0 and are never range-checked, so
     * any integer set here is kept as is.
     */
    private int faceAndCardPermission;
    private int facePermission;
    /**
     * Separate from idCardNum, with its own setter. Setting one never changes the other, so
     * callers must fill both where both are needed.
     */
    private String iDNumber;
    private int iDPermission;
    private String id;
    private int idCardPermission;
    private String idCardNum;
    private String name;
    private String phone;
    private String tag;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getFaceAndCardPermission() {
        return faceAndCardPermission;
    }

    public void setFaceAndCardPermission(int faceAndCardPermission) {
        this.faceAndCardPermission = faceAndCardPermission;
    }

    public int getFacePermission() {
        return facePermission;
    }

    public void setFacePermission(int facePermission) {
        this.facePermission = facePermission;
    }

    /**
     * The accessor keeps a lowercase i after get, giving getiDNumber and getiDPermission. Tools
     * that derive property names from accessors see those exact spellings.
     */
    public String getiDNumber() {
        return iDNumber;
    }

    public void setiDNumber(String iDNumber) {
        this.iDNumber = iDNumber;
    }

    public int getiDPermission() {
        return iDPermission;
    }

    public void setiDPermission(int iDPermission) {
        this.iDPermission = iDPermission;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIdCardPermission() {
        return idCardPermission;
    }

    public void setIdCardPermission(int idCardPermission) {
        this.idCardPermission = idCardPermission;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "Face9PersonEntity{" +
                "createTime='" + createTime + '\'' +
                ", faceAndCardPermission=" + faceAndCardPermission +
                ", facePermission=" + facePermission +
                ", iDNumber='" + iDNumber + '\'' +
                ", iDPermission=" + iDPermission +
                ", id='" + id + '\'' +
                ", idCardPermission=" + idCardPermission +
                ", idCardNum='" + idCardNum + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
