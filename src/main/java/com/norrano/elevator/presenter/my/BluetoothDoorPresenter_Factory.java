/*
 * Dagger factory that builds a new BluetoothDoorPresenter on each get() call. It pulls one
 * instance from each provider in the constructor's order: database helper, HTTP helper,
 * preferences helper. The static create method wraps the same three providers.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothDoorPresenter_Factory implements Factory<BluetoothDoorPresenter> {
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  public BluetoothDoorPresenter_Factory(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
  }

  @Override
  public BluetoothDoorPresenter get() {
    // Argument order must match the presenter's constructor. Any provider whose type matches
    // another parameter would be silently swapped if this order changed.
    return new BluetoothDoorPresenter(
        liteOrmHelperProvider.get(), retrofitHelperProvider.get(), spUtilsHelperProvider.get());
  }

  public static BluetoothDoorPresenter_Factory create(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    return new BluetoothDoorPresenter_Factory(
        liteOrmHelperProvider, retrofitHelperProvider, spUtilsHelperProvider);
  }
}
