/*
 * Holds one manager card's lift permissions: identifiers, user name, a floor-permission string, a
 * panel string, validity dates, a daily time window, a weekday field, a call method and flags, all
 * set and read through plain accessors. The one derived value is getMenpai, which splits the
 * comma-separated panel string into one entry per panel. toString lists the fields for logging.
 */
package com.alroza.newcontrol.entity;

public class ManagerCard {

    private int id;
    private int dt_mac_id; //电梯mac_id
    private int newid;
    private String user_name;
    /**
     * chargeTag and repair_time start at 0, and firstShanQu starts at "11", until a setter changes
     * them.
     */
    private int chargeTag = 0; //收费标志
    private int repair_time = 0; //报修状态
    private String firstShanQu = "11";

    /**
     * 内8个字符为楼层⾯板数据 ⾯板从左到右依次表示：B、1、2、3、4、5、6、7、8、9…楼 0：不具有权限 1：具有权限
     * 前20位是新楼层权限，位置对应如下： 基础：B、1、2、3、4、5、6、7、8、9、10、11、12、13、14、15、16、17、18、19
     * ⾯板01：20、21、22、23、24、25、26、27、28、29 ⾯板02：30、31、32、33、34、35、36、37、38、39
     * ⾯板03：40、41、42
     */
    private String menpai;
    private int isCharge;
    /**
     * 内8个字符为楼层卡的楼层权限，从左到右分别为B、1、2、3、4、5、6、7⾯楼层，1代表是该楼层权限，0为不具有权限
     * 第N位为N-1楼权限，例如1楼字段为1；若B1权限没有将LCQX权限设为0
     */
    private String lcqx; //楼层权限
    /**
     * yxq_start, yxq_end and yxq_week are stored as strings exactly as set, and nothing in this
     * class parses or checks them.
     */
    private String yxq_start;
    private String yxq_end;
    private String time_start; //开始时间
    private String time_end;  //结束时间
    private String yxq_week;
    /**
     * call_method is a String here, while UserCard.Data keeps it as an int.
     */
    private String call_method;
    private int dtid; //电梯id
    private int is_vip; //是否权限

    public String getCall_method() {
        return call_method;
    }

    public int getChargeTag() {
        return chargeTag;
    }

    public int getDt_mac_id() {
        return dt_mac_id;
    }

    public int getDtid() {
        return dtid;
    }

    public String getFirstShanQu() {
        return firstShanQu;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public int getIs_vip() {
        return is_vip;
    }

    /**
     * lcqx is returned whole. Unlike menpai, it is not split.
     */
    public String getLcqx() {
        return lcqx;
    }

    public String[] getMenpai() {
        // menpai must be set first, because calling contains on a null menpai throws
        // NullPointerException.
        if (menpai.contains(",")) {
            // Example: "01100000,10000000" becomes two entries. split drops trailing empty
            // strings, so "0110," gives just ["0110"].
            return menpai.split(",");
        } else {
            // Without a comma the whole string, even an empty one, becomes a one-element array, so
            // this branch always yields exactly one entry.
            return new String[]{menpai};
        }
    }

    public int getNewid() {
        return newid;
    }

    public int getRepair_time() {
        return repair_time;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getUser_name() {
        return user_name;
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

    public void setCall_method(String call_method) {
        this.call_method = call_method;
    }

    public void setChargeTag(int chargeTag) {
        this.chargeTag = chargeTag;
    }

    public void setDt_mac_id(int dt_mac_id) {
        this.dt_mac_id = dt_mac_id;
    }

    public void setDtid(int dtid) {
        this.dtid = dtid;
    }

    public void setFirstShanQu(String firstShanQu) {
        this.firstShanQu = firstShanQu;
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

    public void setNewid(int newid) {
        this.newid = newid;
    }

    public void setRepair_time(int repair_time) {
        this.repair_time = repair_time;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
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

    @Override
    public String toString() {
        // dt_mac_id, newid, isCharge, is_vip and dtid are printed inside single quotes like the
        // strings, but id, chargeTag and repair_time are not.
        return "ManagerCard{" +
                "id=" + id +
                ", dt_mac_id='" + dt_mac_id + '\'' +
                ", newid='" + newid + '\'' +
                ", user_name='" + user_name + '\'' +
                ", chargeTag=" + chargeTag +
                ", repair_time=" + repair_time +
                ", firstShanQu='" + firstShanQu + '\'' +
                ", menpai='" + menpai + '\'' +
                ", isCharge='" + isCharge + '\'' +
                ", is_vip='" + is_vip + '\'' +
                ", lcqx='" + lcqx + '\'' +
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
