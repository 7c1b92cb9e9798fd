/*
 * Serializable holder for a tag and a what string, each exposed through a getter and setter and
 * null until assigned.
 */
package com.norrano.elevator.model.event;

import java.io.Serializable;

public class StatisticsEvent implements Serializable {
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
