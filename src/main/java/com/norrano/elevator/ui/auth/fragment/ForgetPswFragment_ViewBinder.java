/*
 * Binds a ForgetPswFragment by constructing a ForgetPswFragment_ViewBinding, which the caller
 * later releases through the returned Unbinder.
 */
package com.norrano.elevator.ui.auth.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgetPswFragment_ViewBinder implements ViewBinder<ForgetPswFragment> {
    @Override
    public Unbinder bind(Finder finder, ForgetPswFragment target, Object source) {
        return new ForgetPswFragment_ViewBinding<>(target, finder, source);
    }
}
