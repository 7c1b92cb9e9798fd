/*
 * Dagger factory for CellRadioPresenter that holds one provider for each constructor argument.
 * Each get() call pulls values from the providers and builds a new presenter. create is a static
 * shorthand for the constructor.
 */
package com.norrano.elevator.presenter.community;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellRadioPresenter_Factory implements Factory<CellRadioPresenter> {
    private final Provider<LiteOrmHelper> liteOrmHelperProvider;
    private final Provider<RetrofitHelper> retrofitHelperProvider;
    private final Provider<SpUtilsHelper> spUtilsHelperProvider;

    public CellRadioPresenter_Factory(Provider<LiteOrmHelper> pLiteOrmHelperProvider, Provider<RetrofitHelper> pRetrofitHelperProvider, Provider<SpUtilsHelper> pSpUtilsHelperProvider) {
        this.liteOrmHelperProvider = pLiteOrmHelperProvider;
        this.retrofitHelperProvider = pRetrofitHelperProvider;
        this.spUtilsHelperProvider = pSpUtilsHelperProvider;
    }

    /**
     * The argument order must match the presenter constructor: local-storage helper, Retrofit
     * helper, preferences helper. This differs from VisitorPwdPresenter's order.
     */
    @Override
    public CellRadioPresenter get() {
        return new CellRadioPresenter(liteOrmHelperProvider.get(), retrofitHelperProvider.get(), spUtilsHelperProvider.get());
    }

    public static CellRadioPresenter_Factory create(Provider<LiteOrmHelper> pLiteOrmHelperProvider, Provider<RetrofitHelper> pRetrofitHelperProvider, Provider<SpUtilsHelper> pSpUtilsHelperProvider) {
        return new CellRadioPresenter_Factory(pLiteOrmHelperProvider, pRetrofitHelperProvider, pSpUtilsHelperProvider);
    }
}
