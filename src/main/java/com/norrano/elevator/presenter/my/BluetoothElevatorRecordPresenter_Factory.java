/*
 * Dagger factory that builds a new BluetoothElevatorRecordPresenter on each get() call. It takes
 * one instance from each of its three providers in the constructor's order: HTTP helper, database
 * helper, preferences helper. The static create method only calls the constructor with the same
 * providers.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothElevatorRecordPresenter_Factory
    implements Factory<BluetoothElevatorRecordPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  public BluetoothElevatorRecordPresenter_Factory(
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
  }

  @Override
  public BluetoothElevatorRecordPresenter get() {
    // Calls the providers in the order of the constructor's parameters. Because all three types
    // differ, a wrong order would fail to compile rather than swap helpers.
    return new BluetoothElevatorRecordPresenter(
        retrofitHelperProvider.get(), liteOrmHelperProvider.get(), spUtilsHelperProvider.get());
  }

  public static BluetoothElevatorRecordPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    return new BluetoothElevatorRecordPresenter_Factory(
        retrofitHelperProvider, liteOrmHelperProvider, spUtilsHelperProvider);
  }
}
