/*
 * Gives ButterKnife a binder that creates an AccountManagerFragment_ViewBinding for the target and
 * its view source.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AccountManagerFragment_ViewBinder implements ViewBinder<AccountManagerFragment> {
  @Override
  public Unbinder bind(Finder finder, AccountManagerFragment target, Object source) {
    return new AccountManagerFragment_ViewBinding<>(target, finder, source);
  }
}
