/*
 * Gathers registration settings for one phone entry in public, unchecked fields, with only the two
 * password fields kept private behind accessors. Several fields carry defaults that apply when a
 * caller never sets them.
 */
package com.alroza.blue.newblueapi.entity;

public class Register {
  public String PhoneMac;
  /**
   * Starts at -1, so an unset type can be told apart from a type of 0.
   */
  public int type=-1;
  public String oldPhoneMac;
  public String floors;
  /**
   * This Boolean and isManager start as null, so unboxing them into boolean without a null check
   * throws NullPointerException; isDirect alone starts true.
   */
  public Boolean isSjxz;//选择时间
  public Boolean isDirect=true;//选择是否直达
  public Boolean isManager;
  public String yxqStart;
  public String yxqEnd;
  public String timeStart;
  public String timeEnd;
  public String weeks;
  public String roomnum;
  public String UTCTime;
  public String register;
  public String mark;
  public String call_method;
  /**
   * Primitive flags and counts from here down default to false and 0 when unset.
   */
  public boolean isKakou;//挂失卡用
  public int range;//蓝牙开梯范围
  public int second;//手机在范围内停留的时间
  public boolean registerAndLoss;//是否注册并且挂失
  public String note;//注册记录ID
  public int IsDisabled=0;//是否注销. 1注销. 0存活
  public String dId;//当使用人脸时,返回到登记处十六进制文件
  public String newId;//第二网关返回的登记处
  private String pwd;//第二网关需要的参数.密码
  private String oldPwd;//旧密码

  public String getPwd() {
    return pwd;
  }

  public void setPwd(String pwd) {
    this.pwd = pwd;
  }

  public String getOldPwd() {
    return oldPwd;
  }

  public void setOldPwd(String oldPwd) {
    this.oldPwd = oldPwd;
  }

  /**
   * Joins the fields in a fixed order, wrapping String values in single quotes and leaving others
   * bare, so a fresh instance begins "Register{type=-1, PhoneMac='null', oldPhoneMac='null'".
   */
  @Override
  public String toString() {
    return "Register{" +
        "type=" + type +
        ", PhoneMac='" + PhoneMac + '\'' +
        ", oldPhoneMac='" + oldPhoneMac + '\'' +
        ", floors='" + floors + '\'' +
        ", isSjxz=" + isSjxz +
        ", isDirect=" + isDirect +
        ", isManager=" + isManager +
        ", yxqStart='" + yxqStart + '\'' +
        ", yxqEnd='" + yxqEnd + '\'' +
        ", timeStart='" + timeStart + '\'' +
        ", timeEnd='" + timeEnd + '\'' +
        ", weeks='" + weeks + '\'' +
        ", roomnum='" + roomnum + '\'' +
        ", UTCTime='" + UTCTime + '\'' +
        ", register='" + register + '\'' +
        ", mark='" + mark + '\'' +
        ", call_method='" + call_method + '\'' +
        ", isKakou=" + isKakou +
        ", range=" + range +
        ", second=" + second +
        ", registerAndLoss=" + registerAndLoss +
        ", note='" + note + '\'' +
        ", dId='" + dId + '\'' +
        ", newId='" + newId + '\'' +
        ", pwd='" + pwd + '\'' +
        ", oldPwd='" + oldPwd + '\'' +
        '}';
  }
}
