/*
 * Lets ButterKnife bind CommunityFragment by returning a new CommunityFragment_ViewBinding, whose
 * unbind later clears the fields.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommunityFragment_ViewBinder implements ViewBinder<CommunityFragment> {
  @Override
  public Unbinder bind(Finder finder, CommunityFragment target, Object source) {
    return new CommunityFragment_ViewBinding<>(target, finder, source);
  }
}
