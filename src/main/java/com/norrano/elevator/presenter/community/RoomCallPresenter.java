/*
 * Drives the room call screen: it opens an MQTT connection on the given topics, polls each topic
 * for elevator state, and requests an elevator over HTTP, pushing results to the view. Once the
 * connection succeeds, a state query goes out at once and then every 10 seconds. Each repeat query
 * arms a 5-second Timer that reports a failed update unless a state message cancels it first. A
 * call request the server accepts starts a 5-second check that shows a toast if no REPUSH reply
 * has arrived. The MQTT callback and these timers share the flags, the Timer and the pending
 * subscription, and onDestroy tears them down.
 */
package com.norrano.elevator.presenter.community;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.model.mqtt.MyMqttService;
import com.norrano.elevator.model.mqtt.RoomCallBack;
import com.norrano.elevator.presenter.contract.community.RoomCallContract;
import com.norrano.elevator.util.CallRoomUtils;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RoomCallPresenter extends RxPresenter<RoomCallContract.View>
        implements RoomCallContract.Presenter {

    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private LiteOrmHelper mLiteOrmHelper;

    /**
     * 定时器
     */
    private Timer mStateTimer;

    /**
     * 是否收到状态信息
     */
    private boolean isReceiver = false;

    /**
     * 是否收到呼梯返回
     */
    private boolean isRePushReceiver = false;

    /**
     * Holds the pending 5-second reply check from startTime. It is kept separately from the other
     * tracked subscriptions so that a REPUSH reply or onDestroy can cancel just this one.
     */
    private Subscription startTimeSub = null;

    private double myDistance;


    @Inject
    public RoomCallPresenter(LiteOrmHelper liteOrmHelper, RetrofitHelper retrofitHelper, SpUtilsHelper spUtilsHelper) {
        this.mRetrofitHelper = retrofitHelper;
        this.mSpUtilsHelper = spUtilsHelper;
        this.mLiteOrmHelper = liteOrmHelper;
    }

    /**
     * Starts the MQTT service on the given topics; every state message and every call reply
     * reaches this presenter through the callback below.
     */
    public void startMqtt(Context context, final List<String> topics) {
        MyMqttService.startService(context, topics, new MyMqttService.CallBack() {
            @Override
            public void messageArrived(String message) {
                KLog.e("message = " + message);
                // Messages the parser cannot turn into a RoomCallBack come back null and are
                // dropped.
                RoomCallBack callBack = CallRoomUtils.receiverOrder(message);
                if (null == callBack) {
                    return;
                }
                // A REPUSH message answers a call request; any code other than "1", including
                // null, counts as a failed call.
                if ("REPUSH".equals(callBack.getType())) {
                    if ("1".equals(callBack.getCode())){
                        ToastUtils.showLong("呼梯成功");
                    }else {
                        ToastUtils.showLong("呼梯失败");
                    }
                    // 收到呼梯返回
                    isRePushReceiver = true;
                    // Cancelling the pending check here stops startTime from also showing its
                    // no-reply toast for the same call.
                    if (null != startTimeSub) {
                        startTimeSub.unsubscribe();
                        startTimeSub = null;
                    }
                } else {
                    // For state replies, code "1" passes the reported state through and code "0"
                    // shows state 3 instead; either one cancels the 5-second failure timer. Any
                    // other code is ignored, so that timer keeps running.
                    if ("1".equals(callBack.getCode())) {
                        mView.updateDtView(callBack.getState(), callBack.getLc(), callBack.getDtNum());
                        isReceiver = true;
                        stopStateTimer();
                    } else if ("0".equals(callBack.getCode())) {
                        mView.updateDtView(3, callBack.getLc(), callBack.getDtNum());
                        isReceiver = true;
                        stopStateTimer();
                    }
                }
            }

            @Override
            public void success() {
                // Each topic gets its own immediate query and its own 10-second polling stream, so
                // two topics mean two publishes per tick, and both of them schedule tasks on the
                // one shared Timer.
                for (String topic: topics) {
                    getState(topic);
                }

            }

            @Override
            public void fail() {
                mView.showError(mView.getMActivity().getString(R.string.connect_fail));
            }
        });
    }

    private void publish(int type, String lc, String id) {
    }

    private void getState(final String topic) {
        //没有收到信息
        isReceiver = false;
        // The first query goes out at once; the interval below emits its first tick only after 10
        // seconds, so it does not repeat this publish straight away.
        MyMqttService.publish(topic, CallRoomUtils.lookState(topic));
        // 每10秒重新查询状态
        addSubscrebe(
                Observable.interval(10, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // Example: queries go out at 0 s, 10 s, 20 s and so on; the timer
                                // armed at 10 s fires failureUpdate at 15 s unless a state reply
                                // arrives in between.
                                sendState(topic);
                            }

                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        })
        );
    }
    private void sendState(String topic) {
        //没有收到信息
        isReceiver = false;
        MyMqttService.publish(topic, CallRoomUtils.lookState(topic));
        // 开启定时器
        startStateTimer();
    }

    /**
     * Schedules a one-shot failureUpdate 5 seconds out on the Timer's own background thread, not
     * the main thread; each call adds another task to the same Timer.
     */
    public void startStateTimer() {
        if (null == mStateTimer) {
            mStateTimer = new Timer();
        }
        mStateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (null != mView) {
                    mView.failureUpdate();
                }
            }
        }, 5000L);
    }

    public void stopStateTimer() {
        if (null != mStateTimer) {
            // Cancel discards every pending task. The field is then nulled because a cancelled
            // Timer rejects new tasks with IllegalStateException, so the next startStateTimer must
            // build a new one.
            mStateTimer.cancel();
            mStateTimer = null;
        }
    }

    public void getUserInfo() {
        // With no current cell info, an error is shown and an ExitMainEvent whose what is "exit"
        // is posted on the default EventBus; otherwise the cell info goes to the view.
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (null == cellInfo) {
            mView.showError(mView.getMActivity().getString(R.string.user_no_exist));
            ExitMainEvent exitMainEvent = new ExitMainEvent();
            exitMainEvent.setWhat("exit");
            EventBus.getDefault().post(exitMainEvent);
        } else {
            mView.showContent(cellInfo);
        }
    }

    public void callRoom(String cid, String building, String unit, String room, String type, String rev) {
        // This is the same missing-user check as getUserInfo, run before any network request is
        // made.
        if (null == Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper)) {
            mView.showError(mView.getMActivity().getString(R.string.user_no_exist));
            ExitMainEvent exitMainEvent = new ExitMainEvent();
            exitMainEvent.setWhat("exit");
            EventBus.getDefault().post(exitMainEvent);
            return;
        }
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.callRoom(cid, building, unit, room, type, rev)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                    @Override
                    public void call(HttpResponse<BaseEntity> baseEntityHttpResponse) {
                        mView.hideProgress();
                        // Success needs ret 200, a non-null result and a result code of 0. A
                        // non-zero code shows the server's message; anything else shows the
                        // generic call failure text.
                        if (baseEntityHttpResponse.getRet() == 200 && null != baseEntityHttpResponse.getResult()) {
                            if (baseEntityHttpResponse.getResult().getCode() == 0) {
                                //开始计时
                                isRePushReceiver = false;
                                startTime();
                            } else {
                                mView.showError(baseEntityHttpResponse.getResult().getMsg());
                            }
                        } else {
                            mView.showError(mView.getMActivity().getString(R.string.call_fail));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        throwable.printStackTrace();
                        mView.showError(mView.getMActivity().getString(R.string.call_fail));
                    }
                }));
    }

    private void startTime() {
        // The assignment inside addSubscrebe both registers the subscription with the base
        // presenter and keeps it in startTimeSub so it can be cancelled early.
        addSubscrebe(startTimeSub = Observable.just(1)
                .delay(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        if (!isRePushReceiver) {
                            ToastUtils.showLong("未收到呼梯返回");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
        );
    }

    /**
     * Each of these four feature checks asks Utils to look up the local database on every call.
     */
    public boolean isSupportBluetooth() {
        return Utils.isSupportBluetooth(mLiteOrmHelper);
    }

    public boolean isSupportQRcode() {
        return Utils.isSupportQRCode(mLiteOrmHelper);
    }

    public boolean isOpenElevatorState() {
        return Utils.isShowCallRoomState(mLiteOrmHelper);
    }

    public boolean isOpenCallRoom() {
        return Utils.isSupportCallRoom(mLiteOrmHelper);
    }

    /**
     * Stops the MQTT service, cancels any pending reply check and clears the state timer; the
     * polling intervals were registered through addSubscrebe and are not touched here.
     */
    public void onDestroy(Context context) {
        MyMqttService.stopService(context);
        if (null != startTimeSub) {
            startTimeSub.unsubscribe();
            startTimeSub = null;
        }
        stopStateTimer();
    }
}
