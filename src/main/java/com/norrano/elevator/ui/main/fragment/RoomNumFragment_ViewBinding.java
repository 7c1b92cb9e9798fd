/*
 * Assigns RoomNumFragment's title bar and recycler view fields by looking up their ids in the
 * source view. unbind nulls them again. findRequiredViewAsType throws if a view is missing or has
 * the wrong type.
 */
package com.norrano.elevator.ui.main.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.norrano.elevator.R;

public class RoomNumFragment_ViewBinding<T extends RoomNumFragment> implements Unbinder {
  protected T target;

  public RoomNumFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRlTitlebar = finder.findRequiredViewAsType(source, R.id.rl_titlebar, "field 'mRlTitlebar'", RelativeLayout.class);
    target.mRvRoom = finder.findRequiredViewAsType(source, R.id.rv_room, "field 'mRvRoom'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlTitlebar = null;
    target.mRvRoom = null;

    this.target = null;
  }
}
