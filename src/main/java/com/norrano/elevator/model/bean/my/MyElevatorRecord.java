/*
 * Response envelope with an int code, a msg string and an info object whose list holds one
 * ListBean per record entry. Because InfoBean and ListBean are static nested classes, any code can
 * create them without an outer MyElevatorRecord instance. Callers read getInfo().getList() and
 * walk the entries. info and list stay null when never set, so each level needs a null check
 * before use.
 */
package com.norrano.elevator.model.bean.my;

import java.util.List;

public class MyElevatorRecord {
    /**
     * An int that reads 0 when never set, so a missing code cannot be told apart from an explicit
     * 0.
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

    /**
     * Static, so new MyElevatorRecord.InfoBean() works on its own; it only wraps the list.
     */
    public static class InfoBean {
        /**
         * Null until setList is called. setList stores the given list itself, so later changes
         * made through either reference are seen by both.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each entry keeps every value, including the ids, as a string, so arithmetic or ordering
         * on them needs explicit parsing by the caller.
         */
        public static class ListBean {
            /**
             * id, dt_id, card_id, xiaoqu_id and user_id are separate string identifiers; nothing
             * here links them or checks them against each other.
             */
            private String id;
            private String dt_id;
            private String card_sn;
            private String sj;
            private String ye;
            private String bz;
            private String nb_number;
            private String jname;
            private String xm;
            private String mp;
            private String card_id;
            private String xiaoqu_id;
            private String user_id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getDt_id() {
                return dt_id;
            }

            public void setDt_id(String dt_id) {
                this.dt_id = dt_id;
            }

            public String getCard_sn() {
                return card_sn;
            }

            public void setCard_sn(String card_sn) {
                this.card_sn = card_sn;
            }

            public String getSj() {
                return sj;
            }

            public void setSj(String sj) {
                this.sj = sj;
            }

            public String getYe() {
                return ye;
            }

            public void setYe(String ye) {
                this.ye = ye;
            }

            public String getBz() {
                return bz;
            }

            public void setBz(String bz) {
                this.bz = bz;
            }

            public String getNb_number() {
                return nb_number;
            }

            public void setNb_number(String nb_number) {
                this.nb_number = nb_number;
            }

            public String getJname() {
                return jname;
            }

            public void setJname(String jname) {
                this.jname = jname;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }

            public String getMp() {
                return mp;
            }

            public void setMp(String mp) {
                this.mp = mp;
            }

            public String getCard_id() {
                return card_id;
            }

            public void setCard_id(String card_id) {
                this.card_id = card_id;
            }

            public String getXiaoqu_id() {
                return xiaoqu_id;
            }

            public void setXiaoqu_id(String xiaoqu_id) {
                this.xiaoqu_id = xiaoqu_id;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
        }
    }
}
