/*
 * Binds the title bar and the RecyclerView of NewControlSyncFragment by id, failing if either view
 * is missing or has another type. unbind nulls both fields and the target, so it can run only
 * once.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class NewControlSyncFragment_ViewBinding<T extends NewControlSyncFragment> implements Unbinder {
  protected T target;

  public NewControlSyncFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.newControlRecycleView = finder.findRequiredViewAsType(source, R.id.new_control_sync_rv, "field 'newControlRecycleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.newControlRecycleView = null;

    this.target = null;
  }
}
