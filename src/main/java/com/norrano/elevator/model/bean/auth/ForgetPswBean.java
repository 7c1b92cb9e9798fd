package com.norrano.elevator.model.bean.auth;

/**
 * Answer to a password reset. code comes as text: "0" done, "1" failed, "2" wrong SMS code, "3" no
 * such user.
 */
public class ForgetPswBean {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
