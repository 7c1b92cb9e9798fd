/*
 * Binds a VeinDevRecordFragment by constructing VeinDevRecordFragment_ViewBinding for the given
 * finder and source and returning it as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VeinDevRecordFragment_ViewBinder implements ViewBinder<VeinDevRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, VeinDevRecordFragment target, Object source) {
    return new VeinDevRecordFragment_ViewBinding<>(target, finder, source);
  }
}
