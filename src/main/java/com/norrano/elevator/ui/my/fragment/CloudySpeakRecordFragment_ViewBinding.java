/*
 * Binds the record fragment's list and its swipe refresh layout to views found by id in the given
 * source; unbind then nulls both fields and the target, so any later unbind call throws
 * IllegalStateException.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;

public class CloudySpeakRecordFragment_ViewBinding<T extends CloudySpeakRecordFragment> implements Unbinder {
  protected T target;

  public CloudySpeakRecordFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted text names the field in the error that Finder raises when the view is missing or
    // of another type.
    target.rvList = finder.findRequiredViewAsType(source, R.id.rv_mcloudy_speak_record, "field 'rvList'", RecyclerView.class);
    target.mSrlRefresh = finder.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSrlRefresh'", SwipyRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvList = null;
    target.mSrlRefresh = null;

    this.target = null;
  }
}
