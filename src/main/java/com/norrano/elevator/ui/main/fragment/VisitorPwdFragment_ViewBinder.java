/*
 * Lets ButterKnife bind a VisitorPwdFragment by creating a new VisitorPwdFragment_ViewBinding for
 * the source.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VisitorPwdFragment_ViewBinder implements ViewBinder<VisitorPwdFragment> {
  @Override
  public Unbinder bind(Finder finder, VisitorPwdFragment target, Object source) {
    return new VisitorPwdFragment_ViewBinding<>(target, finder, source);
  }
}
