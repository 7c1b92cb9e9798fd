/*
 * Attaches the four views of a ShareAppFragment to its fields from a given source, and clears them
 * again on unbind.
 */
package com.norrano.elevator.ui.my.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class ShareAppFragment_ViewBinding<T extends ShareAppFragment> implements Unbinder {
  protected T target;

  public ShareAppFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mRlShare = finder.findRequiredViewAsType(source, R.id.rl_share, "field 'mRlShare'", FrameLayout.class);
    target.mIvApk = finder.findRequiredViewAsType(source, R.id.iv_apk, "field 'mIvApk'", ImageView.class);
    target.mTvShare = finder.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind works once only, because target is set to null at the end, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mRlShare = null;
    target.mIvApk = null;
    target.mTvShare = null;

    this.target = null;
  }
}
