/*
 * Builds AudioPresenter instances for Dagger. The three providers are captured once at
 * construction, and each call to get pulls a fresh value from every provider and passes them to
 * the presenter's constructor. Instances come either through the public constructor or through the
 * static create method, and both wire the same three providers.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioPresenter_Factory implements Factory<AudioPresenter> {
    private final Provider<SpUtilsHelper> spUtilsHelperProvider;
    private final Provider<RetrofitHelper> mRetrofitHelperProvider;
    private final Provider<LiteOrmHelper> mRealHelperProvider;

    public AudioPresenter_Factory(Provider<SpUtilsHelper> spUtilsHelperProvider,
                                  Provider<RetrofitHelper> mRetrofitHelperProvider,
                                  Provider<LiteOrmHelper> mRealHelperProvider) {
        this.spUtilsHelperProvider = spUtilsHelperProvider;
        this.mRetrofitHelperProvider = mRetrofitHelperProvider;
        this.mRealHelperProvider = mRealHelperProvider;
    }

    @Override
    public AudioPresenter get() {
        // Arguments must stay in the constructor's order (preferences, HTTP, database); each call
        // returns a new presenter rather than a cached one.
        return new AudioPresenter(spUtilsHelperProvider.get(), mRetrofitHelperProvider.get(), mRealHelperProvider.get());
    }

    /**
     * Static entry point that simply forwards the three providers to the constructor.
     */
    public static AudioPresenter_Factory create(Provider<SpUtilsHelper> spUtilsHelperProvider,
                                                Provider<RetrofitHelper> retrofitHelperProvider,
                                                Provider<LiteOrmHelper> liteOrmHelperProvider) {
        return new AudioPresenter_Factory(spUtilsHelperProvider, retrofitHelperProvider, liteOrmHelperProvider);
    }
}
