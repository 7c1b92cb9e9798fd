/*
 * A plain event with two String fields, tag and what, both null until set; it carries no
 * behaviour.
 */
package com.norrano.elevator.model.event;

/**
 * Asks the member list to reload (what "refreshMemerber").
 */
public class RefreshMemerberEvent {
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
