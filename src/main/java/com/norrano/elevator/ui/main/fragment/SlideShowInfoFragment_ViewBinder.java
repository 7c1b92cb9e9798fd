/*
 * Builds a SlideShowInfoFragment_ViewBinding for each bind request, and returns it as the
 * Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SlideShowInfoFragment_ViewBinder implements ViewBinder<SlideShowInfoFragment> {
  @Override public Unbinder bind(Finder finder, SlideShowInfoFragment target, Object source) {
    return new SlideShowInfoFragment_ViewBinding<>(target, finder, source);
  }
}
