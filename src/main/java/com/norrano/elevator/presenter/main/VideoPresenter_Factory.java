/*
 * Builds VideoPresenter instances for the injection framework. It keeps one Provider per
 * constructor argument and, on each get(), draws a value from each and passes them in the order
 * SpUtilsHelper, RetrofitHelper, LiteOrmHelper. This order differs from SplashPresenter's. The
 * static create method wraps the constructor.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPresenter_Factory implements Factory<VideoPresenter> {
  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  public VideoPresenter_Factory(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider) {
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.liteOrmHelperProvider = liteOrmHelperProvider;
  }

  @Override
  public VideoPresenter get() {
    return new VideoPresenter(
        spUtilsHelperProvider.get(), retrofitHelperProvider.get(), liteOrmHelperProvider.get());
  }

  public static VideoPresenter_Factory create(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider) {
    return new VideoPresenter_Factory(
        spUtilsHelperProvider, retrofitHelperProvider, liteOrmHelperProvider);
  }
}
