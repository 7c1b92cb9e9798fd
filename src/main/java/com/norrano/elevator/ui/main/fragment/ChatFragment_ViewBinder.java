/*
 * Entry point ButterKnife calls to bind a ChatFragment; it returns the binding that fills the
 * fragment's views and later clears them.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatFragment_ViewBinder implements ViewBinder<ChatFragment> {
    @Override
    public Unbinder bind(Finder finder, ChatFragment target, Object source) {
        return new ChatFragment_ViewBinding<>(target, finder, source);
    }
}
