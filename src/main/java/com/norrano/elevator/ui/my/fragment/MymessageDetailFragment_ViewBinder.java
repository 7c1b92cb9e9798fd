/*
 * Makes the view binding for MymessageDetailFragment; the Unbinder it returns clears the same
 * fields later.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MymessageDetailFragment_ViewBinder implements ViewBinder<MymessageDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, MymessageDetailFragment target, Object source) {
    return new MymessageDetailFragment_ViewBinding<>(target, finder, source);
  }
}
