/*
 * Supplies FaceCollectionPresenter instances by taking a RetrofitHelper and a LiteOrmHelper from
 * their providers.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceCollectionPresenter_Factory implements Factory<FaceCollectionPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  public FaceCollectionPresenter_Factory(
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.liteOrmHelperProvider = liteOrmHelperProvider;
  }

  @Override
  public FaceCollectionPresenter get() {
    // The arguments follow the constructor's order, with RetrofitHelper first. Each call builds a
    // new presenter and queries both providers again.
    return new FaceCollectionPresenter(retrofitHelperProvider.get(), liteOrmHelperProvider.get());
  }

  /**
   * Static shortcut that wraps the two providers in a new factory.
   */
  public static FaceCollectionPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider) {
    return new FaceCollectionPresenter_Factory(retrofitHelperProvider, liteOrmHelperProvider);
  }
}
