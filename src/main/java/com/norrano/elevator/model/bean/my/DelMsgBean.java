package com.norrano.elevator.model.bean.my;

/**
 * Answer to deleting a message: code 0 on success, -1 when it is gone already; msg says why.
 */
public class DelMsgBean {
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
