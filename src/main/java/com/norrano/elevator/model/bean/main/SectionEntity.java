/*
 * Wraps a list of SectionBean entries with a numeric code. Here info is a bare list rather than a
 * nested bean, and it stays null until set.
 */
package com.norrano.elevator.model.bean.main;

import java.util.List;

/**
 * The sections of the group chat, under info.
 */
public class SectionEntity {
    private int code;
    private List<SectionBean> info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<SectionBean> getInfo() {
        return info;
    }

    public void setInfo(List<SectionBean> info) {
        this.info = info;
    }
}
