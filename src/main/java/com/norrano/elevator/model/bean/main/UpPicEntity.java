package com.norrano.elevator.model.bean.main;

/**
 * Answer to an image upload: code 0 on success with the stored image's URL.
 */
public class UpPicEntity {
    private int code;
    private String img_url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
