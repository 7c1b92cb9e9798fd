package com.norrano.elevator.model.event;

/**
 * Posted after a new head image was uploaded; carries its URL.
 */
public class UpdateHeadEvent {
    private int code;
    private String headUrl;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
