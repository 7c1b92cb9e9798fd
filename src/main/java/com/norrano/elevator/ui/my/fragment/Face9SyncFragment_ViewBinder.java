/*
 * ButterKnife ViewBinder whose bind builds a Face9SyncFragment_ViewBinding; that constructor looks
 * up the views immediately.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Face9SyncFragment_ViewBinder implements ViewBinder<Face9SyncFragment> {
  @Override public Unbinder bind(Finder finder, Face9SyncFragment target, Object source) {
    return new Face9SyncFragment_ViewBinding<>(target, finder, source);
  }
}
