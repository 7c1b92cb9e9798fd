/*
 * ButterKnife entry point for ViolationCheckFragment: bind builds a
 * ViolationCheckFragment_ViewBinding, which finds the views, and returns it as the Unbinder.
 */
package com.norrano.elevator.ui.community.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 违章查询
 */

public final class ViolationCheckFragment_ViewBinder implements ViewBinder<ViolationCheckFragment> {
  @Override
  public Unbinder bind(Finder finder, ViolationCheckFragment target, Object source) {
    return new ViolationCheckFragment_ViewBinding<>(target, finder, source);
  }
}
