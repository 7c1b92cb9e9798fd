/*
 * Butter Knife entry point that binds a FaceCollectionFragment's views by creating its matching
 * ViewBinding and returning it as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceCollectionFragment_ViewBinder
    implements ViewBinder<FaceCollectionFragment> {
  @Override
  public Unbinder bind(Finder finder, FaceCollectionFragment target, Object source) {
    return new FaceCollectionFragment_ViewBinding<>(target, finder, source);
  }
}
