/*
 * Backs the message detail screen with two server actions: changing a message's state and sending
 * an audit decision. Unlike the list presenter it reads no local store; the caller passes the user
 * id and every other value. Both actions show progress, hide it on result and on error, and call
 * the view only when the result code is 0. Failures and other codes produce no message.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.my.AuditBean;
import com.norrano.elevator.model.bean.my.MsgStateBean;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.MymessageDetailContract;
import com.norrano.elevator.util.RxUtil;

import javax.inject.Inject;

import rx.functions.Action1;

public class MymessageDetailPresenter extends RxPresenter<MymessageDetailContract.View> implements MymessageDetailContract.Presenter{

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public MymessageDetailPresenter(RetrofitHelper mRetrofitHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
    }

    @Override
    public void changeMsgState(String userId, String msgId, String state, final int pos) {
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.updateMsgState(userId, msgId, state)
            .compose(RxUtil.rxSchedulerHelper())
            .compose(RxUtil.handleMyResult())
            .subscribe(new Action1<MsgStateBean>() {
                @Override
                public void call(MsgStateBean bean) {
                    mView.hideProgress();
                    if (bean.getCode() == 0) {
                        mView.refreshMsgList(pos);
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
    public void audit(String txCode, String userId, String activeId, String type) {
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.auditMsg(txCode, userId, activeId, type)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<AuditBean>() {
                    @Override
                    public void call(AuditBean bean) {
                        mView.hideProgress();
                        if (bean.getCode() == 0) {
                            // jump takes no arguments; the view is told only that the audit
                            // succeeded.
                            mView.jump();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                    }
                }));
    }

}
