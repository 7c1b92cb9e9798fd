/*
 * Presenter for VideoContract. Its constructor takes three helpers through injection but keeps
 * none of them, so all of its behavior comes from RxPresenter.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.VideoContract;
import com.norrano.elevator.util.SpUtilsHelper;

import javax.inject.Inject;

public class VideoPresenter extends RxPresenter<VideoContract.View> implements VideoContract.Presenter {

    /**
     * The parameters exist so the injector can supply them; nothing is stored.
     */
    @Inject
    public VideoPresenter(SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper,LiteOrmHelper liteOrmHelper) {
    }
}
