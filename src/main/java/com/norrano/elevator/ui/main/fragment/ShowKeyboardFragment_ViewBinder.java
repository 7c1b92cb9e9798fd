/*
 * Gives ButterKnife a factory that wraps a fragment, finder and source in a new
 * ShowKeyboardFragment_ViewBinding, returned as its Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShowKeyboardFragment_ViewBinder implements ViewBinder<ShowKeyboardFragment> {
  @Override
  public Unbinder bind(Finder finder, ShowKeyboardFragment target, Object source) {
    return new ShowKeyboardFragment_ViewBinding<>(target, finder, source);
  }
}
