/*
 * Supplies FeedBackPresenter instances by taking a RetrofitHelper and a LiteOrmHelper from their
 * providers. Each get() builds a new presenter.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedBackPresenter_Factory implements Factory<FeedBackPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  public FeedBackPresenter_Factory(
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.liteOrmHelperProvider = liteOrmHelperProvider;
  }

  @Override
  public FeedBackPresenter get() {
    // The arguments follow the constructor's order, with RetrofitHelper first.
    return new FeedBackPresenter(retrofitHelperProvider.get(), liteOrmHelperProvider.get());
  }

  public static FeedBackPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider) {
    return new FeedBackPresenter_Factory(retrofitHelperProvider, liteOrmHelperProvider);
  }
}
