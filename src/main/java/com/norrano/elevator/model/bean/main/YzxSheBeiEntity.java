/*
 * Holds the intercom devices bound to the user: a code plus a list of InfoBean entries. Each entry
 * names one device by id and display name and ties it to a community, a unit and a user id. Every
 * id is kept as a String, and the beans only store and return values.
 */
package com.norrano.elevator.model.bean.main;

import java.util.List;

/**
 * The cloud-intercom devices of the user: code 0 on success, the devices under info.
 */
public class YzxSheBeiEntity {
    private int code;
    /**
     * A bare list that stays null until set.
     */
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Unlike the unit entry in RoomNumBean, unit here is a String, and this entry type is not
     * Serializable.
     */
    public static class InfoBean {
        private String xiaoqu_id;
        private String unit;
        private String shebei_id;
        private String shebei_name;
        private String userId;

        public String getXiaoqu_id() {
            return xiaoqu_id;
        }

        public void setXiaoqu_id(String xiaoqu_id) {
            this.xiaoqu_id = xiaoqu_id;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getShebei_id() {
            return shebei_id;
        }

        public void setShebei_id(String shebei_id) {
            this.shebei_id = shebei_id;
        }

        public String getShebei_name() {
            return shebei_name;
        }

        public void setShebei_name(String shebei_name) {
            this.shebei_name = shebei_name;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
