/*
 * Fills the fragment's title-bar and list view fields from the layout on construction, and clears
 * them again in unbind.
 */
package com.norrano.elevator.ui.my.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class TongBuElevatorFragment_ViewBinding<T extends TongBuElevatorFragment> implements Unbinder {
  protected T target;

  public TongBuElevatorFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.rvTongbuElevator = finder.findRequiredViewAsType(source, R.id.rv_tongbu_elevator, "field 'rvTongbuElevator'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.rvTongbuElevator = null;

    this.target = null;
  }
}
