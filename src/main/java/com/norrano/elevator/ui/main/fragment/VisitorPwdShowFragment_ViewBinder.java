/*
 * Lets ButterKnife bind a VisitorPwdShowFragment by creating a new
 * VisitorPwdShowFragment_ViewBinding for the given source.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VisitorPwdShowFragment_ViewBinder implements ViewBinder<VisitorPwdShowFragment> {
  @Override
  public Unbinder bind(Finder finder, VisitorPwdShowFragment target, Object source) {
    return new VisitorPwdShowFragment_ViewBinding<>(target, finder, source);
  }
}
