/*
 * Butter Knife entry point that binds FaceGuideFragment's views by creating a
 * FaceGuideFragment_ViewBinding for the given source.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceGuideFragment_ViewBinder implements ViewBinder<FaceGuideFragment> {
  @Override
  public Unbinder bind(Finder finder, FaceGuideFragment target, Object source) {
    return new FaceGuideFragment_ViewBinding<>(target, finder, source);
  }
}
