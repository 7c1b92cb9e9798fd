/*
 * ButterKnife entry point for UserGuidFragment: bind builds a UserGuidFragment_ViewBinding, whose
 * constructor looks up the views, and returns it as the Unbinder.
 */
package com.norrano.elevator.ui.community.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 用户导读
 */

public final class UserGuidFragment_ViewBinder implements ViewBinder<UserGuidFragment> {
  @Override
  public Unbinder bind(Finder finder, UserGuidFragment target, Object source) {
    return new UserGuidFragment_ViewBinding<>(target, finder, source);
  }
}
