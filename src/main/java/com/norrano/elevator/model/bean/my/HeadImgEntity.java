package com.norrano.elevator.model.bean.my;

/**
 * Answer to a head image upload: code 0 on success with the stored image's URL.
 */
public class HeadImgEntity {
    private int code;
    private String head_url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }
}
