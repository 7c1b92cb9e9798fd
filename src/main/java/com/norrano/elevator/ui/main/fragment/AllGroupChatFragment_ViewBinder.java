/*
 * bind creates an AllGroupChatFragment_ViewBinding for the target and source and returns it as the
 * Unbinder that later clears those bindings.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllGroupChatFragment_ViewBinder implements ViewBinder<AllGroupChatFragment> {
    @Override
    public Unbinder bind(Finder finder, AllGroupChatFragment target, Object source) {
        return new AllGroupChatFragment_ViewBinding<>(target, finder, source);
    }
}
