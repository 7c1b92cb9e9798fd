package com.norrano.elevator.model.bean.my;

/**
 * Answer to reporting a loss, deleting a visitor or agreeing to a visit: code 0 on success,
 * otherwise msg says why.
 */
public class ReportLossBean {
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
