/*
 * Gives ButterKnife a factory that binds GroupChatFragment's views by creating a
 * GroupChatFragment_ViewBinding for each bind call.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupChatFragment_ViewBinder implements ViewBinder<GroupChatFragment> {
  @Override
  public Unbinder bind(Finder finder, GroupChatFragment target, Object source) {
    return new GroupChatFragment_ViewBinding<>(target, finder, source);
  }
}
