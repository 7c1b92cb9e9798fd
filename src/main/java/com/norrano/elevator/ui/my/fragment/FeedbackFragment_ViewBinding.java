/*
 * The constructor requires both rl_titlebar as a RelativeLayout and et_content as an EditText;
 * either one missing or of another type throws an exception naming its field. unbind nulls both
 * fields and the target, so it may run only once.
 */
package com.norrano.elevator.ui.my.fragment;

import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

/**
 * Binds mRlTitlebar and mEtContent into FeedbackFragment, and clears them again on unbind.
 */
public class FeedbackFragment_ViewBinding<T extends FeedbackFragment> implements Unbinder {
  protected T target;

  public FeedbackFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    // mRlTitlebar is already assigned when this lookup fails.
    target.mEtContent = finder.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mEtContent = null;

    this.target = null;
  }
}
