package com.norrano.elevator.model.bean.my;

/**
 * Answer to changing the state of messages: code 0 on success, otherwise msg says why.
 */
public class MsgStateBean {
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
