/*
 * Base of the city-picker list adapters: a subclass only chooses an item's text, and getView puts
 * that text into a plain TextView row that it builds once and then reuses. The item list is kept
 * by reference and may be null, which reads as an empty list; changeData swaps it and tells the
 * ListView to redraw.
 */
package com.norrano.elevator.widget.citypicker.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView adapter showing one line of text per item; {@link #changeData} swaps the items.
 */
abstract class TextListAdapter<T> extends BaseAdapter {

    protected final Context mContext;
    protected List<T> mData;

    TextListAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    /** The text a row shows for this item. */
    protected abstract CharSequence textOf(T item);

    public void changeData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        // Only a TextView built here can be reused; any other recycled view is ignored and a new
        // row is built.
        if (convertView instanceof TextView) {
            row = (TextView) convertView;
        } else {
            row = new TextView(mContext);
            // Dip sizes become whole pixels by truncation: at density 2.0 the padding is 32 px
            // left and right and 24 px top and bottom.
            int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    mContext.getResources().getDisplayMetrics());
            int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            row.setPadding(padH, padV, padH, padV);
            row.setTextColor(0xFF333333);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        row.setText(textOf(getItem(position)));
        return row;
    }
}
