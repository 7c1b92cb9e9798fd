/*
 * Lets ButterKnife bind a VisitorQRCodeFragment by passing the finder, the fragment and the view
 * source to a new VisitorQRCodeFragment_ViewBinding, which is returned as the Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VisitorQRCodeFragment_ViewBinder implements ViewBinder<VisitorQRCodeFragment> {
  @Override
  public Unbinder bind(Finder finder, VisitorQRCodeFragment target, Object source) {
    return new VisitorQRCodeFragment_ViewBinding<>(target, finder, source);
  }
}
