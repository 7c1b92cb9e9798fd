/*
 * Describes one post in full: code and msg at the top, and info holding a Chat. Chat keeps isZan,
 * the post's Detail, and two lists: favorList of Favor entries and commentList of Comment entries.
 * Detail, Favor and Comment are nested directly in ChatEntity, not in Chat, so they are named
 * ChatEntity.Detail and so on. ChatEntity.Favor and ChatListEntity.Favor have the same shape but
 * are separate types and cannot be swapped.
 */
package com.norrano.elevator.model.bean.main;

import java.util.List;

/**
 * One group-chat post with its likes and comments: code 0 on success, otherwise msg says why.
 */
public class ChatEntity {
    private int code;
    private String msg;
    /**
     * Null unless set, so check code, and then info, before reading the post.
     */
    private Chat info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Chat getInfo() {
        return info;
    }

    public void setInfo(Chat info) {
        this.info = info;
    }

    public static class Chat {
        /**
         * This is an int, not a boolean, and nothing in this class limits its values.
         */
        private int isZan;
        /**
         * Holds the post itself, while the two lists beside it hold the reactions to it.
         */
        private Detail detail;
        /**
         * Null unless set, so check it before iterating.
         */
        private List<Favor> favorList;
        /**
         * Null unless set. The list keeps the order it was given, and nothing here sorts it.
         */
        private List<Comment> commentList;

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public Detail getDetail() {
            return detail;
        }

        public void setDetail(Detail detail) {
            this.detail = detail;
        }

        public List<Favor> getFavorList() {
            return favorList;
        }

        public void setFavorList(List<Favor> favorList) {
            this.favorList = favorList;
        }

        public List<Comment> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<Comment> commentList) {
            this.commentList = commentList;
        }
    }

    /**
     * Has the same post fields as ChatListEntity.Chat without state. Here isZan and favorList live
     * on Chat instead.
     */
    public static class Detail {
        /**
         * postId and authorId are ints here, while Comment keeps fromUserId as a string, so
         * convert one of them before comparing the two.
         */
        private int postId;
        private int authorId;
        private String authorName;
        private String authorHead;
        private String addtime;
        private String title;
        private String content;
        /**
         * imgs is one string, not a list, and splitting it is left to the caller.
         */
        private String imgs;

        public int getPostId() {
            return postId;
        }

        public void setPostId(int postId) {
            this.postId = postId;
        }

        public int getAuthorId() {
            return authorId;
        }

        public void setAuthorId(int authorId) {
            this.authorId = authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getAuthorHead() {
            return authorHead;
        }

        public void setAuthorHead(String authorHead) {
            this.authorHead = authorHead;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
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

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }
    }

    /**
     * Holds a single string, zanUhead, with no id or name alongside it.
     */
    public static class Favor {
        private String zanUhead;

        public String getZanUhead() {
            return zanUhead;
        }

        public void setZanUhead(String zanUhead) {
            this.zanUhead = zanUhead;
        }
    }

    /**
     * Every field is a string, type included, so compare type with equals.
     */
    public static class Comment {
        private String type;
        private String comment;
        private String fromUserId;
        private String fromUserName;
        private String fromUserHead;
        private String toUserName;
        /**
         * addtime is kept as text, as in Detail, and nothing here parses it.
         */
        private String addtime;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public String getFromUserName() {
            return fromUserName;
        }

        public void setFromUserName(String fromUserName) {
            this.fromUserName = fromUserName;
        }

        public String getFromUserHead() {
            return fromUserHead;
        }

        public void setFromUserHead(String fromUserHead) {
            this.fromUserHead = fromUserHead;
        }

        public String getToUserName() {
            return toUserName;
        }

        public void setToUserName(String toUserName) {
            this.toUserName = toUserName;
        }

        public String getAddtime() {
            return addtime;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }
    }
}
