/*
 * Loads the community post list for the user's current cell and sends likes via RetrofitHelper,
 * delivering results to the view on the main thread. It also decides whether to show an ad from
 * SpUtilsHelper settings. Both requests start by resolving the current cell from the local
 * database and preferences and stop with an error if there is none. Each subscription is passed to
 * addSubscrebe from the RxPresenter base.
 */
package com.norrano.elevator.presenter.auth;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.ChatListEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.AllGroupChatContract;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AllGroupChatPresenter extends RxPresenter<AllGroupChatContract.View> implements AllGroupChatContract.Presenter {

    private LiteOrmHelper mLiteOrmHelper;
    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;

    @Inject
    public AllGroupChatPresenter(LiteOrmHelper liteOrmHelper, SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper) {
        mLiteOrmHelper = liteOrmHelper;
        mSpUtilsHelper = spUtilsHelper;
        mRetrofitHelper = retrofitHelper;
    }

    public void loadPostList(int page) {
        // With no current cell, the request is never sent and the view shows the no_project
        // message.
        UserInfoBean.InfoBean.XiaoquInfoBean tem = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (tem == null) {
            mView.showError(mView.getContent().getString(R.string.no_project));
            return;
        }
        // The cell's xiaoqu_id must be numeric, since Integer.parseInt throws on anything else.
        int xiaoquId = Integer.parseInt(tem.getXiaoqu_id());
        String userId = tem.getUser_id();
        addSubscrebe(mRetrofitHelper.getPostList(xiaoquId, userId, page)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ChatListEntity>>() {
                    @Override
                    public void call(HttpResponse<ChatListEntity> response) {
                        // Success requires both ret 200 and a non-null result; any other
                        // combination shows the loading_fail message.
                        if (response.getRet() == 200 && response.getResult() != null) {
                            mView.showChatList(response.getResult().getInfo());
                        } else
                            mView.showError(mView.getContent().getString(R.string.loading_fail));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                        if (mView != null) {
                            mView.showError(mView.getContent().getString(R.string.loading_fail));
                        }
                    }
                }));
    }

    public void zan(int postId) {
        UserInfoBean.InfoBean.XiaoquInfoBean tem = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (tem == null) {
            mView.showError(mView.getContent().getString(R.string.user_null));
            return;
        }
        // Progress is shown before the request, and both the success and error callbacks hide it
        // again.
        mView.showProgress();
        int userId = Integer.parseInt(tem.getUser_id());
        addSubscrebe(mRetrofitHelper.zan(postId, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                    @Override
                    public void call(HttpResponse<BaseEntity> response) {
                        if (response.getRet() == 200 && response.getResult() != null) {
                            // With ret 200, codes 0 and 2 refresh the view, while any other code
                            // does neither a refresh nor an error; only the progress is hidden.
                            if (response.getResult().getCode() == 0 || response.getResult().getCode() == 2)
                                mView.refresh();
                        } else
                            mView.showError(mView.getContent().getString(R.string.zan_fail));
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        e.printStackTrace();
                        if (mView != null) {
                            mView.showError(mView.getContent().getString(R.string.zan_fail));
                            mView.hideProgress();
                        }
                    }
                }));
    }

    /**
     * Ads default to shown. With no location string, the isShowAd flag decides. With a location,
     * ads are hidden only when the flag is false and the location contains "3". Examples: location
     * "1,3" with flag false gives false, and location "1,2" with flag false gives true.
     */
    public boolean isShowAd() {
        boolean isShow = true;
        if (mSpUtilsHelper == null)
            return isShow;
        if (TextUtils.isEmpty(mSpUtilsHelper.getShowADLocation()))
            isShow = mSpUtilsHelper.isShowAd();
        else if (!mSpUtilsHelper.isShowAd() && mSpUtilsHelper.getShowADLocation().contains("3"))
            isShow = false;
        return isShow;
    }
}
