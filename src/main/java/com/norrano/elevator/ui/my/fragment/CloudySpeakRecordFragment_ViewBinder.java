/*
 * Butter Knife view binder for CloudySpeakRecordFragment; it creates the matching binding, which
 * also serves as the returned Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CloudySpeakRecordFragment_ViewBinder implements ViewBinder<CloudySpeakRecordFragment> {
  @Override
  public Unbinder bind(Finder finder, CloudySpeakRecordFragment target, Object source) {
    return new CloudySpeakRecordFragment_ViewBinding<>(target, finder, source);
  }
}
