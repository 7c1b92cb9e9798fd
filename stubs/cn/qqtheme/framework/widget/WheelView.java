// Stands for AndroidPicker (cn.qqtheme.framework), which is not served: a wheel of text items,
// here on Android's NumberPicker.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

/**
 * A vertical wheel of text items; the item in the middle is the selected one. Turning the wheel
 * reports the new index and item to the {@link OnWheelListener}.
 */
public class WheelView extends FrameLayout {

    public interface OnWheelListener {
        void onSelected(boolean isUserScroll, int index, String item);
    }

    /** The lines around the selected item; ratio is the part of the width they leave out. */
    public static class LineConfig {
        private final float ratio;

        public LineConfig(float ratio) {
            this.ratio = ratio;
        }

        public float getRatio() {
            return ratio;
        }
    }

    private final NumberPicker mPicker;
    private String[] mItems = new String[0];
    private OnWheelListener mListener;
    private int mOffset = 1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPicker = new NumberPicker(context);
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mPicker.setWrapSelectorWheel(false);
        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null && newVal >= 0 && newVal < mItems.length) {
                    mListener.onSelected(true, newVal, mItems[newVal]);
                }
            }
        });
        addView(mPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows these items with the one at selectedIndex selected. */
    public void setItems(String[] items, int selectedIndex) {
        mItems = items == null ? new String[0] : items;
        // the displayed values must fit the range both before and after the change
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(Math.max(0, mItems.length - 1));
        if (mItems.length > 0) {
            mPicker.setDisplayedValues(mItems);
        }
        setSelectedIndex(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < mItems.length) {
            mPicker.setValue(index);
        }
    }

    public int getSelectedIndex() {
        return mPicker.getValue();
    }

    public String getSelectedItem() {
        int index = mPicker.getValue();
        return index < mItems.length ? mItems[index] : null;
    }

    /** Items shown above and below the selected one (the platform wheel always shows one). */
    public void setOffset(int offset) {
        mOffset = offset;
    }

    public int getOffset() {
        return mOffset;
    }

    public void setTextColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mPicker.setTextColor(color);
        }
    }

    public void setOnWheelListener(OnWheelListener listener) {
        mListener = listener;
    }
}
