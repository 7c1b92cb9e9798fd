/*
 * Dagger factory that builds a MemerberMangerPresenter from LiteOrmHelper, SpUtilsHelper and
 * RetrofitHelper providers.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemerberMangerPresenter_Factory implements Factory<MemerberMangerPresenter> {
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MemerberMangerPresenter_Factory(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MemerberMangerPresenter get() {
    // Each call creates a new presenter. It takes one value from each provider and passes them in
    // the order LiteOrmHelper, SpUtilsHelper, RetrofitHelper, which the constructor must accept.
    return new MemerberMangerPresenter(
        liteOrmHelperProvider.get(), spUtilsHelperProvider.get(), retrofitHelperProvider.get());
  }

  /**
   * Static entry point that only wraps the three providers without building anything.
   */
  public static MemerberMangerPresenter_Factory create(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MemerberMangerPresenter_Factory(
        liteOrmHelperProvider, spUtilsHelperProvider, retrofitHelperProvider);
  }
}
