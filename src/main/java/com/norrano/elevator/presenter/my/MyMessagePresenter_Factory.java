/*
 * Builds MyMessagePresenter for Dagger from two Providers, one for the local store and one for the
 * HTTP helper.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyMessagePresenter_Factory implements Factory<MyMessagePresenter> {
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyMessagePresenter_Factory(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyMessagePresenter get() {
    // Each call asks both providers once and returns a new presenter.
    return new MyMessagePresenter(liteOrmHelperProvider.get(), retrofitHelperProvider.get());
  }

  /**
   * Static shortcut equal to calling the constructor.
   */
  public static MyMessagePresenter_Factory create(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyMessagePresenter_Factory(liteOrmHelperProvider, retrofitHelperProvider);
  }
}
