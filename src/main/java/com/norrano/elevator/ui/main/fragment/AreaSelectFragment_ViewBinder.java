/*
 * bind returns a new AreaSelectFragment_ViewBinding for the target and source. That object is the
 * Unbinder used later to release the bound views.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AreaSelectFragment_ViewBinder implements ViewBinder<AreaSelectFragment> {
    @Override
    public Unbinder bind(Finder finder, AreaSelectFragment target, Object source) {
        return new AreaSelectFragment_ViewBinding<>(target, finder, source);
    }
}
