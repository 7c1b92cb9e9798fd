/*
 * Supplies LoginPresenter instances through the Dagger Factory interface. It keeps one provider
 * per constructor dependency, and on each get it pulls a value from every provider and passes them
 * in constructor order: preferences, network, database. The static create method is a shortcut for
 * the constructor.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  /**
   * Despite its name, this provider supplies the LiteOrmHelper database helper.
   */
  private final Provider<LiteOrmHelper> mRealHelperProvider;

  public LoginPresenter_Factory(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> mRetrofitHelperProvider,
      Provider<LiteOrmHelper> mRealHelperProvider) {
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
    this.mRealHelperProvider = mRealHelperProvider;
  }

  /**
   * Each call builds a new presenter; whether the helpers are shared depends on the providers.
   */
  @Override
  public LoginPresenter get() {
    return new LoginPresenter(
        spUtilsHelperProvider.get(), mRetrofitHelperProvider.get(), mRealHelperProvider.get());
  }

  public static LoginPresenter_Factory create(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> mRetrofitHelperProvider,
      Provider<LiteOrmHelper> mRealHelperProvider) {
    return new LoginPresenter_Factory(
        spUtilsHelperProvider, mRetrofitHelperProvider, mRealHelperProvider);
  }
}
