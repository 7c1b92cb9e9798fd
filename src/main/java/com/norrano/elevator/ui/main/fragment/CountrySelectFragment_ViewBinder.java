/*
 * Lets ButterKnife bind CountrySelectFragment by returning a new
 * CountrySelectFragment_ViewBinding, whose unbind later clears the fields.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CountrySelectFragment_ViewBinder implements ViewBinder<CountrySelectFragment> {
  @Override
  public Unbinder bind(Finder finder, CountrySelectFragment target, Object source) {
    return new CountrySelectFragment_ViewBinding<>(target, finder, source);
  }
}
