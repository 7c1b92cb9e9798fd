package com.norrano.elevator.model.bean.main;

/**
 * Answer to setting the keypad password: code 0 on success; msg says why otherwise.
 */
public class SetKeyPagePswEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
