package com.norrano.elevator.model.bean.main;

import java.util.List;

/**
 * The banners of a community, under info: code 0 on success.
 */
public class SlideShowBean {
    private int code;
    private List<CycleInfoBean> info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CycleInfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<CycleInfoBean> info) {
        this.info = info;
    }
}
