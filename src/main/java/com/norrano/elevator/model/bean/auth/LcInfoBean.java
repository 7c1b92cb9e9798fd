/*
 * Holds a floor-permission answer: an int code next to one InfoBean. Check code before reading
 * info, which is null unless it is set.
 */
package com.norrano.elevator.model.bean.auth;

/**
 * Floor permissions of a room: code 0 on success, with the floors under info.
 */
public class LcInfoBean {
    private int code;
    /**
     * Null unless set, so check it before calling getLcqx or getZd_lcqx.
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
        /**
         * call_method is an int, while lcqx and zd_lcqx are kept as raw strings and are not parsed
         * here.
         */
        private int call_method;
        private String lcqx;
        private String zd_lcqx;

        public int getCall_method() {
            return call_method;
        }

        public void setCall_method(int call_method) {
            this.call_method = call_method;
        }

        public String getLcqx() {
            return lcqx;
        }

        public void setLcqx(String lcqx) {
            this.lcqx = lcqx;
        }

        public String getZd_lcqx() {
            return zd_lcqx;
        }

        public void setZd_lcqx(String zd_lcqx) {
            this.zd_lcqx = zd_lcqx;
        }
    }
}
