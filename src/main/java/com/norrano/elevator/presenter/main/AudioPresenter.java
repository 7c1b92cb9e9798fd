/*
 * Presenter for the audio screen, created by injection from the preferences, HTTP and local
 * database helpers; apart from its constructor it relies entirely on what RxPresenter gives it for
 * attaching a view.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.AudioContract;
import com.norrano.elevator.util.SpUtilsHelper;

import javax.inject.Inject;

/**
 * 　* @Description:    audio
 */
public class AudioPresenter extends RxPresenter<AudioContract.View> implements AudioContract.Presenter {

    @Inject
    public AudioPresenter(SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper, LiteOrmHelper liteOrmHelper) {
    }
}
