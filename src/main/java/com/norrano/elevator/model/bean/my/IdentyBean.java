/*
 * Models the answer that lists the user's rooms: a code, a msg and a list of InfoBean entries.
 * Each entry places a room through several location strings plus RoomNick, and carries the
 * user_type and user_state codes from which a screen can tell role and review status. Every field
 * is a String, the id included. The beans only store and return values.
 */
package com.norrano.elevator.model.bean.my;

import java.util.List;

/**
 * The identities (rooms) of the user, under info: code 0 on success. user_state "0" checking, "1"
 * passed, "2" refused; user_type "1" owner, "2" family, other tenant.
 */
public class IdentyBean {
    private int code;
    private String msg;
    private List<InfoBean> info;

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

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        /**
         * A String here, not an int as in some other beans of this package.
         */
        private String id;
        private String xiaoqu_name;
        private String lou_number;
        private String dy_number;
        private String mc;
        private String fangjian;
        /**
         * Capitalised, unlike the other fields. Keep that spelling wherever field names are
         * matched to the answer's keys.
         */
        private String RoomNick;
        /**
         * user_type and user_state are Strings, so compare with the literal first, e.g.
         * "1".equals(user_state). A null value then simply fails every check instead of throwing.
         */
        private String user_type;
        private String user_state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getXiaoqu_name() {
            return xiaoqu_name;
        }

        public void setXiaoqu_name(String xiaoqu_name) {
            this.xiaoqu_name = xiaoqu_name;
        }

        public String getLou_number() {
            return lou_number;
        }

        public void setLou_number(String lou_number) {
            this.lou_number = lou_number;
        }

        public String getDy_number() {
            return dy_number;
        }

        public void setDy_number(String dy_number) {
            this.dy_number = dy_number;
        }

        public String getMc() {
            return mc;
        }

        public void setMc(String mc) {
            this.mc = mc;
        }

        public String getFangjian() {
            return fangjian;
        }

        public void setFangjian(String fangjian) {
            this.fangjian = fangjian;
        }

        public String getRoomNick() {
            return RoomNick;
        }

        public void setRoomNick(String RoomNick) {
            this.RoomNick = RoomNick;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public String getUser_state() {
            return user_state;
        }

        public void setUser_state(String user_state) {
            this.user_state = user_state;
        }
    }
}
