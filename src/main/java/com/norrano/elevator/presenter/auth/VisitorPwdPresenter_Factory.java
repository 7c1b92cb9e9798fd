/*
 * Dagger factory that builds VisitorPwdPresenter from three providers, one for each constructor
 * argument. get() asks each provider for its value at call time and passes the values in the
 * constructor's order: local-storage helper, preferences helper, then Retrofit helper. A new
 * presenter comes out of every call. create is a static shorthand for the constructor.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VisitorPwdPresenter_Factory implements Factory<VisitorPwdPresenter> {
    private final Provider<LiteOrmHelper> pLiteOrmHelperProvider;
    private final Provider<SpUtilsHelper> pSpUtilsHelperProvider;
    private final Provider<RetrofitHelper> pRetrofitHelperProvider;

    public VisitorPwdPresenter_Factory(Provider<LiteOrmHelper> pLiteOrmHelperProvider, Provider<SpUtilsHelper> pSpUtilsHelperProvider, Provider<RetrofitHelper> pRetrofitHelperProvider) {
        this.pLiteOrmHelperProvider = pLiteOrmHelperProvider;
        this.pSpUtilsHelperProvider = pSpUtilsHelperProvider;
        this.pRetrofitHelperProvider = pRetrofitHelperProvider;
    }

    /**
     * Providers are read on every call and not cached here, so any scoping depends on the
     * providers themselves.
     */
    @Override
    public VisitorPwdPresenter get() {
        return new VisitorPwdPresenter(pLiteOrmHelperProvider.get(), pSpUtilsHelperProvider.get(), pRetrofitHelperProvider.get());
    }

    public static VisitorPwdPresenter_Factory create(Provider<LiteOrmHelper> pLiteOrmHelperProvider, Provider<SpUtilsHelper> pSpUtilsHelperProvider, Provider<RetrofitHelper> pRetrofitHelperProvider) {
        return new VisitorPwdPresenter_Factory(pLiteOrmHelperProvider, pSpUtilsHelperProvider, pRetrofitHelperProvider);
    }
}
