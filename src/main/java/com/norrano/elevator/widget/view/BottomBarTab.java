/*
 * Builds a tab view in code: an icon above a title, stacked and centred in the frame, with a badge
 * overlaid near the top. BottomBar assigns the tab's position through setTabPosition and calls
 * setSelected when tabs are tapped. setSelected swaps the icon resource and the title colour. The
 * badge starts hidden, and only setUnreadCount can show it, and only on a tab built with
 * showUnread.
 */
package com.norrano.elevator.widget.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of the {@link BottomBar}: an icon over a title, with the selected or unselected icon
 * and colour, and (if the tab takes one) a red badge with the unread count.
 */
public class BottomBarTab extends FrameLayout {

    private static final int COLOR_SELECTED = 0xFF3F82F7;
    private static final int COLOR_UNSELECTED = 0xFF999999;

    private final int mSelectedIcon;
    private final int mUnselectedIcon;
    private final boolean mShowUnread;
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mUnread;
    /**
     * Stays -1 until BottomBar.addItem gives the tab its position.
     */
    private int mTabPosition = -1;

    /**
     * @param showUnread whether this tab shows a badge for {@link #setUnreadCount}
     */
    public BottomBarTab(Context context, int selectedIcon, int unselectedIcon, String title, boolean showUnread) {
        super(context);
        mSelectedIcon = selectedIcon;
        mUnselectedIcon = unselectedIcon;
        mShowUnread = showUnread;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        // The tab starts in the unselected look, and keeps it until setSelected(true) is called.
        mIcon.setImageResource(unselectedIcon);
        int iconSize = dp(24);
        content.addView(mIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTitle.setTextColor(COLOR_UNSELECTED);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = dp(2);
        content.addView(mTitle, titleLp);
        // The content is centred in the frame so the badge, added afterwards to the same frame, is
        // drawn over it.
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mUnread = new TextView(context);
        mUnread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mUnread.setTextColor(0xFFFFFFFF);
        mUnread.setGravity(Gravity.CENTER);
        mUnread.setMinWidth(dp(16));
        mUnread.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(0xFFFF3B30);
        badge.setCornerRadius(dp(8));
        mUnread.setBackground(badge);
        mUnread.setVisibility(View.GONE);
        // FrameLayout shifts a centre-aligned child right by its left margin. With a 16dp-wide
        // badge, its left edge lands 22 - 8 = 14dp right of the centre, which is 2dp past the
        // right edge of the 24dp icon.
        LayoutParams badgeLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        badgeLp.leftMargin = dp(22);
        badgeLp.topMargin = dp(3);
        addView(mUnread, badgeLp);
    }

    /**
     * Converts density-independent pixels to pixels and truncates. For example, at density 1.5,
     * dp(3) is 4.5, which becomes 4.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public void setSelected(boolean selected) {
        // Calls super first so that isSelected, which BottomBar.currentPosition reads, already
        // holds the new state.
        super.setSelected(selected);
        mIcon.setImageResource(selected ? mSelectedIcon : mUnselectedIcon);
        mTitle.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
    }

    void setTabPosition(int position) {
        mTabPosition = position;
    }

    public int getTabPosition() {
        return mTabPosition;
    }

    /** Shows the count on the badge (99+ above 99); 0 or less hides it. */
    public void setUnreadCount(int count) {
        // A tab built without showUnread stays hidden even for a positive count. The text is reset
        // so a stale count is not kept.
        if (!mShowUnread || count <= 0) {
            mUnread.setText(String.valueOf(0));
            mUnread.setVisibility(View.GONE);
        } else {
            // For example, 150 shows "99+" and 7 shows "7".
            mUnread.setText(count > 99 ? "99+" : String.valueOf(count));
            mUnread.setVisibility(View.VISIBLE);
        }
    }
}
