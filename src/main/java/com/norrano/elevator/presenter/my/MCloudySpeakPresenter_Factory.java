/*
 * Dagger factory that builds an MCloudySpeakPresenter from three providers, one for each
 * constructor dependency.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MCloudySpeakPresenter_Factory implements Factory<MCloudySpeakPresenter> {
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  public MCloudySpeakPresenter_Factory(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> mRetrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
  }

  @Override
  public MCloudySpeakPresenter get() {
    // Each call builds a new presenter, taking one value from each provider. The arguments are
    // passed in the constructor's order: LiteOrmHelper, RetrofitHelper, SpUtilsHelper.
    return new MCloudySpeakPresenter(
        liteOrmHelperProvider.get(), mRetrofitHelperProvider.get(), spUtilsHelperProvider.get());
  }

  /**
   * Static entry point that only wraps the three providers; no presenter is built until get is
   * called.
   */
  public static MCloudySpeakPresenter_Factory create(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> mRetrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    return new MCloudySpeakPresenter_Factory(
        liteOrmHelperProvider, mRetrofitHelperProvider, spUtilsHelperProvider);
  }
}
