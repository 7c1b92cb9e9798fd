/*
 * Presenter for YzxContract. Its constructor accepts three helpers and a Gson instance through
 * injection but keeps none of them, so its behavior comes entirely from RxPresenter.
 */
package com.norrano.elevator.presenter.main;

import com.google.gson.Gson;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.YzxContract;
import com.norrano.elevator.util.SpUtilsHelper;

import javax.inject.Inject;

public class YzxPresenter extends RxPresenter<YzxContract.View> implements YzxContract.Presenter {

    @Inject
    public YzxPresenter(SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper, Gson gson, LiteOrmHelper liteOrmHelper) {
    }
}
