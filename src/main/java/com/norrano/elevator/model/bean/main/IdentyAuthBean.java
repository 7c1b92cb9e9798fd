package com.norrano.elevator.model.bean.main;

/**
 * Answer to an identity request. code comes as text, "0" on success; msg is shown either way.
 */
public class IdentyAuthBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
