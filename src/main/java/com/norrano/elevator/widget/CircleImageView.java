/*
 * Clips the canvas to a circle inside the padding before the normal image drawing, then restores
 * it, so only the superclass drawing is cut.
 */
package com.norrano.elevator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose image is cut to the largest circle that fits the view (used for avatars).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Padding shrinks and offsets the circle: a 100x60 view with 10 px padding gives radius 20
        // at (50, 30).
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Reset drops the previous frame's circle, so circles from earlier sizes do not accumulate
        // in the reused path.
        mClip.reset();
        mClip.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        // Removes the clip so later drawing on the canvas is not cut.
        canvas.restoreToCount(save);
    }
}
