package com.norrano.elevator.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar: tabs share the width equally; a tab added as hidden keeps its position but
 * is not shown. A tap on another tab selects it and reports it with the previous one; a tap on the
 * selected tab reports a reselection.
 */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prevPosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds a tab at the next position; visible false hides it (it keeps its position). */
    public BottomBar addItem(final BottomBarTab tab, boolean visible) {
        final int position = mTabs.size();
        tab.setTabPosition(position);
        tab.setVisibility(visible ? View.VISIBLE : View.GONE);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int prev = currentPosition();
                if (prev == position) {
                    if (mListener != null) {
                        mListener.onTabReselected(position);
                    }
                    return;
                }
                tab.setSelected(true);
                for (BottomBarTab other : mTabs) {
                    if (other != tab) {
                        other.setSelected(false);
                    }
                }
                if (mListener != null) {
                    mListener.onTabSelected(position, prev);
                    mListener.onTabUnselected(prev);
                }
            }
        });
        mTabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    /** The position of the selected tab (the first one), 0 when none is selected. */
    private int currentPosition() {
        for (int i = 0; i < mTabs.size(); i++) {
            if (mTabs.get(i).isSelected()) {
                return i;
            }
        }
        return 0;
    }

    /** Removes all tabs. */
    public void clear() {
        mTabs.clear();
        removeAllViews();
    }

    public int size() {
        return mTabs.size();
    }

    public BottomBarTab getItem(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return null;
        }
        return mTabs.get(index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }
}
