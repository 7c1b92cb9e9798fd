/*
 * The constructor requires a RecyclerView under R.id.rv_list in the source and throws, naming
 * 'rvList', when there is none. Because unbind clears the stored target, a second unbind hits the
 * null check and throws.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

/**
 * Binds rvList into FaceDevRecordFragment, and clears them again on unbind.
 */
public class FaceDevRecordFragment_ViewBinding<T extends FaceDevRecordFragment> implements Unbinder {
  protected T target;

  public FaceDevRecordFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;

    this.target = null;
  }
}
