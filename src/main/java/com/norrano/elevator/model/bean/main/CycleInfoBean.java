package com.norrano.elevator.model.bean.main;

/**
 * One banner of the community page: the image at url. A banner with a tag opens a detail page
 * titled title.
 */
public class CycleInfoBean {
    private String url;
    private String tag;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
