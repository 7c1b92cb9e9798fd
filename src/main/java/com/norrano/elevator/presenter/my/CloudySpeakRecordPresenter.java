/*
 * Fetches the record log for the currently selected cell and hands its info to the view. The cell
 * comes from Utils.getCurrentCellInfo, which is given both the database helper and SpUtilsHelper.
 * The cell's xiaoqu id, menpai and user id become the request parameters. Unlike the other
 * presenters here, scheduling is set explicitly, with work on the io scheduler and callbacks on
 * the Android main thread, and no RxUtil transformer is applied.
 */
package com.norrano.elevator.presenter.my;

import com.socks.library.KLog;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.my.CloudyOpneRecordEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.CloudySpeakRecordContract;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Description： 云对讲日志
 */

public class CloudySpeakRecordPresenter extends RxPresenter<CloudySpeakRecordContract.View> implements CloudySpeakRecordContract.Presenter {

    private SpUtilsHelper mSpUtilsHelper;
    private RetrofitHelper mRetrofitHelper;
    private LiteOrmHelper mLiteOrmHelper;

    @Inject
    public CloudySpeakRecordPresenter(LiteOrmHelper mLiteOrmHelper, RetrofitHelper retrofitHelper, SpUtilsHelper helper) {
        mSpUtilsHelper = helper;
        mRetrofitHelper = retrofitHelper;
        this.mLiteOrmHelper = mLiteOrmHelper;
    }

    @Override
    public void getCloudySpeakRecord() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        // With no current cell the method returns silently: no request is made and the view is not
        // told.
        if (currentCellInfo == null) {
            return;
        }
        String qszbm = currentCellInfo.getXiaoqu_id();
        String yhzbm = currentCellInfo.getMenpai();
        String user_id = currentCellInfo.getUser_id();

        // The arguments go in a different order from the locals: xiaoqu id, user id, then menpai.
        addSubscrebe(mRetrofitHelper.getYZXRecordLog(qszbm, user_id, yhzbm)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<CloudyOpneRecordEntity>>() {
                    @Override
                    public void call(HttpResponse<CloudyOpneRecordEntity> response) {
                        // A null result is the failure signal here, and the response's msg is
                        // shown in that case; the code is not inspected.
                        if (response.getResult() != null) {
                            mView.showContent(response.getResult().getInfo());
                        } else {
                            mView.showError(response.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; the view receives nothing, so it stays in
                        // whatever state it was already in.
                        KLog.e(throwable.getMessage());
                    }
                })
        );
    }
}
