/*
 * Holds a page of posts as a flat list. Each Chat carries the post fields directly rather than
 * through a nested Detail, along with state, isZan and its own favorList. Unlike ChatEntity, there
 * is no code or msg here. Favor here is its own type, separate from ChatEntity.Favor even though
 * it has the same field.
 */
package com.norrano.elevator.model.bean.main;

import java.util.List;

/**
 * One page of group-chat posts under info. Title and content come URL-encoded; imgs is a comma-
 * separated list of image URLs.
 */
public class ChatListEntity {
    /**
     * Null unless set, so check it before iterating.
     */
    private List<Chat> info;

    public List<Chat> getInfo() {
        return info;
    }

    public void setInfo(List<Chat> info) {
        this.info = info;
    }

    public static class Chat {
        /**
         * postId and authorId are ints, matching ChatEntity.Detail.
         */
        private int postId;
        private int authorId;
        private String authorName;
        private String authorHead;
        private String addtime;
        /**
         * Title is kept as received, and any URL decoding of title and content is left to whoever
         * calls these getters.
         */
        private String title;
        private String content;
        /**
         * This is one string; split it on commas to get each URL.
         */
        private String imgs;
        /**
         * state is a string while isZan is an int, and neither is checked or converted here.
         */
        private String state;
        private int isZan;
        /**
         * Null unless set, so check it before iterating.
         */
        private List<Favor> favorList;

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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getIsZan() {
            return isZan;
        }

        public void setIsZan(int isZan) {
            this.isZan = isZan;
        }

        public List<Favor> getFavorList() {
            return favorList;
        }

        public void setFavorList(List<Favor> favorList) {
            this.favorList = favorList;
        }
    }

    /**
     * Holds a single string, zanUhead, like ChatEntity.Favor, but the two types are not
     * interchangeable.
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
}
