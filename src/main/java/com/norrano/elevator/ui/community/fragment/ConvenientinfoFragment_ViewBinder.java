/*
 * ButterKnife ViewBinder that binds a ConvenientinfoFragment by building a
 * ConvenientinfoFragment_ViewBinding, which does the lookups and is returned as the Unbinder.
 */
package com.norrano.elevator.ui.community.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConvenientinfoFragment_ViewBinder implements ViewBinder<ConvenientinfoFragment> {
  @Override
  public Unbinder bind(Finder finder, ConvenientinfoFragment target, Object source) {
    return new ConvenientinfoFragment_ViewBinding<>(target, finder, source);
  }
}
