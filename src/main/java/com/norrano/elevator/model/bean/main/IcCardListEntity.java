/*
 * Holds a room's IC cards in two layers: code sits beside info, and inside info are a status int
 * and the card list. Each card carries user_name and newid as strings.
 */
package com.norrano.elevator.model.bean.main;

import java.util.List;

/**
 * The IC cards of a room: code 0 on success. status 3 means the room's cards are kept on a 3.0
 * controller.
 */
public class IcCardListEntity {
    private int code;
    /**
     * Null unless set, so check code, and then info, before reading status or the list.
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
        /**
         * An answer that leaves status unset holds 0 here, which is not 3.
         */
        private int status;
        /**
         * Null unless set, so check it before iterating.
         */
        private List<CardListBean> card_list;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<CardListBean> getCard_list() {
            return card_list;
        }

        public void setCard_list(List<CardListBean> card_list) {
            this.card_list = card_list;
        }

        public static class CardListBean {
            private String user_name;
            /**
             * newid is a string, so compare it with equals.
             */
            private String newid;

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getNewid() {
                return newid;
            }

            public void setNewid(String newid) {
                this.newid = newid;
            }
        }
    }
}
