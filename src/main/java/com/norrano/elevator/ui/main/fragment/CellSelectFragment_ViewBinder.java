/*
 * Butter Knife entry point for CellSelectFragment. bind creates a CellSelectFragment_ViewBinding,
 * whose constructor performs the lookups, and returns it as the Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CellSelectFragment_ViewBinder implements ViewBinder<CellSelectFragment> {
  @Override
  public Unbinder bind(final Finder finder, final CellSelectFragment target, Object source) {
    return new CellSelectFragment_ViewBinding<>(target, finder, source);
  }
}
