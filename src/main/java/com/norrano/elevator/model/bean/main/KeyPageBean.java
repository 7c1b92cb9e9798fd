/*
 * Serializable response shape with code, msg and an info object. The info object carries menpai,
 * dt_id, passwd and a list of SheBei entries, each holding a device name and a device user id. All
 * values go in and out unchanged through accessors.
 */
package com.norrano.elevator.model.bean.main;

import java.io.Serializable;
import java.util.List;

public class KeyPageBean implements Serializable {

    private int code;
    private InfoBean info;
    private String msg;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class InfoBean implements Serializable {

        private String menpai;
        private String dt_id;
        /**
         * Null until setShebei_list is called, so callers must check it before iterating.
         */
        private List<SheBei> shebei_list;
        private String passwd;

        public String getMenpai() {
            return menpai;
        }

        public void setMenpai(String menpai) {
            this.menpai = menpai;
        }

        public String getDt_id() {
            return dt_id;
        }

        public void setDt_id(String dt_id) {
            this.dt_id = dt_id;
        }

        public List<SheBei> getShebei_list() {
            return shebei_list;
        }

        public void setShebei_list(List<SheBei> shebei_list) {
            this.shebei_list = shebei_list;
        }

        public String getPasswd() {
            return passwd;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }
    }

    /**
     * An inner class, not a static one, so each SheBei needs an enclosing KeyPageBean instance to
     * be created. Serializing a SheBei also serializes that outer KeyPageBean.
     */
    public class SheBei implements Serializable {

        private String shebei_name;
        private String shebei_userId;

        public String getShebei_name() {
            return shebei_name;
        }

        public void setShebei_name(String shebei_name) {
            this.shebei_name = shebei_name;
        }

        /**
         * The accessors end in userid with a lowercase d while the field is shebei_userId. Names
         * derived from the accessors and from the field therefore differ in case.
         */
        public String getShebei_userid() {
            return shebei_userId;
        }

        public void setShebei_userid(String shebei_userid) {
            this.shebei_userId = shebei_userid;
        }
    }
}
