package com.norrano.elevator.widget.swipyrefreshlayout;

/**
 * Which pulls a {@link SwipyRefreshLayout} answers, and which one started a refresh: TOP is a
 * pull down at the top of the list (refresh), BOTTOM a pull up at its end (load more).
 */
public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
