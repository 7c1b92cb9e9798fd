/*
 * Loads the logged-in user's identity records from the server and deletes a single record,
 * reporting each result to the view. Both requests follow the same shape: show the spinner, pass
 * the call through RxUtil's two transformers, register the subscription with the base presenter,
 * then hide the spinner and branch on the response. The user id for loading comes from the first
 * UserInfoBean in the local database, so getAllIdenty needs a stored login first, while deletion
 * uses the id carried by the record itself.
 */
package com.norrano.elevator.presenter.my;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.my.IdentyBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.CellIdentyContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;

import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;

public class CellIdentyPresenter extends RxPresenter<CellIdentyContract.View> implements CellIdentyContract.Presenter {


    private RetrofitHelper mRetrofitHelper;
    private LiteOrmHelper mLiteOrmHelper;

    @Inject
    public CellIdentyPresenter(LiteOrmHelper liteOrmHelper, RetrofitHelper retrofitHelper, SpUtilsHelper spUtilsHelper) {
        mRetrofitHelper = retrofitHelper;
        mLiteOrmHelper = liteOrmHelper;
    }


    @Override
    public void getAllIdenty() {
        List<UserInfoBean> mList = mLiteOrmHelper.getUserInfo();
        // Bails out with user_no_exist when there is no stored user list, the list is empty or the
        // first entry has no info, so the get(0).getInfo() below cannot hit a missing element or a
        // null.
        if (mList == null || mList.size() == 0 || mList.get(0).getInfo() == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        // Only the first stored user is used; any further rows are ignored.
        UserInfoBean.InfoBean infoBean = mList.get(0).getInfo();
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.userIdenty(infoBean.getId())
                .compose(RxUtil.<IdentyBean>rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Observer<IdentyBean>() {
                    @Override
                    public void onCompleted() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors dismiss the spinner and show the error's message to the user.
                        mView.hideProgress();
                        // Falls back to e.toString() when the message is null or empty, so the
                        // user always sees some text.
                        mView.showError(TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage());
                    }

                    @Override
                    public void onNext(IdentyBean identyBean) {
                        mView.hideProgress();
                        // A code of 0 means success; any other code shows the server's msg instead
                        // of the content.
                        if (identyBean.getCode() == 0) {
                            mView.showContent(identyBean);
                        } else {
                            mView.showError(identyBean.getMsg());
                        }

                    }
                })
        );
    }

    /**
     * Lets the view register its own subscriptions in this presenter's base-class list.
     */
    public void addSub(Subscription subscription) {
        addSubscrebe(subscription);
    }

    public void deletThisAction(IdentyBean.InfoBean infoBean) {
        // Deletion is allowed only when the record's user_state is "0" or "2"; for example, state
        // "1" stops here with no_del and sends no request.
        if (!("0".equals(infoBean.getUser_state()) || "2".equals(infoBean.getUser_state()))) {
            mView.showError(mView.getMContext().getString(R.string.no_del));
            return;
        }

        mView.showProgress();
        addSubscrebe(mRetrofitHelper.delUserIdenty(infoBean.getId())
                .compose(RxUtil.<BaseEntity>rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Observer<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        // Any transport or pipeline error shows the fixed del_fail text rather
                        // than the exception message.
                        mView.showError(mView.getMContext().getString(R.string.del_fail));
                    }

                    @Override
                    public void onNext(BaseEntity identyBean) {
                        mView.hideProgress();
                        // An empty or null message counts as failure whatever the code. Otherwise
                        // a code of 0 asks the view to refresh its list, and the server's message
                        // is then shown on both success and failure.
                        if (TextUtils.isEmpty(identyBean.getMsg())) {
                            mView.showError(mView.getMContext().getString(R.string.del_fail));
                        } else {
                            if (identyBean.getCode() == 0) {
                                mView.onRefresh();
                            }
                            mView.showError(identyBean.getMsg());
                        }

                    }
                })
        );
    }
}
