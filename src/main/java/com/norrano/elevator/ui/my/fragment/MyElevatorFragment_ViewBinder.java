/*
 * Creates the view binding for a MyElevatorFragment, passing Butter Knife's finder and source to
 * MyElevatorFragment_ViewBinding, whose Unbinder later clears the fields.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyElevatorFragment_ViewBinder implements ViewBinder<MyElevatorFragment> {
  @Override
  public Unbinder bind(Finder finder, MyElevatorFragment target, Object source) {
    return new MyElevatorFragment_ViewBinding<>(target, finder, source);
  }
}
