/*
 * Makes the view binding for NewControlSyncFragment; the Unbinder it returns clears the same
 * fields later.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewControlSyncFragment_ViewBinder implements ViewBinder<NewControlSyncFragment> {
  @Override
  public Unbinder bind(Finder finder, NewControlSyncFragment target, Object source) {
    return new NewControlSyncFragment_ViewBinding<>(target, finder, source);
  }
}
