/*
 * Butter Knife entry point that binds a CellIdentyFragment by creating its
 * CellIdentyFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CellIdentyFragment_ViewBinder implements ViewBinder<CellIdentyFragment> {
  @Override
  public Unbinder bind(Finder finder, CellIdentyFragment target, Object source) {
    return new CellIdentyFragment_ViewBinding<>(target, finder, source);
  }
}
