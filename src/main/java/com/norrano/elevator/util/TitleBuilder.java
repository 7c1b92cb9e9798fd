/*
 * Each setter writes straight to one of the seven child views found in the constructor and returns
 * the builder, so calls can be chained. The constructor relies on a fixed child order inside the
 * tagged container: the left, centre and right groups, each holding its views in the order build
 * adds them. Changing build therefore means changing those lookups too. Text setters show or hide
 * their view by whether the text is empty; image setters do so by whether the resource id is 0.
 */
package com.norrano.elevator.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fills a screen's title bar (a ViewGroup, e.g. the layout's rl_titlebar): left image and text,
 * a centred title with an optional second line, and a right image, text and text button. The
 * views are made in code on the first use of a bar and found again (by tag) on later uses, so
 * any number of builders may be made for the same bar. Parts with no content stay hidden.
 */
public class TitleBuilder {

    /**
     * Must not be used by other views in the bar, since findViewWithTag returns the first match,
     * checking the bar itself and then its descendants.
     */
    private static final String TAG_CONTENT = "title_builder";
    /** On the blue title bar; screens with a light bar set their own colours. */
    private static final int COLOR_TEXT = 0xFFFFFFFF;

    /**
     * Used to build views and convert dp; the colour setters resolve colours with the context
     * passed to them instead.
     */
    private final Context context;
    private final ImageView ivLeft;
    private final TextView tvLeft;
    private final TextView tvTitle;
    private final TextView tvTitleTwo;
    private final ImageView ivRight;
    private final TextView tvRight;
    private final TextView btnRight;

    /**
     * titleBar must be a ViewGroup or the cast throws; a second builder on the same bar gets the
     * same views, so settings made through one show through the other.
     */
    public TitleBuilder(View titleBar) {
        context = titleBar.getContext();
        ViewGroup bar = (ViewGroup) titleBar;
        FrameLayout content = (FrameLayout) bar.findViewWithTag(TAG_CONTENT);
        if (content == null) {
            content = build(bar);
        }
        // These indexes match the order in which build adds the groups: 0 left, 1 centre, 2 right.
        LinearLayout left = (LinearLayout) content.getChildAt(0);
        LinearLayout center = (LinearLayout) content.getChildAt(1);
        LinearLayout right = (LinearLayout) content.getChildAt(2);
        ivLeft = (ImageView) left.getChildAt(0);
        tvLeft = (TextView) left.getChildAt(1);
        tvTitle = (TextView) center.getChildAt(0);
        tvTitleTwo = (TextView) center.getChildAt(1);
        // The right group was built as text, button, image, so the image sits at index 2.
        tvRight = (TextView) right.getChildAt(0);
        btnRight = (TextView) right.getChildAt(1);
        ivRight = (ImageView) right.getChildAt(2);
    }

    /**
     * Truncates rather than rounds: 12 dp at density 1.33 is 15.96 and becomes 15 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Every text starts white, centred, single line and GONE, so a part stays hidden until a
     * setter gives it text.
     */
    private TextView text(float sp) {
        TextView tv = new TextView(context);
        tv.setTextColor(COLOR_TEXT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setVisibility(View.GONE);
        return tv;
    }

    /**
     * CENTER draws the icon at its own size without scaling; the 12 dp side padding widens the
     * view and so its tap area.
     */
    private ImageView image() {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setPadding(dp(12), 0, dp(12), 0);
        iv.setVisibility(View.GONE);
        return iv;
    }

    /**
     * Runs once per bar, adding the container as the bar's last child, filling it.
     */
    private FrameLayout build(ViewGroup bar) {
        FrameLayout content = new FrameLayout(context);
        content.setTag(TAG_CONTENT);

        LinearLayout left = new LinearLayout(context);
        left.setGravity(Gravity.CENTER_VERTICAL);
        left.addView(image(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView leftText = text(14);
        leftText.setPadding(dp(12), 0, dp(12), 0);
        left.addView(leftText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The side groups are pinned to the start and end edges of the FrameLayout, so they
        // overlap the centre group rather than push it aside.
        content.addView(left, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        // Index 0 is the 17 sp title and index 1 the 11 sp second line, as the constructor
        // expects.
        center.addView(text(17));
        center.addView(text(11));
        FrameLayout.LayoutParams centerLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // The 72 dp margins keep the centred title clear of the side groups as long as neither
        // group is wider than 72 dp.
        centerLp.leftMargin = dp(72);
        centerLp.rightMargin = dp(72);
        content.addView(center, centerLp);

        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        TextView rightText = text(14);
        rightText.setPadding(dp(12), 0, dp(12), 0);
        right.addView(rightText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView button = text(14);
        button.setPadding(dp(12), 0, dp(12), 0);
        right.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        right.addView(image(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(right, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        // Added after any children the bar has from its layout, so it is drawn over them.
        bar.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return content;
    }

    private static void showText(TextView tv, CharSequence text) {
        tv.setText(text);
        // Null or "" hides the view, which is how a caller clears a part.
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public TitleBuilder setTitleText(String text) {
        showText(tvTitle, text);
        return this;
    }

    /**
     * colorRes is a colour resource id, not a colour value.
     */
    public TitleBuilder setTitleTextColor(Context context, int colorRes) {
        tvTitle.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** The second, smaller title line. */
    public TitleBuilder setTitleTextTwo(String text) {
        showText(tvTitleTwo, text);
        return this;
    }

    public TitleBuilder setTitleTwoTextColor(Context context, int colorRes) {
        tvTitleTwo.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /**
     * Both title lines share the listener; a hidden line takes no taps.
     */
    public TitleBuilder setTitleOnClickListener(View.OnClickListener listener) {
        tvTitle.setOnClickListener(listener);
        tvTitleTwo.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setLeftImage(int resId) {
        ivLeft.setImageResource(resId);
        ivLeft.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    public TitleBuilder setLeftText(String text) {
        showText(tvLeft, text);
        return this;
    }

    public TitleBuilder setLeftTextColor(Context context, int colorRes) {
        tvLeft.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** Taps on the left image and the left text. */
    public TitleBuilder setLeftOnClickListener(View.OnClickListener listener) {
        ivLeft.setOnClickListener(listener);
        tvLeft.setOnClickListener(listener);
        return this;
    }

    public TitleBuilder setRightImage(int resId) {
        ivRight.setImageResource(resId);
        ivRight.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Returns the shared view, so changes made to it also show through other builders on this bar.
     */
    public ImageView getIvRight() {
        return ivRight;
    }

    public TitleBuilder setRightText(String text) {
        showText(tvRight, text);
        return this;
    }

    public TitleBuilder setRightTextColor(Context context, int colorRes) {
        tvRight.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /** Taps on the right image and the right text. */
    public TitleBuilder setRightOnClickListener(View.OnClickListener listener) {
        // The right button is not included; it gets its own listener through setRightBtnClick.
        ivRight.setOnClickListener(listener);
        tvRight.setOnClickListener(listener);
        return this;
    }

    /** The right text button. */
    public TitleBuilder setRightBtnText(String text) {
        showText(btnRight, text);
        return this;
    }

    /**
     * The listener makes the button clickable but does not show it; the button stays hidden until
     * setRightBtnText gives it text.
     */
    public TitleBuilder setRightBtnClick(View.OnClickListener listener) {
        btnRight.setOnClickListener(listener);
        return this;
    }
}
