/*
 * Butter Knife entry point for UserAgreementFragment: bind creates a
 * UserAgreementFragment_ViewBinding that fills the WebView and title bar fields.
 */
package com.norrano.elevator.ui.auth.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserAgreementFragment_ViewBinder implements ViewBinder<UserAgreementFragment> {
  @Override
  public Unbinder bind(Finder finder, UserAgreementFragment target, Object source) {
    return new UserAgreementFragment_ViewBinding<>(target, finder, source);
  }
}
