/*
 * Presents the visitor-password screen. getRoomName reads the current community record from local
 * storage and shows its name with its door label. getDoorPsw asks the server for a door password
 * for a visitor and a time window, then shows it with the signed-in user's true name. Both methods
 * start from Utils.getCurrentCellInfo and stop early when it gives null, and getDoorPsw also needs
 * at least one stored UserInfoBean. Requests are registered through addSubscrebe, and addSub lets
 * callers add their own subscriptions to the same set.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.RandomPswEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.VisitorPwdContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VisitorPwdPresenter extends RxPresenter<VisitorPwdContract.View> implements VisitorPwdContract.Presenter {

    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private RetrofitHelper mRetrofitHelper;

    @Inject
    public VisitorPwdPresenter(LiteOrmHelper pLiteOrmHelper, SpUtilsHelper pSpUtilsHelper, RetrofitHelper pRetrofitHelper) {
        mLiteOrmHelper = pLiteOrmHelper;
        mSpUtilsHelper = pSpUtilsHelper;
        mRetrofitHelper = pRetrofitHelper;
    }

    /**
     * With no current community record the user sees user_no_exist and no room text. Otherwise the
     * text is the community name, one space, then the getMenpai value, so "Garden A" and "3-201"
     * give "Garden A 3-201".
     */
    public void getRoomName() {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (xiaoquInfoBean == null) {
            mView.showError(mView.getContent().getString(R.string.user_no_exist));
            return;
        }
        String room = xiaoquInfoBean.getMenpai();
        String communityName = xiaoquInfoBean.getXiaoqu_name();
        mView.showRoomName(communityName + " " + room);
    }

    /**
     * Returns silently, with no progress or error shown, when there is no current community record
     * or no stored user.
     */
    public void getDoorPsw(String username, String phone, String startTime, String endTime) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (xiaoquInfoBean == null) {
            return;
        }
        List<UserInfoBean> userInfoBeans = mLiteOrmHelper.getUserInfo();
        if (userInfoBeans == null || userInfoBeans.isEmpty()) {
            return;
        }
        // Only the first stored user's true name is used, and it is final so the success callback
        // can read it when the response arrives.
        final String myName = userInfoBeans.get(0).getInfo().getTrue_name();
        mView.showProgress();
        // Sends the community id, user id and menpai from the current record, plus the visitor
        // fields unchanged. Results are observed on the Android main thread, so the callbacks can
        // update the view.
        addSubscrebe(mRetrofitHelper.getRandomPsw(xiaoquInfoBean.getXiaoqu_id(),
                xiaoquInfoBean.getUser_id(), xiaoquInfoBean.getMenpai(),
                username, phone, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<RandomPswEntity>() {
                    @Override
                    public void call(RandomPswEntity pRandomPswEntity) {
                        // The only success case is a code of 0 with non-null info. Any other code,
                        // or missing info, ends in the get_fail message.
                        if (pRandomPswEntity.getCode() == 0 && pRandomPswEntity.getInfo() != null) {
                            String psw = pRandomPswEntity.getInfo().getPasswd();
                            mView.showDoorPsw(psw, myName);
                        } else {
                            mView.showError(mView.getContent().getString(R.string.get_fail));
                        }

                        // Progress is hidden on both branches, after the view has been updated.
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure hides progress and shows get_fail to the user.
                        mView.hideProgress();
                        mView.showError(mView.getContent().getString(R.string.get_fail));
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Lets callers hand in a subscription so it is tracked with the requests made here.
     */
    public void addSub(Subscription subscription) {
        addSubscrebe(subscription);
    }
}
