/*
 * Supplies one list row per Country, showing the country's name; building, styling and recycling
 * the rows and swapping the data all happen in TextListAdapter.
 */
package com.norrano.elevator.widget.citypicker.adapter;

import android.content.Context;

import com.norrano.elevator.model.bean.my.Country;

import java.util.List;

/** The list of countries, one name per row. */
public class CountryListAdapter extends TextListAdapter<Country> {

    public CountryListAdapter(Context context, List<Country> countries) {
        super(context, countries);
    }

    @Override
    protected CharSequence textOf(Country item) {
        return item.getName();
    }
}
