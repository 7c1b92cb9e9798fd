/*
 * Drives a post's chat screen: loading the post, checking whether the user wrote it, liking it,
 * commenting on it and deleting it. Each network action is one RetrofitHelper request that runs on
 * the io scheduler and reports to the ChatContract view on the main thread. Every method except
 * delChat first looks up the current cell with Utils.getCurrentCellInfo, and stops with the
 * user_null error when there is none. After a like or a comment succeeds, refPost reloads the post
 * into refChat. Likes and deletions also post a MainEvent named sendChatSucc on the default
 * EventBus.
 */
package com.norrano.elevator.presenter.auth;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.ChatEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.ChatContract;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChatPresenter extends RxPresenter<ChatContract.View> implements ChatContract.Presenter {
    /**
     * The LiteOrm and SharedPreferences helpers are only read together, through
     * Utils.getCurrentCellInfo, to find the current cell and its user id; mRetrofitHelper issues
     * every request.
     */
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private RetrofitHelper mRetrofitHelper;

    /**
     * Dependencies arrive through this injected constructor, for example from
     * ChatPresenter_Factory; the presenter builds none of them itself.
     */
    @Inject
    public ChatPresenter(LiteOrmHelper liteOrmHelper, SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper) {
        mLiteOrmHelper = liteOrmHelper;
        mSpUtilsHelper = spUtilsHelper;
        mRetrofitHelper = retrofitHelper;

    }

    /**
     * 得到聊天详情
     */
    public void getPostDetail(int pId) {
        // The cell's user id is sent along with the post id, so when there is no current cell no
        // request is made.
        UserInfoBean.InfoBean.XiaoquInfoBean cell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if(cell == null){
            mView.showError(mView.getContent().getString(R.string.user_null));
            return;
        }

        // Progress shown here is hidden on every path of both callbacks below.
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getPostDetail(pId, cell.getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ChatEntity>>() {
                    @Override
                    public void call(HttpResponse<ChatEntity> response) {
                        // Success needs both a ret of 200 and a non-null result. Within that,
                        // result code 0 shows the post, and any other code shows the server's own
                        // message.
                        if (response.getRet() == 200 && response.getResult() != null) {
                            if(response.getResult().getCode() == 0) {
                                mView.showChat(response.getResult().getInfo());
                            }else{
                                mView.showError(response.getResult().getMsg());
                            }
                        } else {
                            mView.showError(mView.getContent().getString(R.string.get_chat_fail));
                        }
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error only hides progress; unlike a failed ret, it shows no
                        // message.
                        throwable.printStackTrace();
                        mView.hideProgress();
                    }
                }));
    }

    /**
     * 是否是自己发表的
     */
    public boolean isMyPost(String userId) {
        // Returns false when there is no cell (after showing user_null), when userId is null or
        // empty, or when it differs from the cell's user id. The match is an exact string compare,
        // so "12" and "012" differ.
        UserInfoBean.InfoBean.XiaoquInfoBean cell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if(cell == null){
            mView.showError(mView.getContent().getString(R.string.user_null));
            return false;
        }
        if(TextUtils.isEmpty(userId)){
            return false;
        }
        if(userId.equals(cell.getUser_id())){
            return true;
        }
        return false;
    }

    /**
     * 点赞
     */
    public void zan(final int pId) {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if(cell == null){
            mView.showError(mView.getContent().getString(R.string.user_null));
            return;
        }

        mView.showProgress();
        // The user id is sent as an int here, so Integer.parseInt throws NumberFormatException for
        // a non-numeric id before any request is built.
        addSubscrebe(mRetrofitHelper.zan(pId, Integer.parseInt(cell.getUser_id()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                    @Override
                    public void call(HttpResponse<BaseEntity> response) {
                        if (response.getRet() == 200 && response.getResult() != null) {
                            // Codes 0 and 2 both count as success: listeners are told through
                            // sendChatSucc and the post is reloaded, and progress stays visible
                            // until refPost's callback hides it. Any other code hides progress
                            // with no message.
                            if(response.getResult().getCode() == 0 || response.getResult().getCode() == 2) {
                                MainEvent event = new MainEvent();
                                event.setWhat("sendChatSucc");
                                EventBus.getDefault().post(event);
                                refPost(pId);
                            }else{
                                mView.hideProgress();
                            }
                        } else {
                            mView.showError(mView.getContent().getString(R.string.zan_fail));
                            mView.hideProgress();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.showError(mView.getContent().getString(R.string.zan_fail));
                        mView.hideProgress();
                    }
                }));
    }

    /**
     * 刷新帖子
     */
    private void refPost(int pId){
        // Makes the same request and checks as getPostDetail but shows no progress of its own,
        // relying on what the caller opened. It passes the result to refChat instead of showChat.
        UserInfoBean.InfoBean.XiaoquInfoBean cell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if(cell == null){
            mView.showError(mView.getContent().getString(R.string.user_null));
            return;
        }

        addSubscrebe(mRetrofitHelper.getPostDetail(pId, cell.getUser_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ChatEntity>>() {
                    @Override
                    public void call(HttpResponse<ChatEntity> response) {
                        if (response.getRet() == 200 && response.getResult() != null) {
                            if(response.getResult().getCode() == 0) {
                                mView.refChat(response.getResult().getInfo());
                            }else{
                                mView.showError(response.getResult().getMsg());
                            }
                        } else {
                            mView.showError(mView.getContent().getString(R.string.get_chat_fail));
                        }
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.hideProgress();
                    }
                }));
    }

    /**
     * 添加评论
     */
    public void comment(final int pId, String pContent, int pAsk_id, int pAnonymous) {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if(cell == null){
            mView.showError(mView.getContent().getString(R.string.user_null));
            return;
        }

        mView.showProgress();
        try {
            // Content is URL-encoded as UTF-8 before it is passed to RetrofitHelper.comment, so "a
            // b&c" becomes "a+b%26c".
            pContent = URLEncoder.encode(pContent, "UTF-8");
            addSubscrebe(mRetrofitHelper.comment(pId, pContent, Integer.parseInt(cell.getUser_id()), pAsk_id, pAnonymous)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                        @Override
                        public void call(HttpResponse<BaseEntity> response) {
                            if (response.getRet() == 200 && response.getResult() != null) {
                                // On code 0 the post is reloaded and the input cleared; the server
                                // message is then shown for every code, including 0. hideProgress
                                // runs at once, while refPost's request may still be pending.
                                if(response.getResult().getCode() == 0) {
                                    refPost(pId);
                                    mView.clearText();
                                }
                                mView.showError(response.getResult().getMsg());
                            } else {
                                mView.showError(mView.getContent().getString(R.string.comment_fail));
                            }
                            mView.hideProgress();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            mView.hideProgress();
                            mView.showError(mView.getContent().getString(R.string.comment_fail));
                        }
                    }));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            mView.showError(mView.getContent().getString(R.string.comment_fail));
        }
    }

    /**
     * 删除聊天
     */
    public void delChat(final int pId) {
        // Deletion needs only the post id, so no current cell is looked up.
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.delChat(pId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                    @Override
                    public void call(HttpResponse<BaseEntity> response) {
                        if (response.getRet() == 200 && response.getResult() != null) {
                            // On code 0, listeners get sendChatSucc and the view pops this
                            // fragment; the server message is shown afterwards for every code.
                            if(response.getResult().getCode() == 0) {
                                MainEvent event = new MainEvent();
                                event.setWhat("sendChatSucc");
                                EventBus.getDefault().post(event);
                                mView.popFragment();
                            }
                            mView.showError(response.getResult().getMsg());
                        } else {
                            mView.showError(mView.getContent().getString(R.string.del_fail));
                        }
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.hideProgress();
                        mView.showError(mView.getContent().getString(R.string.del_fail));
                    }
                }));
    }
}
