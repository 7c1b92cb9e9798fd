/*
 * Supplies IdAuthNewPresenter instances to Dagger. The HTTP, preferences and database providers
 * are captured once, and each get call reads all three and builds a new presenter. The static
 * create method is a shorthand for the constructor with the same argument order.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IdAuthNewPresenter_Factory implements Factory<IdAuthNewPresenter> {
    private final Provider<RetrofitHelper> retrofitHelperProvider;
    private final Provider<SpUtilsHelper> pSpUtilsHelperProvider;
    private final Provider<LiteOrmHelper> liteOrmHelperProvider;

    public IdAuthNewPresenter_Factory(Provider<RetrofitHelper> retrofitHelperProvider,
                                      Provider<SpUtilsHelper> pSpUtilsHelperProvider,
                                      Provider<LiteOrmHelper> liteOrmHelperProvider) {
        this.retrofitHelperProvider = retrofitHelperProvider;
        this.pSpUtilsHelperProvider = pSpUtilsHelperProvider;
        this.liteOrmHelperProvider = liteOrmHelperProvider;
    }

    @Override
    public IdAuthNewPresenter get() {
        // The order must match the presenter's constructor, which takes the HTTP helper, then
        // preferences, then the database. This differs from the field order inside the presenter.
        return new IdAuthNewPresenter(retrofitHelperProvider.get(), pSpUtilsHelperProvider.get(), liteOrmHelperProvider.get());
    }

    /**
     * Forwards the three providers unchanged to the constructor.
     */
    public static IdAuthNewPresenter_Factory create(Provider<RetrofitHelper> retrofitHelperProvider,
                                                    Provider<SpUtilsHelper> pSpUtilsHelperProvider,
                                                    Provider<LiteOrmHelper> liteOrmHelperProvider) {
        return new IdAuthNewPresenter_Factory(retrofitHelperProvider, pSpUtilsHelperProvider, liteOrmHelperProvider);
    }
}
