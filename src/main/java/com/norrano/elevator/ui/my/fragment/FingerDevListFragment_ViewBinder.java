/*
 * Butter Knife entry point that binds FingerDevListFragment's views by creating a
 * FingerDevListFragment_ViewBinding for the given source.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FingerDevListFragment_ViewBinder implements ViewBinder<FingerDevListFragment> {
  @Override
  public Unbinder bind(Finder finder, FingerDevListFragment target, Object source) {
    return new FingerDevListFragment_ViewBinding<>(target, finder, source);
  }
}
