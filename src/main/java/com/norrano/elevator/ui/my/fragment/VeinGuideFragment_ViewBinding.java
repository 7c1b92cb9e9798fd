/*
 * Assigns VeinGuideFragment's title bar and recycler view by id in the constructor, failing if
 * either view is missing from the source. unbind nulls both fields and the target so the fragment
 * no longer holds the views; a second call finds the target already null and throws
 * IllegalStateException.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class VeinGuideFragment_ViewBinding<T extends VeinGuideFragment> implements Unbinder {
  protected T target;

  public VeinGuideFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.veinRecyclerView = finder.findRequiredViewAsType(source, R.id.vein_recycle, "field 'veinRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.veinRecyclerView = null;

    this.target = null;
  }
}
