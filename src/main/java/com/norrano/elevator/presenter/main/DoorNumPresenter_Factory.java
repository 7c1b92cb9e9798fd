/*
 * Supplies DoorNumPresenter instances to Dagger, reading its single HTTP-helper provider each time
 * get is called.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.model.http.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DoorNumPresenter_Factory implements Factory<DoorNumPresenter> {
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public DoorNumPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public DoorNumPresenter get() {
        // Each call yields a new presenter built from the provider's current value.
        return new DoorNumPresenter(retrofitHelperProvider.get());
    }

    public static DoorNumPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
        return new DoorNumPresenter_Factory(retrofitHelperProvider);
    }
}
