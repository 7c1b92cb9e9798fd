/*
 * Dagger factory that builds a RoomCallPresenter, fetching the database, HTTP and preference
 * helpers from their providers at that moment and passing them in the order the constructor
 * expects.
 */
package com.norrano.elevator.presenter.community;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomCallPresenter_Factory implements Factory<RoomCallPresenter> {
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  public RoomCallPresenter_Factory(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
  }

  /**
   * Nothing is cached, so every call returns a separate presenter with freshly fetched
   * dependencies.
   */
  @Override
  public RoomCallPresenter get() {
    return new RoomCallPresenter(
        liteOrmHelperProvider.get(), retrofitHelperProvider.get(), spUtilsHelperProvider.get());
  }

  /**
   * Static helper that does the same as calling the constructor with the three providers.
   */
  public static RoomCallPresenter_Factory create(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    return new RoomCallPresenter_Factory(
        liteOrmHelperProvider, retrofitHelperProvider, spUtilsHelperProvider);
  }
}
