/*
 * Lets ButterKnife bind BackAndBackFragment by returning a BackAndBackFragment_ViewBinding created
 * for the given finder and source.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BackAndBackFragment_ViewBinder implements ViewBinder<BackAndBackFragment> {
  @Override
  public Unbinder bind(Finder finder, BackAndBackFragment target, Object source) {
    return new BackAndBackFragment_ViewBinding<>(target, finder, source);
  }
}
