/*
 * Butter Knife binder whose bind creates ShowVisitorQrcodeFragment_ViewBinding for the target from
 * the given finder and source.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShowVisitorQrcodeFragment_ViewBinder implements ViewBinder<ShowVisitorQrcodeFragment> {
  @Override
  public Unbinder bind(Finder finder, ShowVisitorQrcodeFragment target, Object source) {
    return new ShowVisitorQrcodeFragment_ViewBinding<>(target, finder, source);
  }
}
