/*
 * Lets ButterKnife bind a VideoFragment by building a fresh VideoFragment_ViewBinding for the
 * given source.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoFragment_ViewBinder implements ViewBinder<VideoFragment> {
  @Override
  public Unbinder bind(Finder finder, VideoFragment target, Object source) {
    return new VideoFragment_ViewBinding<>(target, finder, source);
  }
}
