/*
 * Builds an alert box or action sheet from plain Android views when constructed, and shows it by
 * adding a dimmed full-screen frame to the content view of the activity behind its context. The
 * constructor stores the texts and button labels, then buildContent creates the whole view tree
 * once. show, dismiss and dismissImmediately only attach, fade and detach that tree, with the
 * showing flag deciding what each does. Extra views can be added under the message at any time
 * through the container built in buildContent. The Builder only collects the constructor's
 * arguments.
 */
package com.norrano.elevator.widget.alertview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's alert dialog and action sheet. It is a view laid over the activity's content (not a
 * window), so the back key still reaches the screen, which closes it through
 * {@link #isShowing()}/{@link #dismiss()}. Alert: a centred box with title, message, extra views
 * and buttons; ActionSheet: the same from the bottom edge, one row per button, cancel apart.
 * A tap on a button closes the view and reports the button to the listener (see
 * {@link OnAlertItemClickListener} for the positions).
 */
public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    /**
     * Position passed to the listener for the cancel button; real buttons are numbered from 0.
     */
    public static final int CANCELPOSITION = -1;

    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_BUTTON = 0xFF007AFF;
    private static final int COLOR_DESTRUCTIVE = 0xFFFF3B30;
    private static final int COLOR_DIVIDER = 0xFFDDDDDD;

    private final Context context;
    private final Style style;
    private final String title;
    private final String msg;
    private final String cancel;
    /**
     * Label lists are copied from the given arrays, and null arrays leave them empty, so
     * buildContent can loop over them without null checks.
     */
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private final OnAlertItemClickListener onItemClickListener;

    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private LinearLayout extContainer;
    private boolean showing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnAlertItemClickListener onItemClickListener) {
        this.context = context;
        // A null style falls back to Alert.
        this.style = style == null ? Style.Alert : style;
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            this.destructive.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            this.others.addAll(Arrays.asList(others));
        }
        this.onItemClickListener = onItemClickListener;

        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Translucent black that dims the screen behind the box.
        rootView.setBackgroundColor(0x60000000);
        // swallows touches so the screen below is not tapped through the dimmed area
        rootView.setClickable(true);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // The view tree is built here once, so later changes to the texts would not show;
        // extContainer exists as soon as the constructor returns.
        buildContent();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private GradientDrawable roundBox() {
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(dp(8));
        return box;
    }

    private View divider(boolean vertical) {
        View line = new View(context);
        line.setBackgroundColor(COLOR_DIVIDER);
        line.setLayoutParams(vertical
                ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return line;
    }

    /**
     * Cancel buttons are the only bold ones; every button carries its fixed position in the click
     * listener.
     */
    private TextView button(String text, final int position, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(44));
        button.setPadding(dp(8), dp(8), dp(8), dp(8));
        if (position == CANCELPOSITION) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing before the callback leaves showing false, so the listener can call
                // show() again on this view or open another.
                dismissImmediately();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
        return button;
    }

    private void buildContent() {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackground(roundBox());

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(dp(16), dp(12), dp(16), dp(12));
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = new TextView(context);
            tvTitle.setText(title);
            tvTitle.setTextColor(COLOR_TEXT);
            // An alert gets an 18sp title, an action sheet a 14sp one.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, style == Style.Alert ? 18 : 14);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setGravity(Gravity.CENTER);
            header.addView(tvTitle);
        }
        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = new TextView(context);
            // The message is parsed as HTML, so tags in it format the text rather than appearing
            // literally.
            tvMsg.setText(Html.fromHtml(msg));
            tvMsg.setTextColor(COLOR_TEXT);
            tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvMsg.setGravity(Gravity.CENTER);
            tvMsg.setPadding(0, dp(6), 0, 0);
            header.addView(tvMsg);
        }
        // Always added, even when empty, so addExtView has a place under the message.
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        header.addView(extContainer);
        box.addView(header);

        // destructive buttons first, then the others: positions 0, 1, ...
        List<TextView> buttons = new ArrayList<>();
        int position = 0;
        for (String text : destructive) {
            // Example: destructive {"Delete"} and others {"Save", "Share"} give Delete 0, Save 1,
            // Share 2, with cancel at -1.
            buttons.add(button(text, position++, COLOR_DESTRUCTIVE));
        }
        for (String text : others) {
            buttons.add(button(text, position++, COLOR_BUTTON));
        }

        if (style == Style.Alert) {
            // A null cancel text gives no cancel button; any non-null text, even empty, gives one.
            TextView cancelButton = cancel == null ? null : button(cancel, CANCELPOSITION, COLOR_BUTTON);
            int count = buttons.size() + (cancelButton == null ? 0 : 1);
            // The line between header and buttons is only drawn when there is at least one button.
            if (count > 0) {
                box.addView(divider(false));
            }
            if (count <= 2) {
                // side by side, cancel on the left
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                List<TextView> inRow = new ArrayList<>();
                if (cancelButton != null) {
                    inRow.add(cancelButton);
                }
                inRow.addAll(buttons);
                for (int i = 0; i < inRow.size(); i++) {
                    if (i > 0) {
                        row.addView(divider(true));
                    }
                    // Width 0 with weight 1 splits the row into equal shares, one per button.
                    row.addView(inRow.get(i), new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                box.addView(row);
            } else {
                // With three or more buttons they are stacked, with a divider after each
                // non-cancel button and cancel last.
                for (TextView button : buttons) {
                    box.addView(button);
                    box.addView(divider(false));
                }
                if (cancelButton != null) {
                    box.addView(cancelButton);
                }
            }
            contentContainer.addView(box);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            lp.leftMargin = dp(40);
            lp.rightMargin = dp(40);
            // The box is centred with a 40dp margin on each side.
            rootView.addView(contentContainer, lp);
        } else {
            for (TextView button : buttons) {
                // In the sheet, each button has a divider above it, which also separates the first
                // button from the header.
                box.addView(divider(false));
                box.addView(button);
            }
            contentContainer.addView(box);
            if (cancel != null) {
                // Cancel sits in its own rounded box, 8dp below the others.
                LinearLayout cancelBox = new LinearLayout(context);
                cancelBox.setBackground(roundBox());
                cancelBox.addView(button(cancel, CANCELPOSITION, COLOR_BUTTON),
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams cancelLp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cancelLp.topMargin = dp(8);
                contentContainer.addView(cancelBox, cancelLp);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            lp.leftMargin = dp(10);
            lp.rightMargin = dp(10);
            lp.bottomMargin = dp(10);
            rootView.addView(contentContainer, lp);
        }
    }

    /** Adds a view under the message, e.g. a form or a progress bar. */
    public AlertView addExtView(View extView) {
        // A view can only have one parent, so it is detached from any old one first; otherwise
        // addView would throw.
        ViewGroup parent = (ViewGroup) extView.getParent();
        if (parent != null) {
            parent.removeView(extView);
        }
        extContainer.addView(extView);
        return this;
    }

    private ViewGroup findDecor() {
        Context c = context;
        // Unwraps ContextWrapper layers until an Activity is reached; a context with no Activity
        // behind it makes show() do nothing.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            return ((Activity) c).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return null;
    }

    public void show() {
        if (showing) {
            return;
        }
        ViewGroup decor = findDecor();
        if (decor == null) {
            return;
        }
        // Stops any fade still running from dismiss() and resets the alpha it was lowering.
        rootView.animate().cancel();
        rootView.setAlpha(1f);
        ViewGroup oldParent = (ViewGroup) rootView.getParent();
        // After a fade-out that was cut short, the frame may still be in the content view; it is
        // only re-added when it is not already there.
        if (oldParent != decor) {
            if (oldParent != null) {
                oldParent.removeView(rootView);
            }
            decor.addView(rootView);
        }
        showing = true;
        // Only the box fades in; the dimmed frame appears at once.
        Animation in = new AlphaAnimation(0f, 1f);
        in.setDuration(200);
        contentContainer.startAnimation(in);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Closes with a short fade. */
    public void dismiss() {
        if (!showing) {
            return;
        }
        // Cleared before the fade, so isShowing is false and a second dismiss returns at once
        // while the view is still fading.
        showing = false;
        rootView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                // If show() was called during the fade, showing is true again and the frame is
                // kept.
                if (!showing) {
                    removeRoot();
                }
            }
        });
    }

    /** Closes at once, with no animation. */
    public void dismissImmediately() {
        // Also safe when not showing: removeRoot does nothing if the frame has no parent.
        showing = false;
        removeRoot();
    }

    private void removeRoot() {
        // Cancels a running fade and restores full alpha, so the next show() starts from a visible
        // frame.
        rootView.animate().cancel();
        contentContainer.clearAnimation();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        rootView.setAlpha(1f);
    }

    /**
     * Builds an AlertView step by step; unset parts are left out.
     */
    public static class Builder {
        private Context context;
        private Style style;
        private String title;
        private String msg;
        private String cancel;
        private String[] destructive;
        private String[] others;
        private OnAlertItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setDestructive(String... destructive) {
            this.destructive = destructive;
            return this;
        }

        /**
         * Takes an array, unlike setDestructive's varargs; null leaves no other buttons.
         */
        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnAlertItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Each build creates a new view tree from the values set so far.
         */
        public AlertView build() {
            return new AlertView(title, msg, cancel, destructive, others, context, style, onItemClickListener);
        }
    }
}
