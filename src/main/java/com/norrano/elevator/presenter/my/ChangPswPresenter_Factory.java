/*
 * Supplies ChangPswPresenter to Dagger by reading its SpUtilsHelper and RetrofitHelper providers
 * on each get(); create is a static wrapper around the constructor.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangPswPresenter_Factory implements Factory<ChangPswPresenter> {
  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ChangPswPresenter_Factory(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ChangPswPresenter get() {
    // Each call yields a fresh presenter, so the view bound through mView belongs to one instance
    // only.
    return new ChangPswPresenter(spUtilsHelperProvider.get(), retrofitHelperProvider.get());
  }

  public static ChangPswPresenter_Factory create(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ChangPswPresenter_Factory(spUtilsHelperProvider, retrofitHelperProvider);
  }
}
