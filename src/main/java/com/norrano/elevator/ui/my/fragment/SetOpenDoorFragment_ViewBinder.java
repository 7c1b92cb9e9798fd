/*
 * Creates the SetOpenDoorFragment_ViewBinding for a target and view source, returning the Unbinder
 * that later clears those bindings.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetOpenDoorFragment_ViewBinder implements ViewBinder<SetOpenDoorFragment> {
  @Override
  public Unbinder bind(Finder finder, SetOpenDoorFragment target, Object source) {
    return new SetOpenDoorFragment_ViewBinding<>(target, finder, source);
  }
}
