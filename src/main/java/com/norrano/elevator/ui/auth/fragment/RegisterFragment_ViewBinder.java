/*
 * Butter Knife entry point for RegisterFragment: bind builds a RegisterFragment_ViewBinding, which
 * does the view lookups and is returned as the Unbinder.
 */
package com.norrano.elevator.ui.auth.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterFragment_ViewBinder implements ViewBinder<RegisterFragment> {
  @Override
  public Unbinder bind(Finder finder, RegisterFragment target, Object source) {
    return new RegisterFragment_ViewBinding<>(target, finder, source);
  }
}
