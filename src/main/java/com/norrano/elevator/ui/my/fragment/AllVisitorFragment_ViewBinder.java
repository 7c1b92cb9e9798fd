/*
 * Lets ButterKnife bind AllVisitorFragment by creating an AllVisitorFragment_ViewBinding for the
 * given finder and source.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllVisitorFragment_ViewBinder implements ViewBinder<AllVisitorFragment> {
  @Override
  public Unbinder bind(Finder finder, AllVisitorFragment target, Object source) {
    return new AllVisitorFragment_ViewBinding<>(target, finder, source);
  }
}
