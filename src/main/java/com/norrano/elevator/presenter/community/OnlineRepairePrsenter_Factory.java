/*
 * Dagger factory for OnlineRepairePrsenter that holds one provider for each constructor argument.
 * Each get() call pulls values from the three providers and builds a new presenter. create is a
 * static shorthand for the constructor.
 */
package com.norrano.elevator.presenter.community;

import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.util.SpUtilsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnlineRepairePrsenter_Factory implements Factory<OnlineRepairePrsenter> {
    private final Provider<SpUtilsHelper> spUtilsHelperProvider;
    private final Provider<RetrofitHelper> retrofitHelperProvider;
    private final Provider<LiteOrmHelper> liteOrmHelperProvider;

    public OnlineRepairePrsenter_Factory(Provider<SpUtilsHelper> pSpUtilsHelperProvider, Provider<RetrofitHelper> pRetrofitHelperProvider, Provider<LiteOrmHelper> pLiteOrmHelperProvider) {
        this.spUtilsHelperProvider = pSpUtilsHelperProvider;
        this.retrofitHelperProvider = pRetrofitHelperProvider;
        this.liteOrmHelperProvider = pLiteOrmHelperProvider;
    }



    /**
     * The order follows the constructor: preferences helper, Retrofit helper, local-storage
     * helper. The three types differ, so a wrong order fails to compile.
     */
    @Override
    public OnlineRepairePrsenter get() {
        return new OnlineRepairePrsenter(spUtilsHelperProvider.get(), retrofitHelperProvider.get(), liteOrmHelperProvider.get());
    }

    public static OnlineRepairePrsenter_Factory create(Provider<SpUtilsHelper> pSpUtilsHelperProvider, Provider<RetrofitHelper> pRetrofitHelperProvider, Provider<LiteOrmHelper> pLiteOrmHelperProvider) {
        return new OnlineRepairePrsenter_Factory(pSpUtilsHelperProvider, pRetrofitHelperProvider, pLiteOrmHelperProvider);
    }
}
