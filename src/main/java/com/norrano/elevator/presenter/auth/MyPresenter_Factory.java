/*
 * Builds MyPresenter objects for Dagger: the three providers are stored when the factory is made,
 * and each get call asks each provider once and passes the results to the MyPresenter constructor.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyPresenter_Factory implements Factory<MyPresenter> {
  private final Provider<SpUtilsHelper> spUtilsHelperProvider;
  private final Provider<RetrofitHelper> mRetrofitHelperProvider;
  private final Provider<LiteOrmHelper> mRealHelperProvider;

  public MyPresenter_Factory(Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> mRetrofitHelperProvider,
      Provider<LiteOrmHelper> mRealHelperProvider) {
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.mRetrofitHelperProvider = mRetrofitHelperProvider;
    this.mRealHelperProvider = mRealHelperProvider;
  }

  @Override
  public MyPresenter get() {
    // Providers are queried on every call, not at construction, so any reuse is left to the
    // providers themselves; argument order must match the MyPresenter constructor.
    return new MyPresenter(spUtilsHelperProvider.get(), mRetrofitHelperProvider.get(), mRealHelperProvider.get());
  }

  /**
   * Same as the constructor; no null check happens here, so a null provider fails only when get
   * runs.
   */
  public static MyPresenter_Factory create(Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> mRetrofitHelperProvider,
      Provider<LiteOrmHelper> mRealHelperProvider) {
    return new MyPresenter_Factory(spUtilsHelperProvider, mRetrofitHelperProvider, mRealHelperProvider);
  }
}
