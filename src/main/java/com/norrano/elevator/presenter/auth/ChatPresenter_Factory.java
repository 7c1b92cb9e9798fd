/*
 * Builds ChatPresenter instances for Dagger from three Providers, one per constructor dependency.
 * Each get call asks every provider for its current value and passes the values, in LiteOrmHelper,
 * SpUtilsHelper, RetrofitHelper order, to a new ChatPresenter, so no presenter is reused across
 * calls.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatPresenter_Factory implements Factory<ChatPresenter> {
  private final Provider<LiteOrmHelper> pLiteOrmHelperProvider;
  private final Provider<SpUtilsHelper> pSpUtilsHelperProvider;
  private final Provider<RetrofitHelper> pRetrofitHelperProvider;

  public ChatPresenter_Factory(
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> pSpUtilsHelperProvider,
      Provider<RetrofitHelper> pRetrofitHelperProvider) {
    this.pLiteOrmHelperProvider = pLiteOrmHelperProvider;
    this.pSpUtilsHelperProvider = pSpUtilsHelperProvider;
    this.pRetrofitHelperProvider = pRetrofitHelperProvider;
  }

  @Override
  public ChatPresenter get() {
    return new ChatPresenter(
        pLiteOrmHelperProvider.get(), pSpUtilsHelperProvider.get(), pRetrofitHelperProvider.get());
  }

  /**
   * Static equivalent of the constructor; the providers are stored as given, and none is called
   * until get.
   */
  public static ChatPresenter_Factory create(
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> pSpUtilsHelperProvider,
      Provider<RetrofitHelper> pRetrofitHelperProvider) {
    return new ChatPresenter_Factory(
        pLiteOrmHelperProvider, pSpUtilsHelperProvider, pRetrofitHelperProvider);
  }
}
