/*
 * Binds the title bar and the rv_tongbu_elevator RecyclerView of NewKeypwdSyncFragment by id,
 * failing if either view is missing or has another type. unbind nulls both fields and the target,
 * so it can run only once.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class NewKeypwdSyncFragment_ViewBinding<T extends NewKeypwdSyncFragment> implements Unbinder {
  protected T target;

  public NewKeypwdSyncFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.rvTongbuElevator = finder.findRequiredViewAsType(source, R.id.rv_tongbu_elevator, "field 'rvTongbuElevator'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.rvTongbuElevator = null;

    this.target = null;
  }
}
