package com.norrano.elevator.model.bean.my;

/**
 * The floor permissions of the user's other room, under info: code 0 on success.
 */
public class LCQXEntity {
    private int code;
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
        private String lcqx;

        public String getLcqx() {
            return lcqx;
        }

        public void setLcqx(String lcqx) {
            this.lcqx = lcqx;
        }
    }
}
