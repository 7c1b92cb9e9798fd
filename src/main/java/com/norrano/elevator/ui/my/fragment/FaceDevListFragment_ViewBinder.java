/*
 * Butter Knife entry point that binds a FaceDevListFragment's views by creating its matching
 * ViewBinding and returning it as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceDevListFragment_ViewBinder
    implements ViewBinder<FaceDevListFragment> {
  @Override
  public Unbinder bind(Finder finder, FaceDevListFragment target, Object source) {
    return new FaceDevListFragment_ViewBinding<>(target, finder, source);
  }
}
