package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point that hands binding to VeinGuideFragment_ViewBinding for this fragment.
 */
public final class VeinGuideFragment_ViewBinder implements ViewBinder<VeinGuideFragment> {
  @Override
  public Unbinder bind(Finder finder, VeinGuideFragment target, Object source) {
    return new VeinGuideFragment_ViewBinding<>(target, finder, source);
  }
}
