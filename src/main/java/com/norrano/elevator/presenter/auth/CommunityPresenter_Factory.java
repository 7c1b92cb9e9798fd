/*
 * Supplies CommunityPresenter instances for Dagger from five Providers, one for each constructor
 * argument. The providers are stored at construction and only queried inside get, which builds a
 * new presenter on every call.
 */
package com.norrano.elevator.presenter.auth;

import com.google.gson.Gson;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.ShakeUtils;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommunityPresenter_Factory implements Factory<CommunityPresenter> {
  /**
   * The field order mirrors the arguments get passes to the CommunityPresenter constructor: Gson,
   * SpUtilsHelper, LiteOrmHelper, ShakeUtils, RetrofitHelper. Because these types all differ,
   * swapping two providers would fail to compile at that call.
   */
  private final Provider<Gson> pGsonProvider;
  private final Provider<SpUtilsHelper> spUtilsHelperProvider;
  private final Provider<LiteOrmHelper> liteOrmHelperProvider;
  private final Provider<ShakeUtils> pShakeUtilsProvider;
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public CommunityPresenter_Factory(
      Provider<Gson> pGsonProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<ShakeUtils> pShakeUtilsProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.pGsonProvider = pGsonProvider;
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.liteOrmHelperProvider = liteOrmHelperProvider;
    this.pShakeUtilsProvider = pShakeUtilsProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public CommunityPresenter get() {
    // Each provider is asked once per get, so whether dependencies are shared between presenters
    // depends on the providers, not on this class.
    return new CommunityPresenter(
        pGsonProvider.get(),
        spUtilsHelperProvider.get(),
        liteOrmHelperProvider.get(),
        pShakeUtilsProvider.get(),
        retrofitHelperProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the same arguments in the same order.
   */
  public static CommunityPresenter_Factory create(
      Provider<Gson> pGsonProvider,
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<LiteOrmHelper> liteOrmHelperProvider,
      Provider<ShakeUtils> pShakeUtilsProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new CommunityPresenter_Factory(
        pGsonProvider,
        spUtilsHelperProvider,
        liteOrmHelperProvider,
        pShakeUtilsProvider,
        retrofitHelperProvider);
  }
}
