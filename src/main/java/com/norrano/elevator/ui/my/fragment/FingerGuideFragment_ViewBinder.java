/*
 * Creates a FingerGuideFragment_ViewBinding for the target fragment and returns it as the Unbinder
 * that later clears the bound views.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FingerGuideFragment_ViewBinder implements ViewBinder<FingerGuideFragment> {
  @Override
  public Unbinder bind(Finder finder, FingerGuideFragment target, Object source) {
    return new FingerGuideFragment_ViewBinding<>(target, finder, source);
  }
}
