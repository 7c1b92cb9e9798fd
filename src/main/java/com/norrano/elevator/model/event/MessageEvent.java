package com.norrano.elevator.model.event;

/**
 * Tells the main screen to show or hide the unread-message mark (what "showMessage" /
 * "hideMessage").
 */
public class MessageEvent {
    private String tag;
    private String what;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getWhat() {
        return what;
    }

    public void setWhat(String what) {
        this.what = what;
    }
}
