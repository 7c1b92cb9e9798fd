package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the view binding for a MemeberInfoFragment; the returned Unbinder is what later clears
 * the fields and click listeners.
 */
public final class MemeberInfoFragment_ViewBinder implements ViewBinder<MemeberInfoFragment> {
  @Override
  public Unbinder bind(Finder finder, MemeberInfoFragment target, Object source) {
    return new MemeberInfoFragment_ViewBinding<>(target, finder, source);
  }
}
