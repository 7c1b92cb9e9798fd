/*
 * Models the answer that lists the units of a community. The top level holds code and info, info
 * wraps the list, and each ListBean entry carries a community id, a numeric unit id and two
 * display strings. The beans only store and return values, and nothing here chooses between mc and
 * showName.
 */
package com.norrano.elevator.model.bean.main;

import java.io.Serializable;
import java.util.List;

/**
 * The buildings and units of a community: code 0 on success, the units under info.list. A unit is
 * shown by mc, or by showName when mc is empty.
 */
public class RoomNumBean {
    /**
     * A primitive int, so an answer without a code reads as 0, the same value the class comment
     * gives for success.
     */
    private int code;
    private InfoBean info;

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

    public static class InfoBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Only this entry type is Serializable; the enclosing InfoBean and RoomNumBean are not.
         * Any field added here must itself be serializable for that to keep working.
         */
        public static class ListBean implements Serializable {
            private String xiaoqu_id;
            /**
             * dyId is an int while xiaoqu_id is a String, so the two ids can't be compared or
             * swapped directly.
             */
            private int dyId;
            private String mc;
            private String showName;

            public String getXiaoqu_id() {
                return xiaoqu_id;
            }

            public void setXiaoqu_id(String xiaoqu_id) {
                this.xiaoqu_id = xiaoqu_id;
            }

            public int getDyId() {
                return dyId;
            }

            public void setDyId(int dyId) {
                this.dyId = dyId;
            }

            public String getMc() {
                return mc;
            }

            public void setMc(String mc) {
                this.mc = mc;
            }

            public String getShowName() {
                return showName;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }
        }
    }
}
