package com.norrano.elevator.model.event;

/**
 * Posted after the user's profile was changed (code 0).
 */
public class UpdateUserInfoEvent {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
