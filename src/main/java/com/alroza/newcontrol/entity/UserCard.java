/*
 * Models one user record for the lift controller together with that user's rooms. The outer class
 * holds user-level identifiers, state and flags plus a list of Data entries. Each Data entry holds
 * one room's panel string, floor permissions, validity dates, time window, weekday string, and
 * charge and VIP flags. Everything is a plain get or set except Data.getMenpai, which splits a
 * comma-separated panel string into an array. Both classes share the field shape of ManagerCard's
 * card values, though some types differ, such as call_method and firstShanQu.
 */
package com.alroza.newcontrol.entity;

import java.util.ArrayList;
import java.util.List;

public class UserCard {
    private int dt_mac_id; //梯控主机Mac_id
    private int newid;
    private String user_name;

    private String delRooms;//删除房卡 【房卡id，删除标志】 房间卡片 1-删除 2-恢复
    /**
     * data is declared as ArrayList, so setData accepts only an ArrayList, while getData hands it
     * back typed as List. It stays null until set.
     */
    private ArrayList<Data> data;
    private int user_id;
    private String menpai; //面牌
    private int IsDisabled;
    private int user_state; //梯控用户状态（0：删除 1：锁掉 2：正常）
    private int xqid;
    private int id;

    /**
     * These four counters and flags start at 0 and are returned as set, with no range check.
     */
    private int chargeTag = 0; //收费标志
    private int repair_time = 0; //报修状态
    private int download_time = 0;
    private int anti_copy_time = 0; //是否防拷贝 分钟

    /**
     * firstShanQu is an int defaulting to 11 here, whereas ManagerCard keeps the same name as the
     * String "11".
     */
    private int firstShanQu = 11;
    private int is_check = 0;

    public int getAnti_copy_time() {
        return anti_copy_time;
    }

    public int getChargeTag() {
        return chargeTag;
    }

    public List<Data> getData() {
        return data;
    }

    public String getDelRooms() {
        return delRooms;
    }

    public int getDownload_time() {
        return download_time;
    }

    public int getDt_mac_id() {
        return dt_mac_id;
    }

    public int getFirstShanQu() {
        return firstShanQu;
    }

    public int getIsDisabled() {
        return IsDisabled;
    }

    public int getIs_check() {
        return is_check;
    }

    public String getMenpai() {
        return menpai;
    }

    public int getNewid() {
        return newid;
    }

