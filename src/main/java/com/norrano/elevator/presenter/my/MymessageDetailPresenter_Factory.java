/*
 * Builds MymessageDetailPresenter for Dagger from one Provider of the HTTP helper, making a new
 * presenter on every get() call.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.model.http.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MymessageDetailPresenter_Factory implements Factory<MymessageDetailPresenter> {
  private final Provider<RetrofitHelper> retrofitHelperProvider;

  public MymessageDetailPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
    this.retrofitHelperProvider = retrofitHelperProvider;
  }

  @Override
  public MymessageDetailPresenter get() {
    return new MymessageDetailPresenter(retrofitHelperProvider.get());
  }

  /**
   * Static shortcut equal to calling the constructor.
   */
  public static MymessageDetailPresenter_Factory create(
      Provider<RetrofitHelper> retrofitHelperProvider) {
    return new MymessageDetailPresenter_Factory(retrofitHelperProvider);
  }
}
