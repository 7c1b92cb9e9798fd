/*
 * Draws one divider for each attached RecyclerView child and reserves the same space for it in
 * getItemOffsets, so each line falls in a gap the layout already left. The drawable is the context
 * theme's listDivider, or a grey ColorDrawable when the theme has none. Its thickness is its
 * intrinsic size, or 1 px when that is not positive. Any orientation value other than HORIZONTAL
 * takes the vertical-line path.
 */
package com.norrano.elevator.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines between RecyclerView rows, drawn with the theme's list divider. orientation
 * {@link OrientationHelper#HORIZONTAL} (0) draws a horizontal line under each row (for vertical
 * lists), {@link OrientationHelper#VERTICAL} (1) a vertical line right of each item.
 */
public class AdvanceDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private final int orientation;
    private final Drawable mDivider;

    public AdvanceDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        Drawable divider = a.getDrawable(0);
        // Recycling right after the read is safe because the drawable is already held in a local.
        a.recycle();
        mDivider = divider != null ? divider : new ColorDrawable(0xFFE5E5E5);
    }

    /**
     * A ColorDrawable reports -1 for both intrinsic sizes, so the fallback divider is 1 px thick;
     * a theme drawable 2 px tall gives size(true) = 2.
     */
    private int size(boolean height) {
        int intrinsic = height ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return intrinsic > 0 ? intrinsic : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // Only currently attached children are drawn, so rows scrolled out of view get no divider.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == OrientationHelper.HORIZONTAL) {
                // With child bottom 200, bottomMargin 8 and size 2, the line spans y 208 to 210
                // across the child's width.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight(), top + size(true));
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + size(false), child.getBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == OrientationHelper.HORIZONTAL) {
            // Every item gets this space below it (or to its right), the last one included,
            // matching what onDraw paints.
            outRect.set(0, 0, 0, size(true));
        } else {
            outRect.set(0, 0, size(false), 0);
        }
    }
}
