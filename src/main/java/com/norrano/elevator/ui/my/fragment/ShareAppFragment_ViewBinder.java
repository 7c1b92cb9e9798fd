/*
 * Entry point that attaches view fields to a ShareAppFragment and returns the object that later
 * clears them.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShareAppFragment_ViewBinder implements ViewBinder<ShareAppFragment> {
  @Override
  public Unbinder bind(Finder finder, ShareAppFragment target, Object source) {
    // The views are assigned in the constructor, so binding happens right here.
    return new ShareAppFragment_ViewBinding<>(target, finder, source);
  }
}
