/*
 * Butter Knife view binder for ChangePswFragment; it returns a new binding that doubles as its
 * Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePswFragment_ViewBinder implements ViewBinder<ChangePswFragment> {
  @Override
  public Unbinder bind(Finder finder, ChangePswFragment target, Object source) {
    return new ChangePswFragment_ViewBinding<>(target, finder, source);
  }
}
