/*
 * Looks up the fragment's title bar and device list by id in the source and stores them in its
 * package-visible fields. unbind clears both fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class Face9SyncFragment_ViewBinding<T extends Face9SyncFragment> implements Unbinder {
  protected T target;

  public Face9SyncFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required, so a layout lacking either id, or holding another view type
    // there, fails binding instead of leaving a field null.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.newControlRecycleView = finder.findRequiredViewAsType(source, R.id.new_control_sync_rv, "field 'newControlRecycleView'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.newControlRecycleView = null;

    this.target = null;
  }
}
