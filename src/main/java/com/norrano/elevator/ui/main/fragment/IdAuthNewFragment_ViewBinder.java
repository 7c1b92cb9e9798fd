/*
 * Binds the fragment's views by passing target, finder and source to IdAuthNewFragment_ViewBinding
 * and returning it as the Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IdAuthNewFragment_ViewBinder implements ViewBinder<IdAuthNewFragment> {
  @Override
  public Unbinder bind(Finder finder, IdAuthNewFragment target, Object source) {
    return new IdAuthNewFragment_ViewBinding<>(target, finder, source);
  }
}
