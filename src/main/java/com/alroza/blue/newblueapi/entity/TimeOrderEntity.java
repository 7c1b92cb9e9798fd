/*
 * Serializable holder for a password string and three int flags; the flags start at 0 and the
 * setters store any int given.
 */
package com.alroza.blue.newblueapi.entity;

import java.io.Serializable;

public class TimeOrderEntity implements Serializable {
  private String psw;
  /**
   * 是否有体号
   */
  private int tiHao = 0;
  /**
   * 是否有扫渠
   */
  private int shanQu = 0;
  /**
   * 是否有门禁
   */
  private int menjin = 0;

  public int getMenjin() {
    return menjin;
  }

  public void setMenjin(int menjin) {
    this.menjin = menjin;
  }

  public int getTiHao() {
    return tiHao;
  }

  public void setTiHao(int tiHao) {
    this.tiHao = tiHao;
  }

  public int getShanQu() {
    return shanQu;
  }

  public void setShanQu(int shanQu) {
    this.shanQu = shanQu;
  }



  public String getPsw() {
    return psw;
  }

  public void setPsw(String psw) {
    this.psw = psw;
  }

  @Override
  public String toString() {
    // A fresh instance renders as "TimeOrderEntity{psw='null', tiHao=0, shanQu=0}", with psw
    // quoted and the flags bare.
    return "TimeOrderEntity{" +
        "psw='" + psw + '\'' +
        ", tiHao=" + tiHao +
        ", shanQu=" + shanQu +
        '}';
  }
}
