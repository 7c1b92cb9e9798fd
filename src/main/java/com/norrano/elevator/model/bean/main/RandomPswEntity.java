/*
 * Holds the answer to a one-off password request as a plain bean: a numeric code plus a nested
 * InfoBean whose only field is the password text.
 */
package com.norrano.elevator.model.bean.main;

/**
 * A one-off door password: code 0 on success, the password under info.
 */
public class RandomPswEntity {
    private int code;
    /**
     * Stays null until set, so getInfo() can return null.
     */
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {
        private String passwd;

        public String getPasswd() {
            return passwd;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }
    }
}
