/*
 * Entry point that binds a ShowGZHVisitorFragment's view fields and returns the Unbinder that
 * clears them.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShowGZHVisitorFragment_ViewBinder implements ViewBinder<ShowGZHVisitorFragment> {
  @Override
  public Unbinder bind(Finder finder, ShowGZHVisitorFragment target, Object source) {
    // The constructor performs every lookup before this returns.
    return new ShowGZHVisitorFragment_ViewBinding<>(target, finder, source);
  }
}
