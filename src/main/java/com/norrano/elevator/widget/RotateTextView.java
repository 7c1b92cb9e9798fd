/*
 * Text view that draws its content rotated 45 degrees clockwise about its centre. Only the drawing
 * is rotated; the measured size and layout bounds stay those of the unrotated text.
 */
package com.norrano.elevator.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 自定义旋转textview
 */

public class RotateTextView extends AppCompatTextView {

    public RotateTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RotateTextView(Context context)
    {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        // 以中心点顺时针旋转45度
        canvas.rotate(45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        // The rotation has to be applied before super.onDraw so the text is drawn on the rotated
        // canvas. For a 200x100 view the pivot is (100, 50); integer division floors odd sizes.
        super.onDraw(canvas);
    }
}
