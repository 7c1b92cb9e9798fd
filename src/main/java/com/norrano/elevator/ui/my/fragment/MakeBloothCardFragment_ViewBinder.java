/*
 * Butter Knife entry point for MakeBloothCardFragment; bind returns a new
 * MakeBloothCardFragment_ViewBinding as its Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MakeBloothCardFragment_ViewBinder implements ViewBinder<MakeBloothCardFragment> {
  @Override
  public Unbinder bind(Finder finder, MakeBloothCardFragment target, Object source) {
    return new MakeBloothCardFragment_ViewBinding<>(target, finder, source);
  }
}
