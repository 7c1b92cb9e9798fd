/*
 * Dagger factory that builds a MakeBloothCardPresenter from a RetrofitHelper provider.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.http.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MakeBloothCardPresenter_Factory implements Factory<MakeBloothCardPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MakeBloothCardPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MakeBloothCardPresenter get() {
    // Each call creates a new presenter. Bluetooth setup still requires a later call to initBle.
    return new MakeBloothCardPresenter(retrofitHelperProvider.get());
  }

  public static MakeBloothCardPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MakeBloothCardPresenter_Factory(retrofitHelperProvider);
  }
}
