/*
 * Supplies the record fragment's presenter by taking one instance from the provider and handing it
 * to BaseFragment's injector, which sets mPresenter. Each injectMembers call asks the provider
 * again, so whether instances are shared depends on the provider.
 */
package com.norrano.elevator.ui.my.fragment;

import com.norrano.elevator.base.BaseFragment_MembersInjector;
import com.norrano.elevator.presenter.my.BluetoothElevatorRecordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BluetoothElevatorRecordFragment_MembersInjector
    implements MembersInjector<BluetoothElevatorRecordFragment> {
  private final Provider<BluetoothElevatorRecordPresenter> mPresenterProvider;

  public BluetoothElevatorRecordFragment_MembersInjector(
      Provider<BluetoothElevatorRecordPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory that gives the same result as calling the constructor.
   */
  public static MembersInjector<BluetoothElevatorRecordFragment> create(
      Provider<BluetoothElevatorRecordPresenter> mPresenterProvider) {
    return new BluetoothElevatorRecordFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BluetoothElevatorRecordFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
