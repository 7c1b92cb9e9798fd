package com.norrano.elevator.widget.alphatabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Tab strip over a ViewPager: its children (declared in the layout, one per page, e.g. TextViews)
 * are the tabs. A tap on a tab shows its page; while the pages are swiped the two tabs involved
 * fade between selected (opaque) and unselected, and the current page's tab is selected.
 */
public class AlphaTabsIndicator extends LinearLayout {

    private static final float UNSELECTED_ALPHA = 0.5f;

    private ViewPager mViewPager;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null && mViewPager.getAdapter() != null
                            && position < mViewPager.getAdapter().getCount()) {
                        mViewPager.setCurrentItem(position, false);
                    }
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset > 0 && position + 1 < getChildCount()) {
                    getChildAt(position).setAlpha(1 - (1 - UNSELECTED_ALPHA) * positionOffset);
                    getChildAt(position + 1).setAlpha(UNSELECTED_ALPHA + (1 - UNSELECTED_ALPHA) * positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == position);
            tab.setAlpha(i == position ? 1f : UNSELECTED_ALPHA);
        }
    }
}
