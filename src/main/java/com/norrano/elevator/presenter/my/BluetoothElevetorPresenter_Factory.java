/*
 * Builds BluetoothElevetorPresenter for Dagger by taking each of its three constructor
 * dependencies from a Provider. get() creates a new presenter on every call, and create() is the
 * static entry point that wraps the providers.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothElevetorPresenter_Factory implements Factory<BluetoothElevetorPresenter> {
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  public BluetoothElevetorPresenter_Factory(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
  }

  @Override
  public BluetoothElevetorPresenter get() {
    // The providers are read at each call, in the same order as the presenter constructor takes
    // its arguments.
    return new BluetoothElevetorPresenter(liteOrmHelperProvider.get(), retrofitHelperProvider.get(), spUtilsHelperProvider.get());
  }

  public static BluetoothElevetorPresenter_Factory create(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    return new BluetoothElevetorPresenter_Factory(liteOrmHelperProvider, retrofitHelperProvider, spUtilsHelperProvider);
  }
}
