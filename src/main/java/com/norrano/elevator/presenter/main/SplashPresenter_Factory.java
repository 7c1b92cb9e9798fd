/*
 * Builds SplashPresenter instances for the injection framework. It keeps one Provider for each
 * constructor argument, and on every get() it draws a value from each provider and passes them in
 * the constructor's order: RetrofitHelper, SpUtilsHelper, LiteOrmHelper. The static create method
 * is a shorthand for the constructor.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  public SplashPresenter_Factory(
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.liteOrmHelperProvider = liteOrmHelperProvider;
  }

  @Override
  public SplashPresenter get() {
    return new SplashPresenter(
        retrofitHelperProvider.get(),
        spUtilsHelperProvider.get(),
        liteOrmHelperProvider.get());
  }

  public static SplashPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider) {
    return new SplashPresenter_Factory(
        retrofitHelperProvider, spUtilsHelperProvider, liteOrmHelperProvider);
  }
}
