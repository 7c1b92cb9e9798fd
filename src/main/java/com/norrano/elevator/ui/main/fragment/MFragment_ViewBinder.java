/*
 * Binds MFragment's views for ButterKnife by creating an MFragment_ViewBinding for each bind
 * request.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MFragment_ViewBinder implements ViewBinder<MFragment> {
  @Override
  public Unbinder bind(Finder finder, final MFragment target, Object source) {
    return new MFragment_ViewBinding<>(target, finder, source);
  }
}
