/*
 * Supplies HelperAndBackPresenter instances from a single RetrofitHelper provider.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.http.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelperAndBackPresenter_Factory implements Factory<HelperAndBackPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public HelperAndBackPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public HelperAndBackPresenter get() {
    // Each call builds a new presenter and asks the provider again at that moment.
    return new HelperAndBackPresenter(retrofitHelperProvider.get());
  }

  /**
   * Static shortcut that wraps the provider in a new factory.
   */
  public static HelperAndBackPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new HelperAndBackPresenter_Factory(retrofitHelperProvider);
  }
}
