/*
 * Handles a password change and the verification code it needs. getValidate requests a code for a
 * mobile number and reports the outcome. changePsw sends the old, new and repeated passwords
 * together with the code, the mobile number and the user id. On a code-0 reply, the repeated new
 * password is saved through SpUtilsHelper and the view's jump is called. Only changePsw shows a
 * progress spinner.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.GetValidateBean;
import com.norrano.elevator.model.bean.my.ChangePswBean;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.ChangePswContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * Description：修改密码
 */

public class ChangPswPresenter extends RxPresenter<ChangePswContract.View> implements ChangePswContract.Presenter {


    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;

    @Inject
    public ChangPswPresenter(SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
        mSpUtilsHelper = spUtilsHelper;
    }

    @Override
    public void changePsw(String psw, String newPsw, final String renewPsw, String code, String mobile, String userID) {

        mView.showProgress();
        addSubscrebe(mRetrofitHelper.changePsw(psw, newPsw, renewPsw, code, mobile, userID)
                .compose(RxUtil.<ChangePswBean>rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<ChangePswBean>() {
                    @Override
                    public void call(ChangePswBean changePswBean) {
                        mView.hideProgress();
                        // The server's message is shown on both success and failure, before the
                        // code is checked.
                        mView.showError(changePswBean.getMsg());
                        if (changePswBean.getCode() == 0) {
                            // The stored password is replaced only on success, so a rejected
                            // change leaves the saved value as it was.
                            mSpUtilsHelper.setUserPsw(renewPsw);
                            mView.jump();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are logged, dismiss the spinner and show a failure message.
                        throwable.printStackTrace();
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.send_fail));
                    }
                })
        );
    }

    @Override
    public void getValidate(String mobile, String url) {

        addSubscrebe(mRetrofitHelper.getValidate(mobile, url)
                .compose(RxUtil.<GetValidateBean>rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<GetValidateBean>() {
                    @Override
                    public void call(GetValidateBean getValidateBean) {

                        // Unlike ChangPhonePresenter.getValidate, success here shows send_succ but
                        // does not start a countdown on the view.
                        if (getValidateBean.getCode() != 0) {
                            mView.showError(getValidateBean.getMsg());
                        } else {
                            mView.showError(mView.getMContext().getString(R.string.send_succ));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or pipeline errors show the fixed send_fail text; here the
                        // throwable is neither shown nor logged.
                        mView.showError(mView.getMContext().getString(R.string.send_fail));
                    }
                })
        );
    }
}
