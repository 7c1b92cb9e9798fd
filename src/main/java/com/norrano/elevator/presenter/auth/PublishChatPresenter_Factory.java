/*
 * Builds PublishChatPresenter through Dagger's Factory interface, holding one provider for each
 * constructor dependency.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishChatPresenter_Factory implements Factory<PublishChatPresenter> {
  /**
   * There is one provider per constructor argument, kept in the order the constructor takes them.
   */
  private final Provider<LiteOrmHelper> pLiteOrmHelperProvider;

  private final Provider<SpUtilsHelper> pSpUtilsHelperProvider;

  private final Provider<RetrofitHelper> pRetrofitHelperProvider;

  public PublishChatPresenter_Factory(
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> pSpUtilsHelperProvider,
      Provider<RetrofitHelper> pRetrofitHelperProvider) {
    this.pLiteOrmHelperProvider = pLiteOrmHelperProvider;
    this.pSpUtilsHelperProvider = pSpUtilsHelperProvider;
    this.pRetrofitHelperProvider = pRetrofitHelperProvider;
  }

  @Override
  public PublishChatPresenter get() {
    // Each get call creates a new presenter and asks every provider for its value at that moment.
    return new PublishChatPresenter(
        pLiteOrmHelperProvider.get(), pSpUtilsHelperProvider.get(), pRetrofitHelperProvider.get());
  }

  /**
   * Static shorthand that wraps the constructor.
   */
  public static PublishChatPresenter_Factory create(
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> pSpUtilsHelperProvider,
      Provider<RetrofitHelper> pRetrofitHelperProvider) {
    return new PublishChatPresenter_Factory(
        pLiteOrmHelperProvider, pSpUtilsHelperProvider, pRetrofitHelperProvider);
  }
}
