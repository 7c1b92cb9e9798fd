/*
 * Butter Knife entry point for MCloudySpeakFrament; bind returns a new
 * MCloudySpeakFrament_ViewBinding as its Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MCloudySpeakFrament_ViewBinder implements ViewBinder<MCloudySpeakFrament> {
  @Override
  public Unbinder bind(Finder finder, MCloudySpeakFrament target, Object source) {
    return new MCloudySpeakFrament_ViewBinding<>(target, finder, source);
  }
}
