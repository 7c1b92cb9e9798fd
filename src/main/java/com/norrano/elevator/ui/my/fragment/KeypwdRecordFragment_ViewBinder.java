/*
 * Butter Knife entry point for KeypwdRecordFragment: bind builds a
 * KeypwdRecordFragment_ViewBinding, which fills the fragment's view fields and is returned as the
 * Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KeypwdRecordFragment_ViewBinder implements ViewBinder<KeypwdRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, KeypwdRecordFragment target, Object source) {
    return new KeypwdRecordFragment_ViewBinding<>(target, finder, source);
  }
}
