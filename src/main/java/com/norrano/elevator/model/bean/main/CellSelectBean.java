/*
 * Wraps the search result in two layers: code sits beside info, and the list of communities is one
 * level down inside info. Each ListBean carries id and xq_name as strings and isNew as an int.
 */
package com.norrano.elevator.model.bean.main;

import java.util.List;

/**
 * Communities found for a search: code 0 on success, the communities under info.list.
 */
public class CellSelectBean {
    private int code;
    /**
     * Null unless set, so check it, and then its list, before iterating.
     */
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

        public static class ListBean {
            /**
             * id is a string, so compare it with equals.
             */
            private String id;
            private String xq_name;
            /**
             * isNew is an int, and it is not checked or converted here.
             */
            private int isNew;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getXq_name() {
                return xq_name;
            }

            public void setXq_name(String xq_name) {
                this.xq_name = xq_name;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }
        }
    }
}