    public int getRepair_time() {
        return repair_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getUser_state() {
        return user_state;
    }

    public int getXqid() {
        return xqid;
    }

    public void setAnti_copy_time(int anti_copy_time) {
        this.anti_copy_time = anti_copy_time;
    }

    public void setChargeTag(int chargeTag) {
        this.chargeTag = chargeTag;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public void setDelRooms(String delRooms) {
        this.delRooms = delRooms;
    }

    public void setDownload_time(int download_time) {
        this.download_time = download_time;
    }

    public void setDt_mac_id(int dt_mac_id) {
        this.dt_mac_id = dt_mac_id;
    }

    public void setFirstShanQu(int firstShanQu) {
        this.firstShanQu = firstShanQu;
    }

    public void setIsDisabled(int isDisabled) {
        IsDisabled = isDisabled;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public void setMenpai(String menpai) {
        this.menpai = menpai;
    }

    public void setNewid(int newid) {
        this.newid = newid;
    }

    public void setRepair_time(int repair_time) {
        this.repair_time = repair_time;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_state(int user_state) {
        this.user_state = user_state;
    }

    public void setXqid(int xqid) {
        this.xqid = xqid;
    }

    @Override
    public String toString() {
        // Only dt_mac_id, newid, user_name and data are printed, and data adds each entry's
        // Data.toString.
        return "UserCard{" +
                "dt_mac_id='" + dt_mac_id + '\'' +
                ", newid='" + newid + '\'' +
                ", user_name='" + user_name + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One room entry of a user. As a static nested class, it can be created without a UserCard
     * instance.
     */
    public static class Data {
        /**
         * NO starts at 1, not 0, so an entry whose number is never set reads as room 1.
         */
        private int NO = 1; //房间编号
        private String menpai; //面牌
        /**
         * isCharge and is_vip both default to 1, which by the comment on isCharge means not
         * charged.
         */
        private int isCharge = 1; //1不收费 -1收费
        private int is_vip = 1;
        private int area; //区域
        private String lcqx;
        /**
         * lcqx and rlcqx are stored side by side and returned unchanged, and nothing here combines
         * them.
         */
        private String rlcqx; //房卡楼层权限
        private String yxq_start;
        private String yxq_end;
        /**
         * The window defaults to 00:00 to 23:59 and the weekday string to eight 1s. An entry with
         * none of these set therefore spans the whole day with every weekday flag at 1.
         */
        private String time_start = "00:00"; //开始时间
        private String time_end = "23:59";  //结束时间
        private String yxq_week = "11111111";
        /**
         * call_method is an int defaulting to 1 here, while ManagerCard stores it as a String.
         */
        private int call_method = 1;
        private int dtid; //电梯id
        /**
         * zd_lcqx_in and zd_lcqx_out are separate strings with no default, so either may be null
         * until set.
         */
        private String zd_lcqx_in; //区域自动楼层权限 in
        private String zd_lcqx_out;

        /**
         * room_mian starts as an empty string rather than null, unlike menpai.
         */
        private String room_mian = ""; //房间门牌号

        public int getArea() {
            return area;
        }

        public int getCall_method() {
            return call_method;
        }

        public int getDtid() {
            return dtid;
        }

        public int getIsCharge() {
            return isCharge;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getLcqx() {
            return lcqx;
        }

        public String[] getMenpai() {
            // Same split as ManagerCard.getMenpai: "A101,A102" gives two entries and a string with
            // no comma gives one. A null menpai throws NullPointerException on contains.
            if (menpai.contains(",")) {
                String[] list = menpai.split(",");
                return list;
            } else {
                return new String[]{menpai};
            }
        }

        public int getNO() {
            return NO;
        }

        public String getRlcqx() {
            return rlcqx;
        }

        public String getRoom_mian() {
            return room_mian;
        }

        public String getTime_end() {
            return time_end;
        }

        public String getTime_start() {
            return time_start;
        }

        public String getYxq_end() {
            return yxq_end;
        }

        public String getYxq_start() {
            return yxq_start;
        }

        public String getYxq_week() {
            return yxq_week;
        }

        public String getZd_lcqx_in() {
            return zd_lcqx_in;
        }

        public String getZd_lcqx_out() {
            return zd_lcqx_out;
        }

        public void setArea(int area) {
            this.area = area;
        }

        public void setCall_method(int call_method) {
            this.call_method = call_method;
        }

        public void setDtid(int dtid) {
            this.dtid = dtid;
        }

        public void setIsCharge(int isCharge) {
            this.isCharge = isCharge;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public void setLcqx(String lcqx) {
            this.lcqx = lcqx;
        }

        public void setMenpai(String menpai) {
            this.menpai = menpai;
        }

        public void setNO(int NO) {
            this.NO = NO;
        }

        public void setRlcqx(String rlcqx) {
            this.rlcqx = rlcqx;
        }

        public void setRoom_mian(String room_mian) {
            this.room_mian = room_mian;
        }

        public void setTime_end(String time_end) {
            this.time_end = time_end;
        }

        public void setTime_start(String time_start) {
            this.time_start = time_start;
        }

        public void setYxq_end(String yxq_end) {
            this.yxq_end = yxq_end;
        }

        public void setYxq_start(String yxq_start) {
            this.yxq_start = yxq_start;
        }

        public void setYxq_week(String yxq_week) {
            this.yxq_week = yxq_week;
        }

        public void setZd_lcqx_in(String zd_lcqx_in) {
            this.zd_lcqx_in = zd_lcqx_in;
        }

        public void setZd_lcqx_out(String zd_lcqx_out) {
            this.zd_lcqx_out = zd_lcqx_out;
        }

        @Override
        public String toString() {
            // Prints the room's permission and time fields but leaves out NO, area, room_mian and
            // the zd_lcqx fields.
            return "Data{" +
                    "menpai='" + menpai + '\'' +
                    ", isCharge='" + isCharge + '\'' +
                    ", is_vip='" + is_vip + '\'' +
                    ", lcqx='" + lcqx + '\'' +
                    ", rlcqx='" + rlcqx + '\'' +
                    ", yxq_start='" + yxq_start + '\'' +
                    ", yxq_end='" + yxq_end + '\'' +
                    ", time_start='" + time_start + '\'' +
                    ", time_end='" + time_end + '\'' +
                    ", yxq_week='" + yxq_week + '\'' +
                    ", call_method='" + call_method + '\'' +
                    ", dtid='" + dtid + '\'' +
                    '}';
        }
    }

}
