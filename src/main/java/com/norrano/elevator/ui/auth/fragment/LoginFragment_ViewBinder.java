/*
 * Creates a LoginFragment_ViewBinding for the given fragment and view source, and returns it as
 * the Unbinder that later undoes the binding.
 */
package com.norrano.elevator.ui.auth.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginFragment_ViewBinder implements ViewBinder<LoginFragment> {
  @Override
  public Unbinder bind(Finder finder, LoginFragment target, Object source) {
    return new LoginFragment_ViewBinding<>(target, finder, source);
  }
}
