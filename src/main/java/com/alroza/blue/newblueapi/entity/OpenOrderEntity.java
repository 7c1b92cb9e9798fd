/*
 * Carries the values of one command as a serializable bean: room number, status, user id,
 * password, floor, door type and a second password, each with a getter and setter that store and
 * return without checks.
 */
package com.alroza.blue.newblueapi.entity;

import java.io.Serializable;

/**
 * 乘梯指令,存储临时
 */
public class OpenOrderEntity implements Serializable {

  /**
   * roomNum (unsigned char, 1/2字节)
   * 1 – 房号
   * 2 – 前4字节为房号+后2字节为标志位
   * 3 – 用户卡号
   */
  private String roomNum;
  /**
   * Held as an int that starts at 0; the setter accepts any value.
   */
  private int IsDisabled;
  private String userId;

  public String getRoomNum() {
    return roomNum;
  }

  public void setRoomNum(String roomNum) {
    this.roomNum = roomNum;
  }

  public int getIsDisabled() {
    return IsDisabled;
  }

  public void setIsDisabled(int isDisabled) {
    IsDisabled = isDisabled;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * 乘梯密码
   */
  private String cellPsw;
  /**
   * 楼层
   */
  private String floor;
  /**
   * 0,轻触门 1,独立门
   */
  private String doorType;
  /**
   * Starts as an empty string rather than null, so getBPsw returns "" until a setter call replaces
   * it, while the other String fields start as null.
   */
  private String BPsw = "";

  public String getCellPsw() {
    return cellPsw;
  }

  public void setCellPsw(String cellPsw) {
    this.cellPsw = cellPsw;
  }

  public String getFloor() {
    return floor;
  }

  public void setFloor(String floor) {
    this.floor = floor;
  }

  public String getDoorType() {
    return doorType;
  }

  public void setDoorType(String doorType) {
    this.doorType = doorType;
  }

  public String getBPsw() {
    return BPsw;
  }

  public void setBPsw(String BPsw) {
    this.BPsw = BPsw;
  }
}
