package com.norrano.elevator.widget.citypicker.adapter;

import android.content.Context;

import com.norrano.elevator.widget.citypicker.model.City;

import java.util.List;

/** Cities found by a search, one name per row. */
public class ResultListAdapter extends TextListAdapter<City> {

    public ResultListAdapter(Context context, List<City> results) {
        super(context, results);
    }

    @Override
    protected CharSequence textOf(City item) {
        return item.getName();
    }
}
