/*
 * Butter Knife view binder for ChangePhoneFragment; it creates the binding, which also acts as the
 * returned Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChangePhoneFragment_ViewBinder implements ViewBinder<ChangePhoneFragment> {
  @Override
  public Unbinder bind(Finder finder, ChangePhoneFragment target, Object source) {
    return new ChangePhoneFragment_ViewBinding<>(target, finder, source);
  }
}
