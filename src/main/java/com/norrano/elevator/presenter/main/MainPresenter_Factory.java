/*
 * Supplies MainPresenter instances to Dagger. The factory holds providers for the preferences
 * helper, the HTTP helper, a Gson instance and the database helper. Every get call reads each
 * provider once and passes the four values, in that order, to a new MainPresenter. The static
 * create method wraps the constructor with identical parameters.
 */
package com.norrano.elevator.presenter.main;

import com.google.gson.Gson;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
    private final Provider<SpUtilsHelper> spUtilsHelperProvider;
    private final Provider<RetrofitHelper> retrofitHelperProvider;
    /**
     * Gives the presenter its Gson instance, alongside the helpers that other presenters also
     * receive.
     */
    private final Provider<Gson> pGsonProvider;
    private final Provider<LiteOrmHelper> liteOrmHelperProvider;

    public MainPresenter_Factory(Provider<SpUtilsHelper> spUtilsHelperProvider,
                                 Provider<RetrofitHelper> retrofitHelperProvider,
                                 Provider<Gson> pGsonProvider,
                                 Provider<LiteOrmHelper> liteOrmHelperProvider) {
        this.spUtilsHelperProvider = spUtilsHelperProvider;
        this.retrofitHelperProvider = retrofitHelperProvider;
        this.pGsonProvider = pGsonProvider;
        this.liteOrmHelperProvider = liteOrmHelperProvider;
    }

    @Override
    public MainPresenter get() {
        // Provider order here defines the MainPresenter constructor's expected order (preferences,
        // HTTP, Gson, database); reordering either side breaks injection.
        return new MainPresenter(spUtilsHelperProvider.get(), retrofitHelperProvider.get(), pGsonProvider.get(), liteOrmHelperProvider.get());
    }

    /**
     * Convenience factory method that forwards all four providers unchanged.
     */
    public static MainPresenter_Factory create(Provider<SpUtilsHelper> spUtilsHelperProvider,
                                               Provider<RetrofitHelper> retrofitHelperProvider,
                                               Provider<Gson> pGsonProvider,
                                               Provider<LiteOrmHelper> liteOrmHelperProvider) {
        return new MainPresenter_Factory(spUtilsHelperProvider, retrofitHelperProvider, pGsonProvider, liteOrmHelperProvider);
    }
}
