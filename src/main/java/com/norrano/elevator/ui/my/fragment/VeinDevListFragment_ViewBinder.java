/*
 * Binds a VeinDevListFragment by constructing its view binding for the given finder and source and
 * returning it as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VeinDevListFragment_ViewBinder implements ViewBinder<VeinDevListFragment> {
  @Override
  public Unbinder bind(Finder finder, VeinDevListFragment target, Object source) {
    return new VeinDevListFragment_ViewBinding<>(target, finder, source);
  }
}
