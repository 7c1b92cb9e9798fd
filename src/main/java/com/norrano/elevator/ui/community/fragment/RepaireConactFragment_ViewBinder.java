/*
 * ButterKnife binder that creates a RepaireConactFragment_ViewBinding for the fragment and view
 * source. The Unbinder it returns later clears the three bound fields.
 */
package com.norrano.elevator.ui.community.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RepaireConactFragment_ViewBinder implements ViewBinder<RepaireConactFragment> {
  @Override
  @SuppressWarnings("unchecked")
  public Unbinder bind(Finder finder, RepaireConactFragment target, Object source) {
    return new RepaireConactFragment_ViewBinding<>(target, finder, source);
  }
}
