/*
 * Drives a phone-number change in two steps. getValidate asks the server to send a verification
 * code to a mobile number, and checkCode then submits that code together with the user id and the
 * number. Every outcome reaches the view as a message through showError, successes included. On
 * success getValidate starts the view's countdown through timeStart and checkCode calls jump;
 * failures only show a message. Both subscriptions are registered with the base presenter.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.GetValidateBean;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.ChangePhoneContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Description：修改手机号
 */

public class ChangPhonePresenter extends RxPresenter<ChangePhoneContract.View> implements ChangePhoneContract.Presenter {


    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;

    @Inject
    public ChangPhonePresenter(SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
        mSpUtilsHelper = spUtilsHelper;
    }

    @Override
    public void getValidate(String mobile, String url) {

        addSubscrebe(mRetrofitHelper.getValidate(mobile, url)
                .compose(RxUtil.<GetValidateBean>rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<GetValidateBean>() {
                    @Override
                    public void call(GetValidateBean getValidateBean) {

                        // Any non-zero code is a server-side refusal, and its msg is shown;
                        // timeStart runs only on code 0, so a failed send does not start the
                        // countdown.
                        if (getValidateBean.getCode() != 0) {
                            mView.showError(getValidateBean.getMsg());
                        } else {
                            mView.showError(mView.getMContext().getString(R.string.send_succ));
                            mView.timeStart();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The throwable itself is dropped; the user sees only the fixed send_fail
                        // text.
                        mView.showError(mView.getMContext().getString(R.string.send_fail));
                    }
                })
        );
    }

    public void checkCode(String code, String userid, String mobile) {

        mView.showProgress();
        addSubscrebe(mRetrofitHelper.checkCode(code, userid, mobile)
                .compose(RxUtil.<GetValidateBean>rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<GetValidateBean>() {
                    @Override
                    public void call(GetValidateBean getValidateBean) {

                        if (getValidateBean.getCode() != 0) {
                            mView.showError(getValidateBean.getMsg());
                        } else {
                            mView.showError(mView.getMContext().getString(R.string.modifi_succ));
                            mView.jump();
                        }
                        // hideProgress comes after the branch so the spinner closes on both
                        // outcomes; the error callback closes it separately because this callback
                        // does not run when the stream fails.
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.modifi_fail));
                    }
                })
        );
    }
}
