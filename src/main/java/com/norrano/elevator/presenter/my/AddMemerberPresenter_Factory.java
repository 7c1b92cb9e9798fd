/*
 * Dagger factory that builds an AddMemerberPresenter on each get() call. It takes one instance
 * from each of its three providers and passes them in the order the constructor expects: database
 * helper, preferences helper, HTTP helper. The static create method only calls the constructor
 * with the same three providers.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddMemerberPresenter_Factory implements Factory<AddMemerberPresenter> {
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public AddMemerberPresenter_Factory(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public AddMemerberPresenter get() {
    // Each call builds a new presenter. Whether the helpers are shared between presenters depends
    // on how the providers supplied here are scoped.
    return new AddMemerberPresenter(
        liteOrmHelperProvider.get(),
        spUtilsHelperProvider.get(),
        retrofitHelperProvider.get());
  }

  public static AddMemerberPresenter_Factory create(
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new AddMemerberPresenter_Factory(
        liteOrmHelperProvider, spUtilsHelperProvider, retrofitHelperProvider);
  }
}
