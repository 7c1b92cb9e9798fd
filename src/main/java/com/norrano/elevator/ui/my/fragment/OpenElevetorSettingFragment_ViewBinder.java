/*
 * Makes the view binding for OpenElevetorSettingFragment; the Unbinder it returns clears the same
 * fields later.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OpenElevetorSettingFragment_ViewBinder implements ViewBinder<OpenElevetorSettingFragment> {
  @Override
  public Unbinder bind(Finder finder, OpenElevetorSettingFragment target, Object source) {
    return new OpenElevetorSettingFragment_ViewBinding<>(target, finder, source);
  }
}
