/*
 * Backs a ListView of cities, where each row is a letter heading above the city name. The
 * constructor and updateAdapter store the list and rebuild a map from each initial letter to its
 * first row. getView hides the heading unless headings are on and the row starts a new letter, and
 * getLetterPosition answers from the map. Both rely on cities with the same letter being next to
 * each other in the list.
 */
package com.norrano.elevator.widget.citypicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrano.elevator.widget.citypicker.model.City;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * All cities of a country, in the order given (sorted by initial). For China (pinyin initials) a
 * letter heading opens each initial's group. {@link #getLetterPosition} gives the first row of a
 * letter, for the side letter bar. A tap on a row reports the city's name.
 */
public class CityListAdapter extends BaseAdapter {

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }

    private final Context mContext;
    /**
     * Held by reference, not copied; a changed list needs updateAdapter to rebuild the letter map.
     */
    private List<City> mCities;
    private final boolean mShowLetters;
    /**
     * Maps an upper-case letter (or "#") to the first row with that letter; filled by
     * indexLetters.
     */
    private final HashMap<String, Integer> letterIndexes = new HashMap<>();
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context context, List<City> cities, boolean showLetters) {
        this.mContext = context;
        this.mCities = cities;
        this.mShowLetters = showLetters;
        indexLetters();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    public void updateAdapter(List<City> cities) {
        this.mCities = cities;
        // Only rebuilds the map; the list view is not told about the change here.
        indexLetters();
    }

    private static String letterOf(City city) {
        String initial = city.getInitial();
        // A null or empty initial goes under "#"; otherwise only the first character counts,
        // upper-cased with Locale.ROOT so the result does not depend on the device language.
        return TextUtils.isEmpty(initial) ? "#" : initial.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    private void indexLetters() {
        letterIndexes.clear();
        if (mCities == null) {
            return;
        }
        for (int i = 0; i < mCities.size(); i++) {
            String letter = letterOf(mCities.get(i));
            // Keeps only the first row per letter. Example: initials "b", "B", "c" give {B: 0, C:
            // 2}.
            if (!letterIndexes.containsKey(letter)) {
                letterIndexes.put(letter, i);
            }
        }
    }

    /** First row of the cities under this letter, or -1 when none starts with it. */
    public int getLetterPosition(String letter) {
        // Upper-cases the query the same way as letterOf, so "b" and "B" find the same row.
        Integer index = letterIndexes.get(letter == null ? null : letter.toUpperCase(Locale.ROOT));
        return index == null ? -1 : index;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Reuses a recycled row, whose children are always the heading at 0 and the name at 1.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView letter = new TextView(mContext);
            letter.setPadding(dp(16), dp(4), dp(16), dp(4));
            letter.setBackgroundColor(0xFFF4F4F4);
            letter.setTextColor(0xFF999999);
            row.addView(letter);
            TextView name = new TextView(mContext);
            name.setPadding(dp(16), dp(12), dp(16), dp(12));
            name.setTextColor(0xFF333333);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.addView(name);
        }
        final City city = getItem(position);
        TextView letter = (TextView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        String current = letterOf(city);
        // A heading shows on row 0 and wherever the letter differs from the previous row's. With
        // initials b, b, c, rows 0 and 2 get headings.
        boolean firstOfLetter = position == 0 || !current.equals(letterOf(getItem(position - 1)));
        letter.setText(current);
        // With headings off, every letter view is GONE, but the letter map is still built.
        letter.setVisibility(mShowLetters && firstOfLetter ? View.VISIBLE : View.GONE);
        name.setText(city.getName());
        // Only the name text reacts to taps; the heading does not.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(city.getName());
                }
            }
        });
        return row;
    }
}
