/*
 * Holds one card log record as six text fields, each reachable both as a public field and through
 * a plain getter and setter pair that assign and return without any check.
 */
package com.alroza.blue.newblueapi.entity;

public class CardLog {
  public String PhoneMac;
  public String CardTime;
  /**
   * Count is kept as text, so nothing here checks that it is numeric or non-negative.
   */
  public String Count;
  public String Type;
  public String code;
  public String cardNO;

  public String getPhoneMac() {
    return PhoneMac;
  }

  public void setPhoneMac(String phoneMac) {
    PhoneMac = phoneMac;
  }

  public String getCardTime() {
    return CardTime;
  }

  public void setCardTime(String cardTime) {
    CardTime = cardTime;
  }

  public String getCount() {
    return Count;
  }

  public void setCount(String count) {
    Count = count;
  }

  public String getType() {
    return Type;
  }

  public void setType(String type) {
    Type = type;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getCardNO() {
    return cardNO;
  }

  public void setCardNO(String cardNO) {
    this.cardNO = cardNO;
  }
}
