/*
 * Supplies RoomNumPresenter instances to Dagger, building a new presenter from its HTTP-helper
 * provider on every get call.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.model.http.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomNumPresenter_Factory implements Factory<RoomNumPresenter> {
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public RoomNumPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public RoomNumPresenter get() {
        // No caching: repeated calls give distinct presenters sharing whatever the provider
        // returns.
        return new RoomNumPresenter(retrofitHelperProvider.get());
    }

    public static RoomNumPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
        return new RoomNumPresenter_Factory(retrofitHelperProvider);
    }
}
