/*
 * Builds TongBuElevatorPresenter for Dagger from four Providers: HTTP helper, local store, Gson
 * and preferences helper. Each get() asks every provider once and passes the four values to the
 * presenter's constructor in that order.
 */
package com.norrano.elevator.presenter.my;

import com.google.gson.Gson;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TongBuElevatorPresenter_Factory implements Factory<TongBuElevatorPresenter> {
  /**
   * Providers are stored rather than their results, so every presenter is built from fresh calls
   * to them.
   */
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  public TongBuElevatorPresenter_Factory(
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.gsonProvider = gsonProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
  }

  @Override
  public TongBuElevatorPresenter get() {
    // Returns a new presenter on each call; this factory keeps no instance of its own.
    return new TongBuElevatorPresenter(
        retrofitHelperProvider.get(),
        liteOrmHelperProvider.get(),
        gsonProvider.get(),
        spUtilsHelperProvider.get());
  }

  /**
   * Static shortcut that does the same as the constructor.
   */
  public static TongBuElevatorPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    return new TongBuElevatorPresenter_Factory(
        retrofitHelperProvider, liteOrmHelperProvider, gsonProvider, spUtilsHelperProvider);
  }
}
