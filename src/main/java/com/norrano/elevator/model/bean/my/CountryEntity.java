package com.norrano.elevator.model.bean.my;

import java.util.List;

/**
 * The countries to choose from, under info: code 0 on success.
 */
public class CountryEntity {
    private int code;
    private List<Country> info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Country> getInfo() {
        return info;
    }

    public void setInfo(List<Country> info) {
        this.info = info;
    }
}
