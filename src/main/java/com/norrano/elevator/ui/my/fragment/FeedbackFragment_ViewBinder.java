/*
 * Butter Knife entry point that binds FeedbackFragment's views by creating a
 * FeedbackFragment_ViewBinding for the given source.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackFragment_ViewBinder implements ViewBinder<FeedbackFragment> {
  @Override
  public Unbinder bind(Finder finder, FeedbackFragment target, Object source) {
    return new FeedbackFragment_ViewBinding<>(target, finder, source);
  }
}
