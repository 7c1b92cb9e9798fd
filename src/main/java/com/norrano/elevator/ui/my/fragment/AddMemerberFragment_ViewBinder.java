/*
 * Gives ButterKnife a binder that creates an AddMemerberFragment_ViewBinding for the target and
 * its view source.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddMemerberFragment_ViewBinder implements ViewBinder<AddMemerberFragment> {
  @Override
  public Unbinder bind(Finder finder, AddMemerberFragment target, Object source) {
    return new AddMemerberFragment_ViewBinding<>(target, finder, source);
  }
}
