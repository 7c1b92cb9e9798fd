/*
 * ButterKnife view binder for MyMessageFragment. bind builds a MyMessageFragment_ViewBinding,
 * whose constructor performs the lookups, and returns it as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyMessageFragment_ViewBinder implements ViewBinder<MyMessageFragment> {
  @Override
  public Unbinder bind(Finder finder, MyMessageFragment target, Object source) {
    return new MyMessageFragment_ViewBinding<>(target, finder, source);
  }
}
