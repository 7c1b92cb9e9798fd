/*
 * Fills and clears the thirteen @BindView fields of MymessageDetailFragment. The constructor looks
 * up each view id in source through the Finder, requiring that the view exists and has the
 * declared type, and writes it straight into the target's fields. unbind sets every field back to
 * null and drops the target, so a second unbind throws. The views must be bound before
 * initEventAndData reads them.
 */
package com.norrano.elevator.ui.my.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class MymessageDetailFragment_ViewBinding<T extends MymessageDetailFragment> implements Unbinder {
  protected T target;

  public MymessageDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name only labels the failure message when the view is missing or of another
    // type.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mTvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvState = finder.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    target.mTvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvRefesue = finder.findRequiredViewAsType(source, R.id.tv_refesue, "field 'mTvRefesue'", TextView.class);
    target.mContentXMLayout = finder.findRequiredViewAsType(source, R.id.content_xm_layout, "field 'mContentXMLayout'", LinearLayout.class);
    target.mTvXMMC = finder.findRequiredViewAsType(source, R.id.tv_xmmc, "field 'mTvXMMC'", TextView.class);
    target.mTvYYFS = finder.findRequiredViewAsType(source, R.id.tv_yyfs, "field 'mTvYYFS'", TextView.class);
    target.mTvYYSJ = finder.findRequiredViewAsType(source, R.id.tv_yysj, "field 'mTvYYSJ'", TextView.class);
    target.mTvYYSY = finder.findRequiredViewAsType(source, R.id.tv_yysy, "field 'mTvYYSY'", TextView.class);
    target.mIVIconUrl = finder.findRequiredViewAsType(source, R.id.iv_image_url, "field 'mIVIconUrl'", ImageView.class);
    target.mTvAgree = finder.findRequiredViewAsType(source, R.id.tv_agree, "field 'mTvAgree'", TextView.class);
    target.mRlPower = finder.findRequiredViewAsType(source, R.id.rl_power, "field 'mRlPower'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mTvTime = null;
    target.mTvState = null;
    target.mTvContent = null;
    target.mTvRefesue = null;
    target.mContentXMLayout = null;
    target.mTvXMMC = null;
    target.mTvYYFS = null;
    target.mTvYYSJ = null;
    target.mTvYYSY = null;
    target.mIVIconUrl = null;
    target.mTvAgree = null;
    target.mRlPower = null;

    // Clearing the target is what makes a later unbind fail with the exception above.
    this.target = null;
  }
}
