package com.norrano.elevator.widget.swipyrefreshlayout;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull to refresh in both directions around one scrolling child: pulling down while the child is
 * at its top asks for a refresh ({@link SwipyRefreshLayoutDirection#TOP}), pulling up while it is
 * at its end asks for more ({@link SwipyRefreshLayoutDirection#BOTTOM}). Which pulls are answered
 * is set with {@link #setDirection}. A pull longer than the trigger distance shows a spinner on
 * that edge and calls {@link OnRefreshListener#onRefresh} with the direction; the spinner stays
 * until {@code setRefreshing(false)}. Works with nested-scrolling children (RecyclerView) and with
 * plain ones (touch interception).
 */
public class SwipyRefreshLayout extends FrameLayout implements NestedScrollingParent {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    /** Only this part of the finger's travel moves the content. */
    private static final float DRAG_RATE = .5f;
    private static final int TRIGGER_DISTANCE_DP = 64;
    private static final int SPINNER_SIZE_DP = 40;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private final ProgressBar mSpinner;

    private SwipyRefreshLayoutDirection mDirection = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener mListener;
    private boolean mRefreshing;

    /** Pull in progress: TOP or BOTTOM, null when none. */
    private SwipyRefreshLayoutDirection mPullDirection;
    /** Content offset of the pull, > 0 pulled down (TOP), < 0 pulled up (BOTTOM). */
    private float mOffset;

    private float mInitialDownY;
    private float mLastY;
    private boolean mBeingDragged;
    private boolean mNestedScrollInProgress;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TRIGGER_DISTANCE_DP * density;
        int size = (int) (SPINNER_SIZE_DP * density);
        mSpinner = new ProgressBar(context);
        mSpinner.setIndeterminate(true);
        mSpinner.setVisibility(View.GONE);
        addView(mSpinner, new LayoutParams(size, size, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setDirection(SwipyRefreshLayoutDirection direction) {
        mDirection = direction;
    }

    public SwipyRefreshLayoutDirection getDirection() {
        return mDirection;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Shows (true) or hides (false) the spinner. Setting it from code never calls the listener.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (!refreshing) {
            mPullDirection = null;
            mOffset = 0;
            mSpinner.setVisibility(View.GONE);
            applyOffset();
        } else {
            showSpinner(mPullDirection == SwipyRefreshLayoutDirection.BOTTOM
                    ? SwipyRefreshLayoutDirection.BOTTOM : SwipyRefreshLayoutDirection.TOP);
        }
    }

    private boolean allows(SwipyRefreshLayoutDirection pull) {
        return mDirection == SwipyRefreshLayoutDirection.BOTH || mDirection == pull;
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSpinner) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScroll(int direction) {
        View target = getTarget();
        return target != null && target.canScrollVertically(direction);
    }

    private void showSpinner(SwipyRefreshLayoutDirection edge) {
        LayoutParams lp = (LayoutParams) mSpinner.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL
                | (edge == SwipyRefreshLayoutDirection.BOTTOM ? Gravity.BOTTOM : Gravity.TOP);
        mSpinner.setLayoutParams(lp);
        mSpinner.setVisibility(View.VISIBLE);
        mSpinner.bringToFront();
    }

    private void applyOffset() {
        View target = getTarget();
        if (target != null) {
            target.setTranslationY(mOffset);
        }
    }

    /** Moves the pull by dy pixels of finger travel (down > 0). */
    private void movePull(float dy) {
        mOffset += dy * DRAG_RATE;
        if (mPullDirection == SwipyRefreshLayoutDirection.TOP && mOffset < 0
                || mPullDirection == SwipyRefreshLayoutDirection.BOTTOM && mOffset > 0) {
            mOffset = 0;
        }
        applyOffset();
    }

    /** Ends a pull: past the trigger distance it refreshes in the pull's direction. */
    private void finishPull() {
        SwipyRefreshLayoutDirection pull = mPullDirection;
        boolean trigger = pull != null && Math.abs(mOffset) > mTriggerDistance;
        mOffset = 0;
        applyOffset();
        mBeingDragged = false;
        if (trigger) {
            mRefreshing = true;
            showSpinner(pull);
            if (mListener != null) {
                mListener.onRefresh(pull);
            }
        } else {
            mPullDirection = null;
        }
    }

    /** Starts a pull for finger travel dy (down > 0) when that edge is allowed and reached. */
    private boolean startPull(float dy) {
        if (dy > 0 && allows(SwipyRefreshLayoutDirection.TOP) && !canChildScroll(-1)) {
            mPullDirection = SwipyRefreshLayoutDirection.TOP;
            return true;
        }
        if (dy < 0 && allows(SwipyRefreshLayoutDirection.BOTTOM) && !canChildScroll(1)) {
            mPullDirection = SwipyRefreshLayoutDirection.BOTTOM;
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mNestedScrollInProgress) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mLastY = ev.getY();
                mBeingDragged = false;
                mPullDirection = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialDownY;
                if (!mBeingDragged && Math.abs(dy) > mTouchSlop && startPull(dy)) {
                    mBeingDragged = true;
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mNestedScrollInProgress) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialDownY = ev.getY();
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    float dy = ev.getY() - mInitialDownY;
                    if (Math.abs(dy) > mTouchSlop && startPull(dy)) {
                        mBeingDragged = true;
                        mLastY = ev.getY();
                    }
                } else {
                    movePull(ev.getY() - mLastY);
                    mLastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    finishPull();
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                mPullDirection = null;
                mOffset = 0;
                applyOffset();
                return false;
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        // A nested-scrolling child reports its overscroll through the nested scroll calls; a
        // plain child must not stop the pull detection.
        View target = getTarget();
        if (target != null && !ViewCompat.isNestedScrollingEnabled(target)) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    // NestedScrollingParent

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return isEnabled() && !mRefreshing
                && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mNestedScrollInProgress = true;
        mPullDirection = null;
        mOffset = 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // While pulled, scrolling back first takes the pull back.
        if (mPullDirection == SwipyRefreshLayoutDirection.TOP && dy > 0
                || mPullDirection == SwipyRefreshLayoutDirection.BOTTOM && dy < 0) {
            float before = mOffset;
            movePull(-dy);
            consumed[1] = (int) ((before - mOffset) / DRAG_RATE);
            if (mOffset == 0) {
                mPullDirection = null;
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed == 0) {
            return;
        }
        if (mPullDirection == null && !startPull(-dyUnconsumed)) {
            return;
        }
        movePull(-dyUnconsumed);
    }

    @Override
    public void onStopNestedScroll(View target) {
        mNestedScrollInProgress = false;
        if (mPullDirection != null) {
            finishPull();
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return mPullDirection != null;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
