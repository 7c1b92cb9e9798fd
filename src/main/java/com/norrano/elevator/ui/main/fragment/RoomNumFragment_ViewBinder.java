/*
 * Implements Butter Knife's ViewBinder for RoomNumFragment, returning a
 * RoomNumFragment_ViewBinding that assigns its views and serves as the Unbinder.
 */
package com.norrano.elevator.ui.main.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RoomNumFragment_ViewBinder
    implements ViewBinder<RoomNumFragment> {
    @Override
    public Unbinder bind(Finder finder, RoomNumFragment target, Object source) {
        return new RoomNumFragment_ViewBinding<>(target, finder, source);
    }
}
