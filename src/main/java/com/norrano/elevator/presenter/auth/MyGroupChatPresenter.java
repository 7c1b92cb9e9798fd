/*
 * Loads the current user's own posts page by page and sends likes, both for the community returned
 * by Utils.getCurrentCellInfo from the database and preferences. Each action stops with
 * user_no_exist when no current community is found. Otherwise the community's user id and
 * community id are parsed to integers for the request. Requests run on the io scheduler, and
 * results are handled on the main thread and registered through addSubscrebe.
 */
package com.norrano.elevator.presenter.auth;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.ChatListEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.MyGroupChatContract;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyGroupChatPresenter extends RxPresenter<MyGroupChatContract.View> implements MyGroupChatContract.Presenter {

    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private RetrofitHelper mRetrofitHelper;

    @Inject
    public MyGroupChatPresenter(LiteOrmHelper mLiteOrmHelper, SpUtilsHelper mSpUtilsHelper,
                                RetrofitHelper mRetrofitHelper) {
        this.mLiteOrmHelper = mLiteOrmHelper;
        this.mSpUtilsHelper = mSpUtilsHelper;
        this.mRetrofitHelper = mRetrofitHelper;
    }

    /**
     * Returns the stored user record through Utils.getBaseUserInfo.
     */
    public UserInfoBean.InfoBean getUserInfo() {
        return Utils.getBaseUserInfo(mLiteOrmHelper);
    }

    /**
     * pageNum goes to the server unchanged.
     */
    public void loadPostList(int pageNum) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

        if(xiaoquInfo == null) {
            mView.showError(mView.getContent().getString(R.string.user_no_exist));
            return;
        }

        // Integer.parseInt throws NumberFormatException if either id is not numeric, before any
        // request is sent.
        addSubscrebe(mRetrofitHelper.getMyPost(Integer.parseInt(xiaoquInfo.getUser_id()),
                Integer.parseInt(xiaoquInfo.getXiaoqu_id()), pageNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ChatListEntity>>() {
                    @Override
                    public void call(HttpResponse<ChatListEntity> response) {
                        // Any result with ret 200 is shown whatever its business code; other ret
                        // values show load_fail.
                        if (response.getRet() == 200 && response.getResult() != null) {
                            mView.showChatList(response.getResult().getInfo());
                        }else {
                            mView.showError(mView.getContent().getString(R.string.load_fail));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Checks mView because the failure may arrive after the view has gone.
                        if(mView != null) {
                            mView.showError(mView.getContent().getString(R.string.load_fail));
                        }
                    }
                }));
    }

    public void zan(int id) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

        if(xiaoquInfo == null) {
            mView.showError(mView.getContent().getString(R.string.user_no_exist));
            return;
        }

        mView.showProgress();
        // The like is sent as the community's user id for the given post id.
        addSubscrebe(mRetrofitHelper.zan(id, Integer.parseInt(xiaoquInfo.getUser_id()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                    @Override
                    public void call(HttpResponse<BaseEntity> response) {
                        if (response.getRet() == 200 && response.getResult() != null) {
                            // Codes 0 and 2 both refresh the list; any other code with ret 200
                            // only hides progress.
                            if(response.getResult().getCode() == 0 || response.getResult().getCode() == 2) {
                                mView.refresh();
                            }
                        }else {
                            mView.showError(mView.getContent().getString(R.string.zan_fail));
                        }
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if(mView != null) {
                            mView.showError(mView.getContent().getString(R.string.zan_fail));
                            mView.hideProgress();
                        }
                    }
                }));
    }
}
