/*
 * Holds one automatic-switch rule: a layer id, a switch type, the dates it applies to, a start and
 * end time, a weekday mask and a floor list, all read and written through plain getters and
 * setters. getWeek is the one accessor with logic. Each time the mask is read, it rewrites the
 * first character from dateType, so set dateType before reading the mask.
 */
package com.alroza.newcontrol.entity;

import android.text.TextUtils;

import java.util.List;

public class AutoData {
    /**
     * String codes for dateType and autoType. The defaults below are ALL and A, and getWeek tests
     * dateType against the same text as IN.
     */
    public static final String IN = "IN";
    public static final String ALL = "ALL";
    public static final String AUTO_TYPE_A = "A";
    public static final String AUTO_TYPE_B = "B";
    public static final String AUTO_TYPE_0 = "0";

    private int id = 1; //图层id
    private String autoType = "A"; //自动开关类型  A：有⼈开门 B：⽆⼈开门 0：⼀直开门
    private String dateType = "ALL"; //开关起作⽤日期类型  IN/ OUT/ ALL  （in为⼊住日期内起作⽤  out为退房后起作⽤  all为⼊住和退房都作⽤）
    private long startTime;//开始时间
    private long endTime;//结束时间
    private String week = ""; //使⽤⽇期：从周⽇开始的周数标志，1代表⽤，0代表不⽤

    private List<Integer> lcs; //楼层

    public String getAutoType() {
        return autoType;
    }

    public String getDateType() {
        return dateType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public List<Integer> getLcs() {
        return lcs;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getWeek() {
        // A null or empty mask is returned unchanged, so no first character is forced onto it.
        if (TextUtils.isEmpty(week) || week.length() <= 0) return week;
        // Example: week "0111110" with dateType "ALL" gives "1111110", and with "IN" it gives
        // "0111110". A null dateType counts as not IN.
        int day = (TextUtils.isEmpty(dateType) || !dateType.equals("IN")) ? 1 : 0; //dateType为IN时第一位为0，否则为1
        // The result is stored back into week, so the rewrite stays after the call and also shows
        // in toString.
        week = day + week.substring(1);
        return week;
    }

    public void setAutoType(String autoType) {
        this.autoType = autoType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLcs(List<Integer> lcs) {
        this.lcs = lcs;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public String toString() {
        return "AutoData{" +
                "id=" + id +
                ", isAuto=" + autoType +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", week=" + week +
                ", lcs=" + lcs +
                '}';
    }
}
