/*
 * Carries the answer to an app update check: a code plus an InfoBean with the update text, the
 * coerce flag and a download address, all plain strings with no logic.
 */
package com.norrano.elevator.model.bean.main;

/**
 * A newer app version: code 0 when there is one. coerce "2" means the update is forced.
 */
public class UpdateBean {
    /**
     * A primitive int, so it reads 0 when never set.
     */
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
        private String desc;
        /**
         * A String, not a boolean or int, so test it with "2".equals(coerce), which also copes
         * with a null value.
         */
        private String coerce;
        private String down_url;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCoerce() {
            return coerce;
        }

        public void setCoerce(String coerce) {
            this.coerce = coerce;
        }

        public String getDown_url() {
            return down_url;
        }

        public void setDown_url(String down_url) {
            this.down_url = down_url;
        }
    }
}
