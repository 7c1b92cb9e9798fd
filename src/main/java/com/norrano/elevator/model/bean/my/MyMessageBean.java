/*
 * Models one page of the user's messages: code and info at the top, info wrapping the list, and
 * each ListBean holding one message. A message has string ids, text, time, state, type and
 * community fields, plus three int fields. For the JSON-carrying types, the single content field
 * has to be parsed a second time by the reader. Nothing here parses or validates; the beans only
 * hold values.
 */
package com.norrano.elevator.model.bean.my;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's messages under info.list: code 0 on success. message_type "0" and "1" are
 * plain text, other types hold JSON for Message2Bean in content; state "0" means unread.
 */
public class MyMessageBean {
    /**
     * A primitive int, so it reads 0 when unset.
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
         * Only the entry type is Serializable, so a single message can go through Java
         * serialization while InfoBean and MyMessageBean cannot. Any new field here must be
         * serializable too.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String uid;
            private String from_uid;
            private String title;
            /**
             * Holds either plain text or a JSON string, depending on message_type. Check the type
             * first and parse as JSON only for the types that carry JSON.
             */
            private String content;
            private String addtime;
            /**
             * A String, so "0".equals(state) detects unread; a null state is simply treated as not
             * "0".
             */
            private String state;
            private String message_type;
            private String xiaoqu_id;
            /**
             * These three are primitive ints, so a message without them reads 0 rather than null,
             * and a real 0 can't be told apart from an absent value.
             */
            private int visiterrecords_id;
            /**
             * Capitalised like RoomNick in IdentyBean, yet its accessors are still getDeviceType
             * and setDeviceType.
             */
            private int DeviceType;
            private int auditState;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getFrom_uid() {
                return from_uid;
            }

            public void setFrom_uid(String from_uid) {
                this.from_uid = from_uid;
            }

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

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getMessage_type() {
                return message_type;
            }

            public void setMessage_type(String message_type) {
                this.message_type = message_type;
            }

            public String getXiaoqu_id() {
                return xiaoqu_id;
            }

            public void setXiaoqu_id(String xiaoqu_id) {
                this.xiaoqu_id = xiaoqu_id;
            }

            public int getVisiterrecords_id() {
                return visiterrecords_id;
            }

            public void setVisiterrecords_id(int visiterrecords_id) {
                this.visiterrecords_id = visiterrecords_id;
            }

            public int getDeviceType() {
                return DeviceType;
            }

            public void setDeviceType(int DeviceType) {
                this.DeviceType = DeviceType;
            }

            public int getAuditState() {
                return auditState;
            }

            public void setAuditState(int auditState) {
                this.auditState = auditState;
            }
        }
    }
}
