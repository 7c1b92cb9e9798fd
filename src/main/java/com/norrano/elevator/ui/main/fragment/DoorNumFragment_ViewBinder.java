/*
 * Binds a DoorNumFragment's views by constructing a DoorNumFragment_ViewBinding, which is returned
 * so the caller can unbind later.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DoorNumFragment_ViewBinder implements ViewBinder<DoorNumFragment> {
  @Override
  public Unbinder bind(Finder finder, DoorNumFragment target, Object source) {
    return new DoorNumFragment_ViewBinding<>(target, finder, source);
  }
}
