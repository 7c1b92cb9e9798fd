/*
 * Holds a LiteOrmHelper and a RetrofitHelper received through constructor injection for the face
 * collection view. It declares no methods of its own, so any behavior it has comes from
 * RxPresenter.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.FaceCollectionContract;

import javax.inject.Inject;

public class FaceCollectionPresenter extends RxPresenter<FaceCollectionContract.View>
        implements FaceCollectionContract.Presenter {
    private LiteOrmHelper mLiteOrmHelper;

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public FaceCollectionPresenter(RetrofitHelper retrofitHelper, LiteOrmHelper liteOrmHelper) {
        this.mLiteOrmHelper = liteOrmHelper;
        this.mRetrofitHelper = retrofitHelper;
    }
}
