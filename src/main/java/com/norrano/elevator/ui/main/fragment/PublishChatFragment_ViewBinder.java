/*
 * Butter Knife entry point for PublishChatFragment: bind passes target, finder and source to a new
 * PublishChatFragment_ViewBinding, which does the lookups and is returned as the Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishChatFragment_ViewBinder implements ViewBinder<com.norrano.elevator.ui.main.fragment.PublishChatFragment> {
  @Override
  public Unbinder bind(Finder finder, final com.norrano.elevator.ui.main.fragment.PublishChatFragment target, Object source) {
    return new com.norrano.elevator.ui.main.fragment.PublishChatFragment_ViewBinding<>(target, finder, source);
  }
}
