package com.norrano.elevator.model.bean.my;

/**
 * Answer to posting an elevator or door record: code 0 on success, otherwise msg says why.
 */
public class AddElevatorRecord {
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
