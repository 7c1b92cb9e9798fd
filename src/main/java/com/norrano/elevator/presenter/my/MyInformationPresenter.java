/*
 * Edits the signed-in user's profile (real name, age, sex) and head image through server calls,
 * then copies accepted changes into the local store. Both edit methods get the user id from the
 * first stored user record and stop with the user_no_exist message when that record or its info is
 * missing. Each request goes through RxUtil's two transformers and is registered with addSubscrebe
 * from RxPresenter. On a result code of 0 the stored record is read again and updated, and an
 * EventBus event is posted so other screens can refresh.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.my.HeadImgEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.UpdateHeadEvent;
import com.norrano.elevator.model.event.UpdateUserInfoEvent;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.MyInformationContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;

public class MyInformationPresenter extends RxPresenter<MyInformationContract.View> implements MyInformationContract.Presenter{

    /**
     * Used here only to store the new real name after a successful profile update.
     */
    private SpUtilsHelper mSpUtilsHelper;
    /**
     * Local store of user records; both edit methods treat the record at index 0 as the current
     * user.
     */
    private LiteOrmHelper mLiteOrmHelper;
    private RetrofitHelper mRetrofitHelper;

    @Inject
    public MyInformationPresenter(SpUtilsHelper mSpUtilsHelper, LiteOrmHelper mLiteOrmHelper, RetrofitHelper mRetrofitHelper) {
        this.mSpUtilsHelper = mSpUtilsHelper;
        this.mLiteOrmHelper = mLiteOrmHelper;
        this.mRetrofitHelper = mRetrofitHelper;
    }

    @Override
    public void updateUserInfo(final String pTrueName, final String pAge, final String pSex) {
        // The check runs before showProgress, so a missing user never leaves a progress indicator
        // on screen.
        List<UserInfoBean> userInfoBeans = mLiteOrmHelper.getUserInfo();
        if (userInfoBeans == null || userInfoBeans.size() == 0 || userInfoBeans.get(0).getInfo() == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        final String userId = userInfoBeans.get(0).getInfo().getId();
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.updateUserInfo(userId, pTrueName, pAge, pSex)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<BaseEntity>() {
                    @Override
                    public void call(BaseEntity entity) {
                        mView.hideProgress();
                        // The server message is shown for every result, success or rejection; only
                        // a code of 0 goes on to change local data.
                        mView.showError(entity.getMsg());
                        if (entity.getCode() == 0) {
                            // The record is read again instead of reusing the one from before the
                            // request. If the list is empty by now, the update is dropped without
                            // further notice, though the message above was already shown.
                            List<UserInfoBean> userInfoBeans = mLiteOrmHelper.getUserInfo();
                            if (userInfoBeans == null || userInfoBeans.size() <= 0) {
                                return;
                            }
                            userInfoBeans.get(0).getInfo().setAge(pAge);
                            userInfoBeans.get(0).getInfo().setTrue_name(pTrueName);
                            userInfoBeans.get(0).getInfo().setSex(pSex);
                            mSpUtilsHelper.setTrueName(pTrueName);
                            // The old stored record is deleted first so the edited copy is saved
                            // in its place.
                            mLiteOrmHelper.deleteUserInfo();
                            mLiteOrmHelper.saveUserInfo(userInfoBeans.get(0));
                            // Code 0 marks the event as a success for its subscribers.
                            UpdateUserInfoEvent event = new UpdateUserInfoEvent();
                            event.setCode(0);
                            EventBus.getDefault().post(event);
                            // The screen closes only on success; a non-zero code keeps it open
                            // with the server message shown.
                            mView.finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request hides the progress and shows the error message. The
                        // screen stays open.
                        mView.hideProgress();
                        mView.showError(throwable.getMessage());
                    }
                }));
    }

    /**
     * Uploads a new head image file for the current user, with the same user check and progress
     * handling as updateUserInfo.
     */
    public void updateHead(File file) {
        ArrayList<UserInfoBean> userInfoBeans = mLiteOrmHelper.getUserInfo();
        if (userInfoBeans == null || userInfoBeans.size() == 0 || userInfoBeans.get(0).getInfo() == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        final String userId = userInfoBeans.get(0).getInfo().getId();
        mView.showProgress();
        addSubscrebe(
                mRetrofitHelper.addHeadImg(userId, file)
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult())
                        .subscribe(new Action1<HeadImgEntity>() {
                            @Override
                            public void call(HeadImgEntity entity) {
                                mView.hideProgress();
                                // A non-zero code only hides the progress; unlike updateUserInfo,
                                // no message is shown.
                                if (entity.getCode() == 0) {
                                    List<UserInfoBean> userInfoBeans = mLiteOrmHelper.getUserInfo();
                                    userInfoBeans.get(0).getInfo().setHead_url(entity.getHead_url());
                                    // Unlike updateUserInfo, the record is saved without deleting
                                    // the old one first.
                                    mLiteOrmHelper.saveUserInfo(userInfoBeans.get(0));
                                    mView.showHead(entity.getHead_url());
                                    // The event carries the new URL so subscribers can show the
                                    // image without reading the store.
                                    UpdateHeadEvent event = new UpdateHeadEvent();
                                    event.setCode(0);
                                    event.setHeadUrl(entity.getHead_url());
                                    EventBus.getDefault().post(event);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.hideProgress();
                                mView.showError(throwable.getMessage());
                            }
                        })
        );

    }

    /**
     * Lets a view hand in a Subscription it made itself so the presenter tracks it together with
     * its own requests.
     */
    public void addSub(Subscription sub) {
        addSubscrebe(sub);
    }

}
