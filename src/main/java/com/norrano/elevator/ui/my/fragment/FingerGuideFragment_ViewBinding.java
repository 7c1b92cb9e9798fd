/*
 * Assigns FingerGuideFragment's title bar and vein list from the given source using required,
 * type-checked lookups, and unbind sets both fields back to null.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class FingerGuideFragment_ViewBinding<T extends FingerGuideFragment> implements Unbinder {
  protected T target;

  public FingerGuideFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.veinRecyclerView = finder.findRequiredViewAsType(source, R.id.vein_recycle, "field 'veinRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so calling unbind again throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.veinRecyclerView = null;

    this.target = null;
  }
}
