/*
 * Creates a FingerDevRecordFragment_ViewBinding for the target fragment, which binds its views in
 * its constructor and returns them as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FingerDevRecordFragment_ViewBinder implements ViewBinder<FingerDevRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, FingerDevRecordFragment target, Object source) {
    return new FingerDevRecordFragment_ViewBinding<>(target, finder, source);
  }
}
