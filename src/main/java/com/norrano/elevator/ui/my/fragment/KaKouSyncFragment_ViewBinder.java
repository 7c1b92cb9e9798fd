/*
 * Creates a KaKouSyncFragment_ViewBinding for the target fragment and returns it as the Unbinder
 * that later clears the bound views.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KaKouSyncFragment_ViewBinder implements ViewBinder<KaKouSyncFragment> {
  @Override
  public Unbinder bind(Finder finder, KaKouSyncFragment target, Object source) {
    return new KaKouSyncFragment_ViewBinding<>(target, finder, source);
  }
}
