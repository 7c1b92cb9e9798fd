/*
 * Builds YzxPresenter instances for the injection framework. It holds four Providers, one per
 * constructor argument, including Gson, and on each get() draws a value from each in the order
 * SpUtilsHelper, RetrofitHelper, Gson, LiteOrmHelper. The static create method wraps the
 * constructor with the same argument order.
 */
package com.norrano.elevator.presenter.main;

import com.google.gson.Gson;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YzxPresenter_Factory implements Factory<YzxPresenter> {
  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  public YzxPresenter_Factory(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider) {
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.gsonProvider = gsonProvider;
    this.liteOrmHelperProvider = liteOrmHelperProvider;
  }

  @Override
  public YzxPresenter get() {
    return new YzxPresenter(
        spUtilsHelperProvider.get(),
        retrofitHelperProvider.get(),
        gsonProvider.get(),
        liteOrmHelperProvider.get());
  }

  public static YzxPresenter_Factory create(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<Gson> gsonProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider) {
    return new YzxPresenter_Factory(
        spUtilsHelperProvider, retrofitHelperProvider, gsonProvider, liteOrmHelperProvider);
  }
}
