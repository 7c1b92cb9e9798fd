/*
 * Nests a list of ApplyTable entries inside each InfoBean, under an int code. To reach an entry,
 * walk info and then each funcList.
 */
package com.norrano.elevator.model.bean.community;

import java.util.List;

/**
 * The app functions of each community of the user: code 0 on success, one InfoBean per community.
 */
public class ApplyTableListBean {
    private int code;
    /**
     * Null unless set, so check it before iterating.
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

    public static class InfoBean {
        /**
         * This is a string, so compare it with equals, not ==.
         */
        private String xiaoqu_id;
        /**
         * Null unless set. One InfoBean may hold any number of ApplyTable entries, including none.
         */
        private List<ApplyTable> funcList;

        public String getXiaoqu_id() {
            return xiaoqu_id;
        }

        public void setXiaoqu_id(String xiaoqu_id) {
            this.xiaoqu_id = xiaoqu_id;
        }

        public List<ApplyTable> getFuncList() {
            return funcList;
        }

        public void setFuncList(List<ApplyTable> funcList) {
            this.funcList = funcList;
        }
    }
}
