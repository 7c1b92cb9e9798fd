package com.norrano.elevator.model.bean.my;

/**
 * Answer to an owner's audit of a request: code 0 on success.
 */
public class AuditBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
