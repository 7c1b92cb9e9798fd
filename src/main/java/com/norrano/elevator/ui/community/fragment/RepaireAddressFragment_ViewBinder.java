/*
 * ButterKnife binder that creates a RepaireAddressFragment_ViewBinding for the fragment and view
 * source. The Unbinder it returns later clears the bound fields.
 */
package com.norrano.elevator.ui.community.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RepaireAddressFragment_ViewBinder implements ViewBinder<RepaireAddressFragment> {
  @Override
  @SuppressWarnings("unchecked")
  public Unbinder bind(Finder finder, RepaireAddressFragment target, Object source) {
    return new RepaireAddressFragment_ViewBinding<>(target, finder, source);
  }
}
