/*
 * Builds MyGroupChatPresenter through the Dagger Factory interface. Each get takes one value from
 * every provider and passes them in the constructor's order: database, preferences, network. The
 * static create method wraps the constructor with the same three providers.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyGroupChatPresenter_Factory implements Factory<MyGroupChatPresenter> {
  private final Provider<LiteOrmHelper> pLiteOrmHelperProvider;

  private final Provider<SpUtilsHelper> pSpUtilsHelperProvider;

  private final Provider<RetrofitHelper> pRetrofitHelperProvider;

  public MyGroupChatPresenter_Factory(
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> pSpUtilsHelperProvider,
      Provider<RetrofitHelper> pRetrofitHelperProvider) {
    this.pLiteOrmHelperProvider = pLiteOrmHelperProvider;
    this.pSpUtilsHelperProvider = pSpUtilsHelperProvider;
    this.pRetrofitHelperProvider = pRetrofitHelperProvider;
  }

  /**
   * Each call constructs a new presenter; whether the helpers inside are shared depends on the
   * providers.
   */
  @Override
  public MyGroupChatPresenter get() {
    return new MyGroupChatPresenter(
        pLiteOrmHelperProvider.get(), pSpUtilsHelperProvider.get(), pRetrofitHelperProvider.get());
  }

  public static MyGroupChatPresenter_Factory create(
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> pSpUtilsHelperProvider,
      Provider<RetrofitHelper> pRetrofitHelperProvider) {
    return new MyGroupChatPresenter_Factory(
        pLiteOrmHelperProvider, pSpUtilsHelperProvider, pRetrofitHelperProvider);
  }
}
