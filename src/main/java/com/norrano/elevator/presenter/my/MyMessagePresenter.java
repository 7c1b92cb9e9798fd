/*
 * Backs the message list screen: it loads a page of messages, deletes one, and marks one or all as
 * read, reporting each outcome to the view. Methods that need the user id take it from the first
 * record in the local store and hide the progress again if the store is empty; delMessage needs no
 * id. Every request shows progress first and hides it on both result and error, and errors show
 * nothing more. Requests go through RxUtil's two transformers and are registered with
 * addSubscrebe.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.my.DelMsgBean;
import com.norrano.elevator.model.bean.my.MsgStateBean;
import com.norrano.elevator.model.bean.my.MyMessageBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.MyMessageContract;
import com.norrano.elevator.util.RxUtil;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class MyMessagePresenter extends RxPresenter<MyMessageContract.View> implements MyMessageContract.Presenter{

    private LiteOrmHelper mLiteOrmHelper;
    private RetrofitHelper mRetrofitHelper;

    @Inject
    public MyMessagePresenter(LiteOrmHelper mLiteOrmHelper, RetrofitHelper mRetrofitHelper) {
        this.mLiteOrmHelper = mLiteOrmHelper;
        this.mRetrofitHelper = mRetrofitHelper;
    }

    @Override
    public void getMessage(String msgType, int page) {
        // Progress is shown before the store check, so the empty-store path has to hide it again
        // before returning.
        mView.showProgress();
        List<UserInfoBean> userInfos = mLiteOrmHelper.getUserInfo();
        if (userInfos.size() <= 0) {
            mView.hideProgress();
            return;
        }
        String userId = userInfos.get(0).getInfo().getId();
        addSubscrebe(mRetrofitHelper.getMyMessage(userId, msgType, page)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<MyMessageBean>() {
                    @Override
                    public void call(MyMessageBean messageBean) {
                        mView.hideProgress();
                        // Only code 0 fills the list; any other code shows the now_no_data string
                        // rather than the server message.
                        if (messageBean.getCode() == 0) {
                            mView.showContent(messageBean.getInfo().getList());
                        } else {
                            //无数据
                            mView.showError(mView.getMContext().getString(R.string.now_no_data));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                    }
                }));
    }

    @Override
    public void delMessage(String msgId, String msgType, final int position) {
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.delMsg(msgId, msgType)
        .compose(RxUtil.rxSchedulerHelper())
        .compose(RxUtil.handleMyResult())
        .subscribe(new Action1<DelMsgBean>() {
            @Override
            public void call(DelMsgBean bean) {
                mView.hideProgress();
                // The code picks the outcome: 0 shows the server message and removes the row, -1
                // shows the no_read_no_del string, and any other code, such as 2, shows whatever
                // message the server sent.
                if (bean.getCode() == 0) {
                    mView.showError(bean.getMsg());
                    mView.removeMsg(position);
                } else if (bean.getCode() == -1) {
                    mView.showError(mView.getMContext().getString(R.string.no_read_no_del));
                } else {
                    mView.showError(bean.getMsg());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.hideProgress();
            }
        }));
    }

    @Override
    public void undateMsgState(final int position, String msgItem, String msgId) {
        mView.showProgress();
        List<UserInfoBean> userInfos = mLiteOrmHelper.getUserInfo();
        if (userInfos.size() <= 0) {
            mView.hideProgress();
            return;
        }
        String userId = userInfos.get(0).getInfo().getId();
        addSubscrebe(mRetrofitHelper.updateMsgState(userId, msgItem, msgId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<MsgStateBean>() {
                    @Override
                    public void call(MsgStateBean stateBean) {
                        mView.hideProgress();
                        // The view gets the result code and the row whatever the code is, and
                        // decides for itself what to do.
                        mView.jump(stateBean.getCode(), position);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                    }
                }));
    }

    /**
     * Marks every message of the current user as read in one request; code 0 clears the view's
     * list, and any other code shows the server message.
     */
    public void allRead() {
        mView.showProgress();
        List<UserInfoBean> userInfos = mLiteOrmHelper.getUserInfo();
        if (userInfos.size() <= 0) {
            mView.hideProgress();
            return;
        }
        String userId = userInfos.get(0).getInfo().getId();
        addSubscrebe(mRetrofitHelper.clearMsgState(userId)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<MsgStateBean>() {
                    @Override
                    public void call(MsgStateBean bean) {
                        mView.hideProgress();
                        if (bean.getCode() == 0) {
                            mView.clearAll();
                        } else {
                            mView.showError(bean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                    }
                }));
    }

    /**
     * Lets a view register its own Subscription with this presenter alongside the presenter's
     * requests.
     */
    public void addSub(Subscription sub) {
        addSubscrebe(sub);
    }
}
