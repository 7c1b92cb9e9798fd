/*
 * ButterKnife ViewBinder that binds an ExpressCheckFragment by building an
 * ExpressCheckFragment_ViewBinding, which does the lookups and is returned as the Unbinder.
 */
package com.norrano.elevator.ui.community.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpressCheckFragment_ViewBinder implements ViewBinder<ExpressCheckFragment> {
  @Override
  public Unbinder bind(Finder finder, ExpressCheckFragment target, Object source) {
    return new ExpressCheckFragment_ViewBinding<>(target, finder, source);
  }
}
