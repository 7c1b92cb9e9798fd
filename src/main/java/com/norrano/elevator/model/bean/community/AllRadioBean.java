/*
 * Pairs an int code with a list of InfoBean notices. Each notice holds only title, content and
 * addtime, all as strings.
 */
package com.norrano.elevator.model.bean.community;

import java.io.Serializable;
import java.util.List;

/**
 * Community notices: code and msg, with one page of notices under info.
 */
public class AllRadioBean {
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

    /**
     * Because it is Serializable, a single notice can be put into an Intent or Bundle as one
     * object.
     */
    public static class InfoBean implements Serializable {
        private String title;
        private String content;
        /**
         * addtime is kept as the string it arrives as, and nothing here parses it into a date.
         */
        private String addtime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
