/*
 * Builds RegisterPrsenter through Dagger's Factory interface from three providers.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPrsenter_Factory implements Factory<RegisterPrsenter> {
  /**
   * The providers are kept and read only when get is called.
   */
  private final Provider<LiteOrmHelper> pLiteOrmHelperProvider;

  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<RetrofitHelper> mRetrofitHelperProvider;

  public RegisterPrsenter_Factory(
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    this.pLiteOrmHelperProvider = pLiteOrmHelperProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
  }

  @Override
  public RegisterPrsenter get() {
    // Creates a new presenter on each call, with arguments in the constructor's order: the
    // database helper, the preferences helper, then the Retrofit helper.
    return new RegisterPrsenter(
        pLiteOrmHelperProvider.get(), spUtilsHelperProvider.get(), mRetrofitHelperProvider.get());
  }

  /**
   * Static shorthand that wraps the constructor.
   */
  public static RegisterPrsenter_Factory create(
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> mRetrofitHelperProvider) {
    return new RegisterPrsenter_Factory(
        pLiteOrmHelperProvider, spUtilsHelperProvider, mRetrofitHelperProvider);
  }
}
