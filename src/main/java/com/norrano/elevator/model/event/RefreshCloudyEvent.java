package com.norrano.elevator.model.event;

/**
 * Posted when a push says the cloud-intercom device list changed.
 */
public class RefreshCloudyEvent {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
