/*
 * Nests the repair catalogue three levels deep: a list of ProjectlistBean, each with a list of
 * CBean, each holding one string.
 */
package com.norrano.elevator.model.bean.community;

import java.util.List;

/**
 * The repair projects read from the app's project.json: each project p with its items c, each item
 * named n.
 */
public class RepaireProjectBean {
    /**
     * Null unless set, so check it before iterating.
     */
    private List<ProjectlistBean> projectlist;

    public List<ProjectlistBean> getProjectlist() {
        return projectlist;
    }

    public void setProjectlist(List<ProjectlistBean> projectlist) {
        this.projectlist = projectlist;
    }

    public static class ProjectlistBean {
        private String p;
        /**
         * Null unless set. Each project may carry any number of items, including none.
         */
        private List<CBean> c;

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public List<CBean> getC() {
            return c;
        }

        public void setC(List<CBean> c) {
            this.c = c;
        }

        public static class CBean {
            /**
             * This is the only field of an item and there is no id, so items are told apart only
             * by this text.
             */
            private String n;

            public String getN() {
                return n;
            }

            public void setN(String n) {
                this.n = n;
            }
        }
    }
}
