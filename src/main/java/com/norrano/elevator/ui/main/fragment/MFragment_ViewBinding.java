/*
 * Looks up the required bottomBar view into MFragment's mBottomBar on construction and clears it
 * again on unbind.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;
import com.norrano.elevator.widget.view.BottomBar;

public class MFragment_ViewBinding<T extends MFragment> implements Unbinder {
  protected T target;

  public MFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mBottomBar = finder.findRequiredViewAsType(source, R.id.bottomBar, "field 'mBottomBar'", BottomBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBottomBar = null;

    this.target = null;
  }
}
