package com.alroza.blue.newblueapi.entity;

/**
 * 新设备回复：返回码、回复类型、说明
 */
public class NewBackEntity {
  private String code;
  private String type;
  private String msg;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }
}
