/*
 * Builds a StQRCodeFragment_ViewBinding for each bind request, and returns it as the Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StQRCodeFragment_ViewBinder implements ViewBinder<StQRCodeFragment> {
  @Override public Unbinder bind(Finder finder, StQRCodeFragment target, Object source) {
    return new StQRCodeFragment_ViewBinding<>(target, finder, source);
  }
}
