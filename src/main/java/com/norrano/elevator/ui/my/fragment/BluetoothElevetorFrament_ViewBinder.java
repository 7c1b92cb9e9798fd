/*
 * Butter Knife entry point that binds a BluetoothElevetorFrament by creating its
 * BluetoothElevetorFrament_ViewBinding, which is returned as the Unbinder.
 */
package com.norrano.elevator.ui.my.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BluetoothElevetorFrament_ViewBinder implements ViewBinder<BluetoothElevetorFrament> {
  @Override
  public Unbinder bind(Finder finder, BluetoothElevetorFrament target, Object source) {
    return new BluetoothElevetorFrament_ViewBinding<>(target, finder, source);
  }
}
