/*
 * Builds CellIdentyPresenter instances for Dagger from three Provider fields. On every get() it
 * reads one value from each provider and passes them in the constructor's order: LiteOrmHelper,
 * RetrofitHelper, SpUtilsHelper. create is a static shortcut that returns a new factory holding
 * the same providers.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellIdentyPresenter_Factory implements Factory<CellIdentyPresenter> {
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  public CellIdentyPresenter_Factory(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
  }

  @Override
  public CellIdentyPresenter get() {
    // A new presenter is built on each call; the providers alone decide whether the helpers passed
    // in are shared between presenters.
    return new CellIdentyPresenter(
        liteOrmHelperProvider.get(), retrofitHelperProvider.get(), spUtilsHelperProvider.get());
  }

  public static CellIdentyPresenter_Factory create(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    return new CellIdentyPresenter_Factory(
        liteOrmHelperProvider, retrofitHelperProvider, spUtilsHelperProvider);
  }
}
