/*
 * Implements Butter Knife's ViewBinder for RadioGroupFragment: bind builds a
 * RadioGroupFragment_ViewBinding, which looks up the views and is returned as the Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RadioGroupFragment_ViewBinder
    implements ViewBinder<RadioGroupFragment> {
    @Override
    public Unbinder bind(Finder finder, RadioGroupFragment target, Object source) {
        return new RadioGroupFragment_ViewBinding<>(target, finder, source);
    }
}
