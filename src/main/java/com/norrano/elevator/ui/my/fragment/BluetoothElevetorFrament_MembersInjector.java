/*
 * Dagger members injector for the Bluetooth elevator fragment. On each injectMembers call it takes
 * a presenter from the provider and sets it on the fragment through the base fragment's injector.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.BluetoothElevetorPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BluetoothElevetorFrament_MembersInjector implements MembersInjector<BluetoothElevetorFrament> {
  private final Provider<BluetoothElevetorPresenter> mPresenterProvider;

  public BluetoothElevetorFrament_MembersInjector(
      Provider<BluetoothElevetorPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Factory used to wrap the presenter provider.
   */
  public static MembersInjector<BluetoothElevetorFrament> create(
      Provider<BluetoothElevetorPresenter> mPresenterProvider) {
    return new BluetoothElevetorFrament_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BluetoothElevetorFrament instance) {
    // Each call asks the provider anew; whether that yields a shared presenter depends on the
    // provider's scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
