package com.norrano.elevator.model.bean.my;

/**
 * Answer to adding a member to a room: code 0 on success; msg is shown either way.
 */
public class AddMemerberBean {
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
