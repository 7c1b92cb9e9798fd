/*
 * Shows a list of banner images in a pager, with one dot per banner, and turns the page on a
 * timer. setData fills the banner list, rebuilds the dots and the adapter, and starts the timer.
 * From then on, the adapter, the dots and the timer all map pager positions to banners through
 * infoIndex, which depends on whether looping (cycling on and more than one banner) is in effect.
 * The page-change listener keeps the dots in step, tracks dragging for the timer, and moves the
 * pager off the two wrap-around copies once a swipe settles. The timer only runs while the view is
 * attached to a window.
 */
package com.norrano.elevator.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.norrano.elevator.model.bean.main.CycleInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a ViewPager of images with a row of dots at the bottom. With cycling on and more than
 * one banner, the pages are [last, 0, 1, ..., last, 0] so that swiping past either end wraps
 * around; the page turns by itself every {@link #setDelay delay} ms. Clicks report the pager
 * position (in cycling mode one more than the banner's index) and the banner.
 */
public class CycleViewPager extends FrameLayout {

    public interface ImageCycleViewListener {
        void onImageClick(CycleInfoBean info, int position, View imageView);

        void pageStateChange(int position);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    /**
     * Bound to the main looper so each automatic page turn runs on the UI thread, where the pager
     * may be touched.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The pager's own copy of the banner list; setData clears and refills it, so the caller's list
     * is not read afterwards.
     */
    private final List<CycleInfoBean> mInfos = new ArrayList<>();
    private ImageCycleViewListener mListener;
    private boolean mCycle;
    /**
     * Defaults to 3000 ms; scheduleTurn reads it each time, so a new delay applies from the next
     * turn that is posted.
     */
    private int mDelay = 3000;
    private int mIndicatorSelected;
    private int mIndicatorUnselected;
    /**
     * True only while the user's finger is dragging the pager; the SETTLING and IDLE states clear
     * it.
     */
    private boolean mDragging;

    /**
     * A drag skips just the one turn that falls during it, since the runnable reschedules itself
     * either way; only scheduleTurn's checks stop the chain.
     */
    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            if (mCycle && mInfos.size() > 1 && !mDragging) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            scheduleTurn();
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.bottomMargin = dp(8);
        addView(mIndicatorLayout, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                if (mListener != null) {
                    mListener.pageStateChange(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Updated before the idle check so the next timer tick sees the finger has lifted.
                mDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                if (state == ViewPager.SCROLL_STATE_IDLE && isLooping()) {
                    // the end copies jump to the real pages they stand for
                    int current = mViewPager.getCurrentItem();
                    int count = mInfos.size() + 2;
                    // Example with 3 banners: count is 5 and the pages are [2,0,1,2,0]; settling
                    // on page 0 jumps to 3, and settling on page 4 jumps to 1, both showing the
                    // same banner without animation.
                    if (current == 0) {
                        mViewPager.setCurrentItem(count - 2, false);
                    } else if (current == count - 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Drawables of the current page's dot and of the other dots. */
    public void setIndicators(int selectedRes, int unselectedRes) {
        mIndicatorSelected = selectedRes;
        mIndicatorUnselected = unselectedRes;
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    public boolean isCycle() {
        return mCycle;
    }

    /** Time between two automatic page turns, in ms. */
    public void setDelay(int delay) {
        mDelay = delay;
    }

    private boolean isLooping() {
        return mCycle && mInfos.size() > 1;
    }

    /** Index of the banner shown on a pager position. */
    private int infoIndex(int pagerPosition) {
        if (!isLooping()) {
            return pagerPosition;
        }
        int n = mInfos.size();
        return ((pagerPosition - 1) % n + n) % n;
    }

    public void setData(List<CycleInfoBean> infos, ImageCycleViewListener listener) {
        mInfos.clear();
        if (infos != null) {
            mInfos.addAll(infos);
        }
        mListener = listener;
        mIndicatorLayout.removeAllViews();
        // A single banner gets no dots at all; with none, updateIndicator's loop does nothing.
        if (mInfos.size() > 1) {
            for (int i = 0; i < mInfos.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                mIndicatorLayout.addView(dot, lp);
            }
        }
        // A fresh adapter is set each time, because getCount and every position depend on the new
        // list size.
        mViewPager.setAdapter(new BannerAdapter());
        // In looping mode, page 0 is the copy of the last banner, so the first real banner starts
        // at page 1.
        int first = isLooping() ? 1 : 0;
        mViewPager.setCurrentItem(first, false);
        updateIndicator(first);
        scheduleTurn();
    }

    private void updateIndicator(int pagerPosition) {
        int selected = infoIndex(pagerPosition);
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            int res = i == selected ? mIndicatorSelected : mIndicatorUnselected;
            // A drawable id of 0 (setIndicators not yet called) leaves the dot image as it is; new
            // drawables show from the next page change or setData.
            if (res != 0) {
                ((ImageView) mIndicatorLayout.getChildAt(i)).setImageResource(res);
            }
        }
    }

    private void scheduleTurn() {
        // Removing first keeps at most one pending turn, however often this is called.
        mHandler.removeCallbacks(mTurnPage);
        // isAttachedToWindow keeps the timer off screen; onAttachedToWindow restarts it when the
        // view returns.
        if (isLooping() && isAttachedToWindow()) {
            mHandler.postDelayed(mTurnPage, mDelay);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable, so no turns run while the view is off screen.
        mHandler.removeCallbacks(mTurnPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Two extra pages hold the copies of the last and first banners at either end.
            return isLooping() ? mInfos.size() + 2 : mInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Both the real page and its copy at the end resolve to the same banner through
            // infoIndex.
            final CycleInfoBean info = mInfos.get(infoIndex(position));
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext()).load(info.getUrl()).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the pager position captured at creation, which in looping mode
                        // is one more than the banner's index.
                        mListener.onImageClick(info, position, imageView);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
