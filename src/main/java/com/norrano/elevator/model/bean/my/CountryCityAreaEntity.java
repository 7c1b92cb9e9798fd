package com.norrano.elevator.model.bean.my;

import com.norrano.elevator.widget.citypicker.model.City;

import java.util.List;

/**
 * The cities of a country, under info: code 0 on success.
 */
public class CountryCityAreaEntity {
    private int code;
    private List<City> info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<City> getInfo() {
        return info;
    }

    public void setInfo(List<City> info) {
        this.info = info;
    }
}
