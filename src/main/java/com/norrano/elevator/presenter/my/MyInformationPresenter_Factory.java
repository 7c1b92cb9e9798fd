/*
 * Builds MyInformationPresenter for Dagger by holding one Provider per constructor argument and
 * asking each for a value whenever a presenter is needed.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyInformationPresenter_Factory implements Factory<MyInformationPresenter> {
  /**
   * The providers are kept rather than their values, so each get() call fetches from them again.
   */
  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MyInformationPresenter_Factory(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MyInformationPresenter get() {
    return new MyInformationPresenter(
        spUtilsHelperProvider.get(),
        liteOrmHelperProvider.get(),
        retrofitHelperProvider.get());
  }

  /**
   * Static shortcut that does the same as the constructor.
   */
  public static MyInformationPresenter_Factory create(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MyInformationPresenter_Factory(
        spUtilsHelperProvider, liteOrmHelperProvider, retrofitHelperProvider);
  }
}
