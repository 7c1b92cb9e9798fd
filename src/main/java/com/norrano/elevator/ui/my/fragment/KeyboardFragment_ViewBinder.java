/*
 * Builds a KeyboardFragment_ViewBinding for the target and source, which performs every view
 * lookup and returns the Unbinder that clears them.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KeyboardFragment_ViewBinder implements ViewBinder<KeyboardFragment> {
  @Override
  public Unbinder bind(Finder finder, KeyboardFragment target, Object source) {
    return new KeyboardFragment_ViewBinding<>(target, finder, source);
  }
}
