/*
 * Record persisted by LiteOrm in the ApplyTable table, describing one function entry that belongs
 * to a xiaoqu_id. It holds a key, a stored name, an icon URL, a jump type and URL, a fixed flag, a
 * state and a count. getFunc_name turns known keys into localized labels through the caller's
 * Context and falls back to the stored name otherwise. cloneApplyTable builds a copy without the
 * database id and with state 0. The string constants name columns for queries that filter by
 * compound, count or flag.
 */
package com.norrano.elevator.model.bean.community;

import android.content.Context;
import android.text.TextUtils;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;
import com.norrano.elevator.R;

import java.io.Serializable;

/**
 * 用于判断和储存当前应用下的某个功能
 * type表示当前是什么跳转 0表示原生 1表示h5
 * url表示是h5的地址链接
 * fixed是固定的功能
 */
@Table(value = "ApplyTable")
public class ApplyTable implements Serializable {

    /**
     * Column names for queries, spelled the same as the isFun, xiaoqu_id and num fields so a
     * filter string matches the stored column.
     */
    public static final String IsFun = "isFun";
    public static final String XiaoQuId = "xiaoqu_id";
    public static final String NUM = "num";

    /**
     * The database assigns this key when the row is inserted. Nothing here reads or writes it
     * except toString, and cloneApplyTable leaves it at 0 in the copy.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    /**
     * Defaults to an empty string rather than null, like url, so string comparisons on a fresh
     * entry do not fail on a missing value.
     */
    private String type = "";
    private String url = "";
    private boolean fixed = false;
    private int state = 1;//当前应用的状态-1表示在编辑状态下,删除 1表示正常显示 0表示离线的功能
    private String func_key;//当前功能的key,用于和应用中心的设备与服务中的功能对应
    private String func_name;//当前功能的名字
    private String icon_url;//当前功能的图标地址
    private String xiaoqu_id;//当前增加功能所属小区的id
    private int num;//当前功能的个数
    private boolean isFun=false;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getXiaoqu_id() {
        return xiaoqu_id;
    }

    public void setXiaoqu_id(String xiaoqu_id) {
        this.xiaoqu_id = xiaoqu_id;
    }

    public boolean isFun() {
        return isFun;
    }

    public void setFun(boolean fun) {
        isFun = fun;
    }

    public String getFunc_key() {
        return func_key;
    }

    public void setFunc_key(String func_key) {
        this.func_key = func_key;
    }

    /**
     * Picks the label in three steps. An empty or null key returns the stored func_name. A key in
     * the switch returns a string resource and ignores the stored name. Any other key returns the
     * stored name again. For example, key XQGB returns the text of R.string.fun_ggtz, and an
     * unknown key such as ABC returns func_name. The Context is only used when the key matches a
     * case.
     */
    public String getFunc_name(Context context) {
        if (TextUtils.isEmpty(func_key)){
            return func_name;
        }
        switch (func_key){
            case "BMXX":
                return context.getString(R.string.fun_bmxx);
            case "FKMM":
                return context.getString(R.string.fun_fkmm);
            case "SNHT":
                return context.getString(R.string.fun_snht);
            case "WYJF":
                return context.getString(R.string.fun_wyjf);
            case "WZCX":
                return context.getString(R.string.fun_wzcx);
            case "XQGB":
                return context.getString(R.string.fun_ggtz);
            case "YHZN":
                return context.getString(R.string.fun_yhzn);
            case "YZXS":
                return context.getString(R.string.fun_yzxs);
            case "ZXBX":
                return context.getString(R.string.fun_zxbx);
            case "EWM":
                return context.getString(R.string.fun_ewm);
            case "FKEWM":
                return context.getString(R.string.fun_fkewm);
            case "KDZG":
                return context.getString(R.string.fun_kdzj);
            case "YSB":
                return context.getString(R.string.fun_ysb);
            case "YDJ":
                return context.getString(R.string.fun_ydj);
            case "YYY":
                return context.getString(R.string.fun_yyy);
            default:
                return func_name;
        }
    }

    public void setFunc_name(String func_name) {
        this.func_name = func_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ApplyTable{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", fixed=" + fixed +
                ", state=" + state +
                ", func_key='" + func_key + '\'' +
                ", func_name='" + func_name + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", xiaoqu_id='" + xiaoqu_id + '\'' +
                ", num=" + num +
                ", isFun=" + isFun +
                '}';
    }

    /**
     * Copies every field except id and state. The copy's state is forced to 0, which the state
     * comment marks as an offline function. func_name is copied as the raw stored value, not the
     * localized label that getFunc_name would return.
     */
    public ApplyTable cloneApplyTable(){
        ApplyTable applyTable = new ApplyTable();
        applyTable.setNum(this.num);
        applyTable.setFun(this.isFun);
        applyTable.setXiaoqu_id(this.xiaoqu_id);
        applyTable.setFixed(this.fixed);
        applyTable.setFunc_key(this.func_key);
        applyTable.setFunc_name(this.func_name);
        applyTable.setIcon_url(this.icon_url);
        applyTable.setState(0);
        applyTable.setType(this.type);
        applyTable.setUrl(this.url);
        return applyTable;
    }
}
