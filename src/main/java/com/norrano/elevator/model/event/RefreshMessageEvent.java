/*
 * Holds a tag and a what string plus an int refreshPos. The strings start null, but refreshPos
 * defaults to 0 until set, so a stored 0 cannot be told apart from an unset position.
 */
package com.norrano.elevator.model.event;

public class RefreshMessageEvent {
    private String tag;
    private String what;
    private int  refreshPos;

    public int getRefreshPos() {
        return refreshPos;
    }

    public void setRefreshPos(int refreshPos) {
        this.refreshPos = refreshPos;
    }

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
