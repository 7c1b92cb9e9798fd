/*
 * Serializable holder that pairs a comeFrom string with an open flag; callers set both through the
 * setters and read them back, with no logic in between.
 */
package com.norrano.elevator.model.bean.my;

import java.io.Serializable;

public class AutoWarkBean implements Serializable {
    private String comeFrom;
    private boolean open;

    public AutoWarkBean() {
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
