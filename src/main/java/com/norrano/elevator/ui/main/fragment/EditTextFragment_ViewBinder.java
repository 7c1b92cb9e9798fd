/*
 * Binds an EditTextFragment's views by constructing an EditTextFragment_ViewBinding over the given
 * source.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditTextFragment_ViewBinder implements ViewBinder<EditTextFragment> {
  @Override
  public Unbinder bind(Finder finder, EditTextFragment target, Object source) {
    return new EditTextFragment_ViewBinding<>(target, finder, source);
  }
}
