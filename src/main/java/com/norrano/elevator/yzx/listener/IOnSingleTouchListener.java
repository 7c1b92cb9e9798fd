package com.norrano.elevator.yzx.listener;

/**
 * A tap (touch without a drag) on a {@link com.norrano.elevator.yzx.mydefineview.YZXDragLinearLayout}.
 */
public interface IOnSingleTouchListener {
    void onSingleTouch();
}
