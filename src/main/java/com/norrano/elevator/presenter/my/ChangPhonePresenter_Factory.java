/*
 * Supplies ChangPhonePresenter to Dagger. On each get() it reads the SpUtilsHelper and
 * RetrofitHelper providers and passes them to the constructor in that order; create wraps the
 * constructor.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangPhonePresenter_Factory implements Factory<ChangPhonePresenter> {
  private final Provider<SpUtilsHelper> spUtilsHelperProvider;

  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public ChangPhonePresenter_Factory(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    this.spUtilsHelperProvider = spUtilsHelperProvider;
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public ChangPhonePresenter get() {
    // The argument order must match the presenter's constructor, with SpUtilsHelper first, which
    // differs from the order CellIdentyPresenter uses.
    return new ChangPhonePresenter(spUtilsHelperProvider.get(), retrofitHelperProvider.get());
  }

  public static ChangPhonePresenter_Factory create(
      Provider<SpUtilsHelper> spUtilsHelperProvider,
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new ChangPhonePresenter_Factory(spUtilsHelperProvider, retrofitHelperProvider);
  }
}
