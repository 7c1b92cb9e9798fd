/*
 * Butter Knife entry point that binds a FaceDevRecordFragment's views by creating its matching
 * ViewBinding and returning it as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceDevRecordFragment_ViewBinder
    implements ViewBinder<FaceDevRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, FaceDevRecordFragment target, Object source) {
    return new FaceDevRecordFragment_ViewBinding<>(target, finder, source);
  }
}
