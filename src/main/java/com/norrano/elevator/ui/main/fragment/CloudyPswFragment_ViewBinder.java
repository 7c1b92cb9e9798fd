/*
 * Lets ButterKnife bind CloudyPswFragment by returning a new CloudyPswFragment_ViewBinding, whose
 * unbind later clears the fields.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CloudyPswFragment_ViewBinder implements ViewBinder<CloudyPswFragment> {
  @Override
  public Unbinder bind(Finder finder, CloudyPswFragment target, Object source) {
    return new CloudyPswFragment_ViewBinding<>(target, finder, source);
  }
}
