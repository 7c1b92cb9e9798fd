/*
 * Supplies CloudySpeakRecordPresenter to Dagger. It keeps one provider per constructor argument
 * (LiteOrmHelper, RetrofitHelper and SpUtilsHelper), and on each get() it reads all three and
 * builds a new presenter. create is a static shortcut that returns a new factory holding the same
 * providers.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudySpeakRecordPresenter_Factory
    implements Factory<CloudySpeakRecordPresenter> {
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  public CloudySpeakRecordPresenter_Factory(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> mRetrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
  }

  @Override
  public CloudySpeakRecordPresenter get() {
    // The providers are read in constructor parameter order, so reordering the presenter's
    // constructor parameters requires a matching change here.
    return new CloudySpeakRecordPresenter(
        liteOrmHelperProvider.get(), mRetrofitHelperProvider.get(), spUtilsHelperProvider.get());
  }

  public static CloudySpeakRecordPresenter_Factory create(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> mRetrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    return new CloudySpeakRecordPresenter_Factory(
        liteOrmHelperProvider, mRetrofitHelperProvider, spUtilsHelperProvider);
  }
}
