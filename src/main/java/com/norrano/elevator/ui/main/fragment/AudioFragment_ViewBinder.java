/*
 * Butter Knife entry point for AudioFragment. bind constructs an AudioFragment_ViewBinding, which
 * does all the view lookups and is then returned as the Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AudioFragment_ViewBinder implements ViewBinder<AudioFragment> {
  @Override
  public Unbinder bind(final Finder finder, final AudioFragment target, Object source) {
    return new AudioFragment_ViewBinding<>(target, finder, source);
  }
}
