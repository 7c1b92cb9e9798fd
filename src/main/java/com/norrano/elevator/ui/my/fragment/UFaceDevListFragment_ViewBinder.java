/*
 * Binds a UFaceDevListFragment by constructing its view binding for the given finder and source
 * and returning it as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UFaceDevListFragment_ViewBinder implements ViewBinder<UFaceDevListFragment> {
  @Override
  public Unbinder bind(Finder finder, UFaceDevListFragment target, Object source) {
    return new UFaceDevListFragment_ViewBinding<>(target, finder, source);
  }
}
