/*
 * Serializable response shape with a numeric code, a msg and an info object. The info object wraps
 * a list of ListBean entries. Each entry describes one room by id, xiaoqu_id, xq_name, lou_number,
 * danyuan_number, room_number, menpai, fangjian, RoomNick, mc and isNew. Both nested classes are
 * static and Serializable, so the whole tree can be serialized and built without an outer
 * instance.
 */
package com.norrano.elevator.model.bean.main;

import java.io.Serializable;
import java.util.List;

public class DoorNumBean implements Serializable {

    /**
     * Primitive int, so it reads 0 when never set, and 0 cannot be told apart from an explicit 0
     * code.
     */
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
        /**
         * Null until setList is called, so callers that iterate it must check for null before
         * looping.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested class, so an entry can be created on its own without a DoorNumBean or
         * InfoBean instance around it.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String xiaoqu_id;
            private String xq_name;
            private String lou_number;
            private String danyuan_number;
            private String room_number;
            private String menpai;
            private String fangjian;
            /**
             * Field name starts with a capital letter while its accessors are getRoomNick and
             * setRoomNick. Anything that maps data by field name sees RoomNick, and anything that
             * maps by accessor sees roomNick.
             */
            private String RoomNick;
            private String mc;
            /**
             * Kept as a String rather than a boolean, so its meaning depends on whatever text the
             * source supplies.
             */
            private String isNew;
            public String getMc() {
                return this.mc;
            }

            public void setMc(String mc) {
                this.mc = mc;
            }

            public String getRoomNick() {
                return RoomNick;
            }

            public void setRoomNick(String roomNick) {
                RoomNick = roomNick;
            }

            public String getIsNew() {
                return isNew;
            }

            public void setIsNew(String isNew) {
                this.isNew = isNew;
            }

            public String getXq_name() {
                return xq_name;
            }

            public void setXq_name(String xq_name) {
                this.xq_name = xq_name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getXiaoqu_id() {
                return xiaoqu_id;
            }

            public void setXiaoqu_id(String xiaoqu_id) {
                this.xiaoqu_id = xiaoqu_id;
            }

            public String getLou_number() {
                return lou_number;
            }

            public void setLou_number(String lou_number) {
                this.lou_number = lou_number;
            }

            public String getDanyuan_number() {
                return danyuan_number;
            }

            public void setDanyuan_number(String danyuan_number) {
                this.danyuan_number = danyuan_number;
            }

            public String getRoom_number() {
                return room_number;
            }

            public void setRoom_number(String room_number) {
                this.room_number = room_number;
            }

            public String getMenpai() {
                return menpai;
            }

            public void setMenpai(String menpai) {
                this.menpai = menpai;
            }

            public String getFangjian() {
                return fangjian;
            }

            public void setFangjian(String fangjian) {
                this.fangjian = fangjian;
            }
        }
    }
}
