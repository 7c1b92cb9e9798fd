/*
 * Supplies CellSelectPresenter instances to Dagger, holding one provider for the HTTP helper and
 * building a new presenter from it on every get call.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.model.http.RetrofitHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellSelectPresenter_Factory implements Factory<CellSelectPresenter> {
    private final Provider<RetrofitHelper> retrofitHelperProvider;

    public CellSelectPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider) {
        this.retrofitHelperProvider = retrofitHelperProvider;
    }

    @Override
    public CellSelectPresenter get() {
        // A new presenter is built on every call, so callers that need one shared instance must
        // keep it themselves.
        return new CellSelectPresenter(retrofitHelperProvider.get());
    }

    public static CellSelectPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider) {
        return new CellSelectPresenter_Factory(retrofitHelperProvider);
    }
}
