/*
 * Builds a KeypwdListFragment_ViewBinding for the given target and source, and returns it as the
 * Unbinder for those bindings.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KeypwdListFragment_ViewBinder implements ViewBinder<KeypwdListFragment> {
  @Override
  public Unbinder bind(Finder finder, KeypwdListFragment target, Object source) {
    return new KeypwdListFragment_ViewBinding<>(target, finder, source);
  }
}
