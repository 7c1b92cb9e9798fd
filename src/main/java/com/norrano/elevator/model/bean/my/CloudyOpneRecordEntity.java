/*
 * Holds the user's intercom door-opening history as a msg string plus a list of DataBean rows,
 * each row a set of strings describing one opening. The beans only store strings. Reading the
 * open_type and open_state codes is left to whoever uses the rows.
 */
package com.norrano.elevator.model.bean.my;

import java.util.List;

/**
 * The cloud-intercom door openings of the user, under info. open_type "0" video, "1" voice, "2"
 * phone, "3" password, "4" face, "5" card; open_state "1" means the door opened.
 */
public class CloudyOpneRecordEntity {
    /**
     * Unlike most answers in this package there is no numeric code, only msg and the list.
     */
    private String msg;
    private List<DataBean> info;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getInfo() {
        return info;
    }

    public void setInfo(List<DataBean> info) {
        this.info = info;
    }

    public static class DataBean {
        /**
         * Kept as the raw string; no date parsing happens here.
         */
        private String addtime;
        /**
         * open_type and open_state are both Strings, so match them with equals, e.g.
         * "4".equals(open_type). Using == on a String compares references, not contents.
         */
        private String open_type;
        private String open_state;
        private String menpai;
        private String xq_name;
        private String shebei_name;
        private String user_url;

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public String getOpen_type() {
            return open_type;
        }

        public void setOpen_type(String open_type) {
            this.open_type = open_type;
        }

        public String getOpen_state() {
            return open_state;
        }

        public void setOpen_state(String open_state) {
            this.open_state = open_state;
        }

        public String getMenpai() {
            return menpai;
        }

        public void setMenpai(String menpai) {
            this.menpai = menpai;
        }

        public String getXq_name() {
            return xq_name;
        }

        public void setXq_name(String xq_name) {
            this.xq_name = xq_name;
        }

        public String getShebei_name() {
            return shebei_name;
        }

        public void setShebei_name(String shebei_name) {
            this.shebei_name = shebei_name;
        }

        public String getUser_url() {
            return user_url;
        }

        public void setUser_url(String user_url) {
            this.user_url = user_url;
        }
    }
}
