/*
 * ButterKnife entry point for RoomCallFragment: bind builds a RoomCallFragment_ViewBinding, whose
 * constructor looks up the views, and returns it as the Unbinder.
 */
package com.norrano.elevator.ui.community.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 远程呼叫
 */

public final class RoomCallFragment_ViewBinder implements ViewBinder<RoomCallFragment> {
  @Override
  public Unbinder bind(Finder finder, RoomCallFragment target, Object source) {
    return new RoomCallFragment_ViewBinding<>(target, finder, source);
  }
}
