/*
 * ButterKnife ViewBinder that binds a CellRadioFragment by building a
 * CellRadioFragment_ViewBinding, which does the view lookups and is returned as the Unbinder.
 */
package com.norrano.elevator.ui.community.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CellRadioFragment_ViewBinder implements ViewBinder<CellRadioFragment> {
  @Override
  public Unbinder bind(Finder finder, CellRadioFragment target, Object source) {
    return new CellRadioFragment_ViewBinding<>(target, finder, source);
  }
}
