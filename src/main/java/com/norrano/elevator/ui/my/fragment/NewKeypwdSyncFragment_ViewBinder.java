/*
 * Makes the view binding for NewKeypwdSyncFragment; the Unbinder it returns clears the fields
 * later.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewKeypwdSyncFragment_ViewBinder implements ViewBinder<NewKeypwdSyncFragment> {
  @Override
  public Unbinder bind(Finder finder, NewKeypwdSyncFragment target, Object source) {
    return new NewKeypwdSyncFragment_ViewBinding<>(target, finder, source);
  }
}
