/*
 * Loads the list of residential areas (小区) matching a search keyword and pushes it to the view.
 * The request runs through RxUtil's scheduler and result-handling transformers, and the
 * subscription is registered with addSubscrebe so RxPresenter can track it. The progress indicator
 * is shown before the call and hidden on both success and error.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.main.CellSelectBean;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.CellSelectContract;
import com.norrano.elevator.util.RxUtil;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 　* @Description:    小区
 */
public class CellSelectPresenter extends RxPresenter<CellSelectContract.View> implements CellSelectContract.Presenter {

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public CellSelectPresenter(RetrofitHelper mRetrofitHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
    }

    @Override
    public void getInfo(String kw) {
        // Progress is shown before subscribing so the view is busy while the network call is in
        // flight; both callbacks below hide it again.
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getCell(kw)
                .compose(RxUtil.<CellSelectBean>rxSchedulerHelper())
                .compose(RxUtil.<CellSelectBean>handleMyResult())
                .subscribe(new Action1<CellSelectBean>() {
                    @Override
                    public void call(CellSelectBean bean) {
                        mView.hideProgress();
                        // A code of 0 means success; any other code is reported to the user with
                        // the same generic get_fail text as a network error.
                        if (bean.getCode() == 0) {
                            mView.showContent(bean.getInfo().getList());
                        } else {
                            mView.showError(mView.getMContext().getString(R.string.get_fail));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors reaching this callback, whether from the network or from
                        // handleMyResult, all end in the same get_fail message.
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.get_fail));
                    }
                }));
    }
}
