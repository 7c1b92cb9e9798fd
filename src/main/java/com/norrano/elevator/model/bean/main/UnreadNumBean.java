package com.norrano.elevator.model.bean.main;

/**
 * The number of unread messages, under info: code 0 on success.
 */
public class UnreadNumBean {
    private int code;
    private int info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }
}
