/*
 * Holds one enrollment record: an id, floor and time-limit settings, a call method, an index and
 * length pair with an info string, and status fields. Every accessor stores or returns its field
 * without checks, and toString renders most fields as one line of text.
 */
package com.alroza.blue.newblueapi.entity;

public class VeinEntity {
  private String veinId;
  private String floors;
  private String lcqx;//轿厢选项
  /**
   * The three Boolean wrappers start as null, unlike Register where isDirect starts true; unboxing
   * a null result from getSjxz, getDirect or getManager into boolean throws NullPointerException.
   */
  private Boolean isSjxz;//选择时间
  private Boolean isDirect;//选择是否直达
  private Boolean isManager;
  private String yxqStart;
  private String yxqEnd;
  private String timeStart;
  private String timeEnd;
  private String weeks;
  private String call_method;
  /**
   * index and lenght start at 0 and no check here ties them to info, so a stored length need not
   * match the actual size of info.
   */
  private int index;//指静脉
  private int lenght;//指静脉长度
  private String info;
  private String newId;//人脸的保存的ID
  /**
   * Starts at 0; the setter stores any int.
   */
  private int IsDisabled=0;//是否注销. 1注销. 0存活
  private String userId;//用户ID;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public int getIsDisabled() {
    return IsDisabled;
  }

  public void setIsDisabled(int isDisabled) {
    IsDisabled = isDisabled;
  }

  public String getNewId() {
    return newId;
  }

  public void setNewId(String newId) {
    this.newId = newId;
  }

  public String getLcqx() {
    return lcqx;
  }

  public void setLcqx(String lcqx) {
    this.lcqx = lcqx;
  }

  public String getCall_method() {
    return call_method;
  }

  public void setCall_method(String call_method) {
    this.call_method = call_method;
  }

  public String getVeinId() {
    return veinId;
  }

  public void setVeinId(String veinId) {
    this.veinId = veinId;
  }

  public String getFloors() {
    return floors;
  }

  public void setFloors(String floors) {
    this.floors = floors;
  }

  /**
   * These Boolean accessors drop the "is" prefix, so JavaBeans introspection names the properties
   * sjxz, direct and manager rather than the field names.
   */
  public Boolean getSjxz() {
    return isSjxz;
  }

  public void setSjxz(Boolean sjxz) {
    isSjxz = sjxz;
  }

  public Boolean getDirect() {
    return isDirect;
  }

  public void setDirect(Boolean direct) {
    isDirect = direct;
  }

  public Boolean getManager() {
    return isManager;
  }

  public void setManager(Boolean manager) {
    isManager = manager;
  }

  public String getYxqStart() {
    return yxqStart;
  }

  public void setYxqStart(String yxqStart) {
    this.yxqStart = yxqStart;
  }

  public String getYxqEnd() {
    return yxqEnd;
  }

  public void setYxqEnd(String yxqEnd) {
    this.yxqEnd = yxqEnd;
  }

  public String getTimeStart() {
    return timeStart;
  }

  public void setTimeStart(String timeStart) {
    this.timeStart = timeStart;
  }

  public String getTimeEnd() {
    return timeEnd;
  }

  public void setTimeEnd(String timeEnd) {
    this.timeEnd = timeEnd;
  }

  public String getWeeks() {
    return weeks;
  }

  public void setWeeks(String weeks) {
    this.weeks = weeks;
  }



  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public int getLenght() {
    return lenght;
  }

  public void setLenght(int lenght) {
    this.lenght = lenght;
  }

  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  @Override
  public String toString() {
    // String fields are quoted while numbers and Booleans are not; for a fresh instance index and
    // lenght print as 0 and the three Booleans as null.
    return "VeinEntity{" +
        "veinId='" + veinId + '\'' +
        ", floors='" + floors + '\'' +
        ", lcxx='" + lcqx + '\'' +
        ", isSjxz=" + isSjxz +
        ", isDirect=" + isDirect +
        ", isManager=" + isManager +
        ", yxqStart='" + yxqStart + '\'' +
        ", yxqEnd='" + yxqEnd + '\'' +
        ", timeStart='" + timeStart + '\'' +
        ", timeEnd='" + timeEnd + '\'' +
        ", weeks='" + weeks + '\'' +
        ", call_method='" + call_method + '\'' +
        ", index=" + index +
        ", lenght=" + lenght +
        ", info='" + info + '\'' +
        '}';
  }
}
