/*
 * Connects MyGroupChatFragment to the view-binding library by returning a new binding over the
 * given source.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyGroupChatFragment_ViewBinder implements ViewBinder<MyGroupChatFragment> {
  @Override
  public Unbinder bind(Finder finder, MyGroupChatFragment target, Object source) {
    return new MyGroupChatFragment_ViewBinding<>(target, finder, source);
  }
}
