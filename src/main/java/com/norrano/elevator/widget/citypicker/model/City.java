package com.norrano.elevator.widget.citypicker.model;

/**
 * A city or area of a country, as the server lists it: its name and the initial letter (pinyin
 * initial for Chinese names) that the list is sorted and indexed by.
 */
public class City {
    private String name;
    private String initial;

    public City() {
    }

    public City(String name, String initial) {
        this.name = name;
        this.initial = initial;
    }

    public String getName() {
        return name;
    }

    public String getInitial() {
        return initial;
    }
}
