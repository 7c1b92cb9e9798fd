/*
 * Supplies DiscorveryPresenter instances through Dagger's Factory interface. It keeps one Provider
 * per constructor dependency, and each get call asks every provider for a value and passes them to
 * the presenter constructor.
 */
package com.norrano.elevator.presenter.auth;

import com.google.gson.Gson;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscorveryPresenter_Factory implements Factory<DiscorveryPresenter> {
  private final Provider<LiteOrmHelper> pLiteOrmHelperProvider;

  private final Provider<SpUtilsHelper> pSpUtilsHelperProvider;

  private final Provider<RetrofitHelper> pRetrofitHelperProvider;

  private final Provider<Gson> pGsonProvider;

  public DiscorveryPresenter_Factory(
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> pSpUtilsHelperProvider,
      Provider<RetrofitHelper> pRetrofitHelperProvider,
      Provider<Gson> pGsonProvider) {
    this.pLiteOrmHelperProvider = pLiteOrmHelperProvider;
    this.pSpUtilsHelperProvider = pSpUtilsHelperProvider;
    this.pRetrofitHelperProvider = pRetrofitHelperProvider;
    this.pGsonProvider = pGsonProvider;
  }

  @Override
  public DiscorveryPresenter get() {
    // The arguments must follow the DiscorveryPresenter constructor's order: database helper,
    // preferences helper, HTTP helper, Gson. Each call builds a new presenter, so whether the
    // dependencies are shared depends on how their providers are scoped.
    return new DiscorveryPresenter(pLiteOrmHelperProvider.get(), pSpUtilsHelperProvider.get(), pRetrofitHelperProvider.get(), pGsonProvider.get());
  }

  public static DiscorveryPresenter_Factory create(
      Provider<LiteOrmHelper> pLiteOrmHelperProvider,
      Provider<SpUtilsHelper> pSpUtilsHelperProvider,
      Provider<RetrofitHelper> pRetrofitHelperProvider,
      Provider<Gson> pGsonProvider) {
    // This static method only wraps the constructor, so callers can pass the four providers
    // without naming the class in a new expression.
    return new DiscorveryPresenter_Factory(pLiteOrmHelperProvider, pSpUtilsHelperProvider, pRetrofitHelperProvider, pGsonProvider);
  }
}
