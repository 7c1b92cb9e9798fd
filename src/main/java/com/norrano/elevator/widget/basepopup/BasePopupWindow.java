package com.norrano.elevator.widget.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * Full-screen popup base. The subclass gives its view ({@link #onCreatePopupView()}, called in
 * this constructor, so the view exists once super() returns), the part that animates in
 * ({@link #initAnimaView()}, may be null), the view whose tap closes the popup
 * ({@link #getClickToDismissView()}, may be null) and the show animation
 * ({@link #initShowAnimation()}). The back key closes it. Subclasses that override
 * {@link #onDismiss()} must call super.
 */
public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    protected View mPopupView;
    protected View mAnimaView;

    public BasePopupWindow(Context context) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(this);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** The popup's whole view. */
    public abstract View onCreatePopupView();

    /** The part of the popup view that the show animation moves; null animates the whole view. */
    public abstract View initAnimaView();

    /** A view whose tap closes the popup, or null. */
    public abstract View getClickToDismissView();

    /** The animation played when the popup shows, or null for none. */
    protected Animation initShowAnimation() {
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A vertical slide: from fromY to toY pixels (relative to the view's place), over duration ms.
     */
    protected Animation getTranslateAnimation(int fromY, int toY, int duration) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    private View findAnchor() {
        Context c = mContext;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            return ((Activity) c).getWindow().getDecorView();
        }
        return null;
    }

    /** Shows the popup over the whole activity and plays the show animation. */
    public void showPopupWindow() {
        if (mPopupWindow.isShowing()) {
            return;
        }
        View anchor = findAnchor();
        if (anchor == null) {
            return;
        }
        mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        Animation animation = initShowAnimation();
        if (animation != null) {
            View target = mAnimaView != null ? mAnimaView : mPopupView;
            target.startAnimation(animation);
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /** Called once the popup has closed, however it was closed. */
    @Override
    public void onDismiss() {
    }
}
