/*
 * Butter Knife entry point that binds a MemeberMangerFragment by creating its view binding, which
 * does every lookup in its constructor and serves as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MemeberMangerFragment_ViewBinder implements ViewBinder<MemeberMangerFragment> {
    @Override
    public Unbinder bind(Finder finder, MemeberMangerFragment target, Object source) {
        return new MemeberMangerFragment_ViewBinding<>(target, finder, source);
    }
}
