/*
 * Carries one card-swipe record: time, count, card number and type, all kept as strings, which
 * toString writes out as a JSON-style object.
 */
package com.alroza.newcontrol.entity;

public class EELog {

    private String CardTime;  //刷门卡时间
    private String Count;
    private String cardNO;  //卡号
    private String Type;  //1进到走廊 2进入房间 3出走廊区域 4离开整个区域

    public String getCardNO() {
        return cardNO;
    }

    public String getCardTime() {
        return CardTime;
    }

    public String getCount() {
        return Count;
    }

    public String getType() {
        return Type;
    }

    public void setCardNO(String cardNO) {
        this.cardNO = cardNO;
    }

    public void setCardTime(String cardTime) {
        CardTime = cardTime;
    }

    public void setCount(String count) {
        Count = count;
    }

    public void setType(String type) {
        Type = type;
    }

    @Override
    public String toString() {
        // Each value is wrapped in double quotes as given, so a null field appears as "null" in
        // quotes. The keys keep the exact spelling of the fields.
        return "{" +
                "\"CardTime\":" + "\"" + CardTime + "\"" +
                ",\"Count\":" + "\"" + Count + "\"" +
                ",\"cardNO\":" + "\"" + cardNO + "\"" +
                ",\"Type\":" + "\"" + Type + "\"" +
                '}';
    }
}
