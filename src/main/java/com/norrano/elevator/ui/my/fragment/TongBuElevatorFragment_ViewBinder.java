/*
 * Each bind call returns a new TongBuElevatorFragment_ViewBinding for the given target, finder and
 * source, which serves as the Unbinder for that binding.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TongBuElevatorFragment_ViewBinder
        implements ViewBinder<TongBuElevatorFragment> {
  @Override
  public Unbinder bind(Finder finder, TongBuElevatorFragment target, Object source) {
    return new TongBuElevatorFragment_ViewBinding<>(target, finder, source);
  }
}
