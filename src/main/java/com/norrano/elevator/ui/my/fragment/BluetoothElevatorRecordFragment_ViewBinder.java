/*
 * Creates the view binding for the record fragment and returns it as the Unbinder the caller later
 * uses to release those views.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BluetoothElevatorRecordFragment_ViewBinder
    implements ViewBinder<BluetoothElevatorRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, BluetoothElevatorRecordFragment target, Object source) {
    return new BluetoothElevatorRecordFragment_ViewBinding<>(target, finder, source);
  }
}
