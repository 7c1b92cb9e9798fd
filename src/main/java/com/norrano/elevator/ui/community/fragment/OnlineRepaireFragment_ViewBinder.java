/*
 * Connects a repair-form fragment to its view binding by creating a binding object that looks up
 * and wires views in the given source.
 */
package com.norrano.elevator.ui.community.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OnlineRepaireFragment_ViewBinder implements ViewBinder<OnlineRepaireFragment> {
  @Override
  public Unbinder bind(Finder finder, OnlineRepaireFragment target, Object source) {
    return new OnlineRepaireFragment_ViewBinding<>(target, finder, source);
  }
}
