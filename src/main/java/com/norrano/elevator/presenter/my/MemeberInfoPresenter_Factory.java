/*
 * Dagger factory that builds a MemeberInfoPresenter from three providers, one for each constructor
 * dependency.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MemeberInfoPresenter_Factory implements Factory<MemeberInfoPresenter> {
  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MemeberInfoPresenter_Factory(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MemeberInfoPresenter get() {
    // The arguments follow the constructor order: SpUtilsHelper, LiteOrmHelper, RetrofitHelper.
    // This differs from the other presenters, so any reordering must change both places.
    return new MemeberInfoPresenter(
        spUtilsHelperProvider.get(), liteOrmHelperProvider.get(), retrofitHelperProvider.get());
  }

  /**
   * Static entry point that only stores the providers; get builds a new presenter on every call.
   */
  public static MemeberInfoPresenter_Factory create(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MemeberInfoPresenter_Factory(
        spUtilsHelperProvider, liteOrmHelperProvider, retrofitHelperProvider);
  }
}
