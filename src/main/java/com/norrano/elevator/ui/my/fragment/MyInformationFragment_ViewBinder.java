/*
 * ButterKnife view binder for MyInformationFragment. bind creates a
 * MyInformationFragment_ViewBinding, which does all lookups and wiring in its constructor, and
 * returns it as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyInformationFragment_ViewBinder implements ViewBinder<MyInformationFragment> {
  @Override
  public Unbinder bind(Finder finder, MyInformationFragment target, Object source) {
    return new MyInformationFragment_ViewBinding<>(target, finder, source);
  }
}
