package com.norrano.elevator.model.bean.auth;

/**
 * Answer to a request for an SMS code or to a code check: code 0 on success, otherwise msg says
 * why.
 */
public class GetValidateBean {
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
