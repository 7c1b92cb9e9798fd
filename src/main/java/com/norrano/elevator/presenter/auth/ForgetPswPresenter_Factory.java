/*
 * Supplies ForgetPswPresenter instances through Dagger's Factory interface. It keeps the three
 * Providers it was created with and asks each of them for a value whenever a presenter is
 * requested.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgetPswPresenter_Factory implements Factory<ForgetPswPresenter> {
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  private final Provider<LiteOrmHelper> pLiteOrmHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  public ForgetPswPresenter_Factory(
      Provider<RetrofitHelper> mRetrofitHelperProvider,
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
    this.pLiteOrmHelperProvider = pLiteOrmHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
  }

  @Override
  public ForgetPswPresenter get() {
    // Each call builds a new presenter. The arguments follow that constructor's order: HTTP
    // helper, database helper, preferences helper.
    return new ForgetPswPresenter(mRetrofitHelperProvider.get(), pLiteOrmHelperProvider.get(), spUtilsHelperProvider.get());
  }

  public static ForgetPswPresenter_Factory create(
      Provider<RetrofitHelper> mRetrofitHelperProvider,
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider) {
    // This static method only wraps the constructor and passes the three providers through
    // unchanged.
    return new ForgetPswPresenter_Factory(mRetrofitHelperProvider, pLiteOrmHelperProvider, spUtilsHelperProvider);
  }
}
