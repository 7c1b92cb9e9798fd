/*
 * Runs the main screen's background work: it reads the cached user and cell from the local
 * database (LiteOrmHelper) and preferences (SpUtilsHelper), calls the server through
 * RetrofitHelper, and passes results to mView. Most of the code is a sync pass that updateData
 * starts. toUpdate uploads pending card-state changes and cached elevator records every 300
 * seconds, and once per call pushes finger, face, door-card and card-deletion states, while
 * postFingerData uploads finger data held in the disk cache. Pending items live in database rows,
 * preference strings or cache entries, and the callbacks remove an item only when the server
 * answers code 0, so failed items stay for a later pass. Both RxJava 1 and RxJava 2 are used:
 * RxJava 1 subscriptions mostly go to addSubscrebe, and the three RxJava 2 ones are kept in fields
 * that finish disposes. dealRecord uploads an elevator ride log, and on failure merges it into a
 * cached record that snyelevatorRecord retries later.
 */
package com.norrano.elevator.presenter.main;

import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.FingerBean;
import com.norrano.elevator.model.bean.main.UnreadNumBean;
import com.norrano.elevator.model.bean.main.UpdateBean;
import com.norrano.elevator.model.bean.main.YzxTokenEntity;
import com.norrano.elevator.model.bean.my.AddElevatorRecord;
import com.norrano.elevator.model.bean.my.CashElevatorRecord;
import com.norrano.elevator.model.bean.my.MakeBloothBean;
import com.norrano.elevator.model.bean.my.UpdateCardState;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.event.UnpdateMainDateEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.MainContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.SystemUtil;
import com.norrano.elevator.util.Utils;
import com.alroza.blue.newblueapi.entity.CardLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * mView and addSubscrebe are inherited from RxPresenter. Every server callback here touches mView,
 * so a view must be attached before any request is started.
 */
public class MainPresenter extends RxPresenter<MainContract.View> implements MainContract.Presenter{
    /**
     * Holds the last RxJava 2 subscription that postFaceState started; finish disposes it.
     */
    private Disposable disposableFace;//人脸状态
    /**
     * Subscription over the unit ids that postUserCardState walks; disposed in finish.
     */
    private Disposable disposableCard;
    /**
     * Subscription over the room deletion records that postUserCardState walks; disposed in
     * finish.
     */
    private Disposable disposableRoom;

    /**
     * Counts as last read by getSize: pending card-state rows and cached elevator records.
     */
    private int updateCardSize=0;
    private int updateChengtiSize=0;
    /**
     * Pending card-state count shared by the updateCardState callbacks. Each success lowers it by
     * one, and at zero checkLogin runs. Example: three rows that all succeed give 2, 1, 0, then
     * checkLogin. If one fails, num stays above zero and checkLogin is not called in that round.
     * The next updateCardState call resets num from the database.
     */
    private int num=0;
    private SpUtilsHelper mSpUtilsHelper;
    private RetrofitHelper mRetrofitHelper;
    private Gson mGson;
    private LiteOrmHelper mLiteOrmHelper;
    /**
     * Supplied by dependency injection. The fields are set once here and never replaced, except
     * for the lazy SpUtilsHelper in isFirstOpen.
     */
    @Inject
    public MainPresenter(SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper, Gson gson, LiteOrmHelper liteOrmHelper) {
        mLiteOrmHelper=liteOrmHelper;
        mRetrofitHelper=retrofitHelper;
        mSpUtilsHelper=spUtilsHelper;
        mGson=gson;
    }

    /**
     * Only the first cached user row is used for push setup. updateSyncDate is called even when no
     * user is stored.
     */
    @Override
    public void getUserInfo() {

        ArrayList<UserInfoBean> userInfo = mLiteOrmHelper.getUserInfo();
        if(userInfo.size()>0){
            mView.setJpush(userInfo.get(0));
        }
        mView.updateSyncDate();
    }
    //获取未读信息数量
    public void getUnreadNum() {
        // With no current cell there is no user id to ask with, so the call returns without a
        // request.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfo =Utils.getCurrentCellInfo(mLiteOrmHelper,mSpUtilsHelper);
        if(xiaoquInfo==null){
            return;
        }
        addSubscrebe( mRetrofitHelper.unReadNum(xiaoquInfo.getUser_id())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<UnreadNumBean>() {
                    @Override
                    public void call(UnreadNumBean unreadNumBean) {
                        // Only a code of 0 updates the badge. Errors are printed and the view is
                        // left unchanged.
                        if(unreadNumBean.getCode()==0){
                            mView.showUnreadNum(unreadNumBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }
    @Override
    public void update() {
        // The version code is turned into a string here and parsed back to an int in the request
        // below.
        String currentVersion= AppUtils.getAppVersionCode(App.getAppComponent().getContext().getPackageName())+"";
        addSubscrebe( mRetrofitHelper.update("0",Integer.parseInt(currentVersion))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<UpdateBean>() {
                    @Override
                    public void call(UpdateBean updateBeanBaseMsg) {
                        // The update prompt appears only for code 0. The error handler is empty,
                        // so a failed check leaves the view unchanged.
                        if(updateBeanBaseMsg.getCode()==0){
                            mView.showUpdate(updateBeanBaseMsg);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));

    }

    /**
     * Delivers the login token to initYzxToken, from the cached entity when possible. Otherwise it
     * fetches one using the first user's id. If neither a usable cached token nor a user is
     * present, nothing is delivered.
     */
    public void getYZXtoken(){
        //先从本地取，取不到再从网络取
        List<YzxTokenEntity> yzxTokenEntity = mLiteOrmHelper.getYzxTokenEntity();
        // A cached row whose info or token is null counts as missing and leads to a network fetch.
        if(yzxTokenEntity.size()>0&&yzxTokenEntity.get(0).getInfo()!=null&&yzxTokenEntity.get(0).getInfo().getLoginToken()!=null){
            String token=yzxTokenEntity.get(0).getInfo().getLoginToken();
            mView.initYzxToken(token);
        }else{
            ArrayList<UserInfoBean> userInfo = mLiteOrmHelper.getUserInfo();
            if(userInfo.size()>0&&userInfo.get(0)!=null&&userInfo.get(0).getInfo()!=null){
                String account=userInfo.get(0).getInfo().getId();
                addSubscrebe( mRetrofitHelper.getYzxToken(account)
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult())
                        .subscribe(new Action1<YzxTokenEntity>() {
                            @Override
                            public void call(YzxTokenEntity yzxTokenEntity) {
                                KLog.e(mGson.toJson(yzxTokenEntity));
                                if(yzxTokenEntity.getCode()==0){
                                    // Deleting before saving keeps a single cached row, which the
                                    // next call reads at index 0.
                                    mLiteOrmHelper.deleteYzxTokenEntity();
                                    mLiteOrmHelper.saveYzxTokenEntity(yzxTokenEntity);
                                    mView.initYzxToken(yzxTokenEntity.getInfo().getLoginToken());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                KLog.e(throwable.getMessage());
                            }
                        }));
            }

        }
    }

    public boolean isSupportCloud(){
      // Delegates to Utils over the local database; nothing is fetched from the server.
      return   Utils.isSupportCloud(mLiteOrmHelper);
    }
    public boolean isFirstOpen(){
        // Creates the preferences helper if it is missing, so this can be called without the
        // injected one.
        if (mSpUtilsHelper==null){
            mSpUtilsHelper=new SpUtilsHelper();
        }
        return mSpUtilsHelper.isFirstOpen();
    }
    public boolean checkLossState(){
        return Utils.checkLossState(mLiteOrmHelper);
    }
    public boolean checkIsOpenEWM(){
        return  mSpUtilsHelper.isOpenEWM();
    }

    /**
     * Push is resumed only when the first user's code is 0 and push is stopped. When no user is
     * cached, a missing-user error is shown instead.
     */
    @Override
    public void openJupshServer() {
        ArrayList<UserInfoBean> userInfo = mLiteOrmHelper.getUserInfo();
        if(userInfo.size()>0){
            if(userInfo.get(0).getCode()==0&& JPushInterface.isPushStopped(App.getInstance()))
            JPushInterface.resumePush(App.getInstance());
        }else{
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
        }


    }

    @Override
    public void finish(){
        if(disposableFace!=null){
            disposableFace.dispose();
        }
        if(disposableCard!=null){
            disposableCard.dispose();

        }
        if(disposableRoom!=null){
            disposableRoom.dispose();
        }
    }
    //检查登录状态，静默登录
    @Override
    public void checkLogin(){
        // The goin type selects the path. For "login", the cached user is reused. For any other
        // value, the user info is fetched again from the server with the current cell's user id
        // and the stored IMEI.
        String goin_type=mSpUtilsHelper.getGoinType();
        if(goin_type.equals("login")){
            List<UserInfoBean> userInfo = mLiteOrmHelper.getUserInfo();
            if(userInfo==null||userInfo.size()==0||userInfo.get(0)==null){
            }else if(userInfo.get(0).getCode()==0){
                getUserInfo();
            }else if(userInfo.get(0).getCode()==4){
                getUserInfo();
            }
        }else{
            UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean=  Utils.getCurrentCellInfo(mLiteOrmHelper,mSpUtilsHelper);
            if(xiaoquInfoBean==null){
                return;
            }
            String user_id=xiaoquInfoBean.getUser_id();
            String imei=mSpUtilsHelper.getIMEI();
            // Without an IMEI the request cannot be built, so the view is asked to get permission
            // and no request is sent.
            if(imei==null||"".equals(imei)){
                mView.showGrant();
                return;
            }
            mView.showProgress();
            addSubscrebe( mRetrofitHelper.getBaseInfo(user_id,imei)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(new Action1<UserInfoBean>() {
                        @Override
                        public void call(UserInfoBean user) {
                            // Starts at -1 so that the update event below is posted only after a
                            // save returned a positive row id.
                            long l=-1;
                            mView.hideProgress();
                            UnpdateMainDateEvent unpdateMainDateEvent=new UnpdateMainDateEvent();
                            unpdateMainDateEvent.setWhat("MainActivity");
                            unpdateMainDateEvent.setRefresh(true);
                            // Codes 0 and 4 replace the cached user, with delete before save so
                            // one row stays, and refresh the view. Code 1 shows the error and
                            // posts an exit event. For any other code, only the progress indicator
                            // is hidden.
                            switch (user.getCode()) {
                                case 0:
                                case 4:
                                    mLiteOrmHelper.deleteUserInfo();
                                    l = mLiteOrmHelper.saveUserInfo(user);
                                    getUserInfo();
                                    if(l>0){
                                        EventBus.getDefault().post(unpdateMainDateEvent);
                                    }
                                    break;
                                case 1:
                                    mView.showError(mView.getMContext().getString(R.string.user_no_exist));
                                    ExitMainEvent exitMainEvent=new ExitMainEvent();
                                    exitMainEvent.setWhat("exit");
                                    EventBus.getDefault().post(exitMainEvent);
                                    break;
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            KLog.e(throwable.getMessage());
                            mView.hideProgress();
                        }
                    }));
        }
    }

    @Override
    public void updateData() {
        // Each call starts a new 300-second loop in toUpdate and one pass of postFingerData.
        toUpdate();
        postFingerData();
    }
    //需要添加小区否
    @Override
    public void needAddCell() {
        // A missing current cell is taken to mean the user still has to add one.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean=  Utils.getCurrentCellInfo(mLiteOrmHelper,mSpUtilsHelper);
        if(xiaoquInfoBean==null) {
            mView.showNeedAddCell();
        }
    }
    public Integer[] getSize(){
        // Both sizes are read from the database on every call. Example: two card-state rows and no
        // elevator records give {2, 0}, so toUpdate runs only updateCardState.
        updateCardSize=mLiteOrmHelper.getUpdateCard().size();
        updateChengtiSize=mLiteOrmHelper.getCashElevatorRecord().size();
        Integer[] integer={updateCardSize,updateChengtiSize};
        return integer;
    }
    private void toUpdate() {
        // The sizes are read and sent at subscription. repeatWhen then reads and sends them again
        // 300 seconds after each completion, until the subscription is removed.
        Observable<Integer[]> observable = Observable.defer(new Func0<Observable<Integer[]>>() {
                    @Override
                    public Observable<Integer[]> call() {
                        // Wrapping in defer makes getSize run again on each repeat. A plain
                        // just(getSize()) would capture the sizes once and resend the same numbers
                        // forever.
                        return Observable.just(getSize());
                    }
                })
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        // Each completion is delayed by 300 seconds before resubscribing. RxJava
                        // 1's delay uses the computation scheduler, so after the first round
                        // getSize and the upload calls start on that thread.
                        return observable.delay(300, TimeUnit.SECONDS);
                    }
                });
        // onError is empty. An exception thrown inside onNext ends the loop until updateData is
        // called again.
        addSubscrebe(observable.subscribe(new Observer<Integer[]>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer[] integers) {
                // Index 0 holds the card-state count and index 1 the elevator-record count,
                // matching the order in getSize.
                if(integers[0]>0) {
                        updateCardState();
                    }
                if(integers[1]>0){
                    snyelevatorRecord();
                }
            }
        }));
        //修改指纹信息，
                List<FingerBean> fingerBeans = mLiteOrmHelper.getFingerStateList();
                // Unlike the size loop, the finger pass runs once per toUpdate call and not every
                // 300 seconds. Each bean is handed to editFingerState on the io thread; the mapped
                // empty string only drives the stream.
                if (fingerBeans != null && fingerBeans.size()>0) {
                    addSubscrebe(Observable.from(fingerBeans.toArray(new FingerBean[0]))
                            .map(new Func1<FingerBean, String>() {
                                @Override
                                public String call(FingerBean fingerBean) {
                                    editFingerState(fingerBean);
                                    return "";
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {

                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }));
                }


        // These three steps also run once per call, and each shows a missing-user error when there
        // is no current cell.
        postFaceState();//修改人脸状态
        postUserCardState();//修改门禁卡状态
        postDelUserCardState();//删门禁卡状态
    }

    /**
     * Sends every cached elevator record at the same time, one request each. The endpoint depends
     * on Utils.isNewControl: addNewRecord with the record's dt_mac_id, or addRecord with the full
     * set of fields.
     */
    private void snyelevatorRecord() {
        List<CashElevatorRecord> recordList=  mLiteOrmHelper.getCashElevatorRecord();
        if(Utils.isNewControl(mLiteOrmHelper)){
            for(final CashElevatorRecord record:recordList){
                addSubscrebe(mRetrofitHelper.addNewRecord(record.getDt_mac_id(),record.getXqId(),"1",record.getData())
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult())
                        .delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<AddElevatorRecord>() {
                            @Override
                            public void call(AddElevatorRecord elevatorRecord) {
                                mView.hideProgress();
                                if(elevatorRecord.getCode()==0){
                                    // A record is removed by elevator id only on code 0.
                                    // cashElevatorRecord keeps one merged row per elevator id, so
                                    // this clears that row.
                                    mLiteOrmHelper.deleteCashElevatorRecord(record.getElevatorId());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.hideProgress();
                            }
                        }));
            }
        }else{
            for(final CashElevatorRecord record:recordList){
                addSubscrebe(mRetrofitHelper.addRecord(record.getUserId(), record.getXqId(),record.getElevatorId(), record.getData(),record.getType(),record.getDt_mac())
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult())
                        .delay(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<AddElevatorRecord>() {
                            @Override
                            public void call(AddElevatorRecord elevatorRecord) {
                                mView.hideProgress();
                                if(elevatorRecord.getCode()==0){
                                    mLiteOrmHelper.deleteCashElevatorRecord(record.getElevatorId());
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

    }

    /**
     * Pushes each pending card-state row to an endpoint picked by device type. Type 1 goes to
     * updateCardState, type 2 to updateDoorState, and types 4 and 5 to updateKeypwdState with "1"
     * and "2". A row with any other type sends nothing and keeps num above zero.
     */
    private void updateCardState() {
        //更新卡状态
        List<UpdateCardState> updateCardState=  mLiteOrmHelper.getUpdateCard();
         // num is reset to the full row count before any request is sent, so callbacks from an
         // earlier round that arrive late still lower the new count.
         num=updateCardState.size();
        // A missing phone MAC is sent as an empty string so the request can still be built.
        String MAC=mSpUtilsHelper.getPHONE_MAC();
        if(MAC==null){
            MAC="";
        }
        for(int i=0;i<updateCardState.size();i++){
            final  UpdateCardState state=updateCardState.get(i);
            switch (state.getDevType()){
                case 1:
                    // Here delay comes before compose, so each reply waits 500 ms. All rows are
                    // still requested together.
                    addSubscrebe( mRetrofitHelper.updateCardState(state.getUserId(),state.getXqid(),state.getCardid(),state.getCardstate(),state.getDtmac(),MAC)
                            .delay(500, TimeUnit.MILLISECONDS)
                            .compose(RxUtil.rxSchedulerHelper())
                            .compose(RxUtil.handleMyResult())
                            .subscribe(new Action1<MakeBloothBean>() {
                                @Override
                                public void call(MakeBloothBean makeBloothBean) {
                                    if(makeBloothBean.getCode()==0){
                                        // The row object from this round is passed back for
                                        // deletion, so only the row that was sent is removed.
                                        mLiteOrmHelper.deleteUpdateCardState(state);
                                        num=num-1;

                                        // When the last pending row succeeds, checkLogin runs to
                                        // refresh the cached user data.
                                        if(num==0)
                                            checkLogin();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }));
                    break;
                case 2:
                    addSubscrebe( mRetrofitHelper.updateDoorState(state.getUserId(),state.getXqid(),state.getCardid(),state.getCardstate(),state.getDtmac(),MAC)
                            .delay(500, TimeUnit.MILLISECONDS)
                            .compose(RxUtil.rxSchedulerHelper())
                            .compose(RxUtil.handleMyResult())
                            .subscribe(new Action1<MakeBloothBean>() {
                                @Override
                                public void call(MakeBloothBean makeBloothBean) {
                                    if(makeBloothBean.getCode()==0){
                                        mLiteOrmHelper.deleteUpdateCardState(state);
                                        num=num-1;
                                        if(num==0)
                                            checkLogin();
                                    }
                                    // In this case the server message is shown for every reply,
                                    // whatever its code.
                                    mView.showError(makeBloothBean.getMsg());
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                    mView.hideProgress();
                                }
                            }));
                    break;
                case 5:
                    // Types 5 and 4 use the same endpoint and differ only in the last argument,
                    // "2" here and "1" below.
                    addSubscrebe( mRetrofitHelper.updateKeypwdState(state.getXqid(),state.getCardid(),state.getDtmac(),state.getCardstate(),state.getKeypwd(),"2")
                            .delay(500, TimeUnit.MILLISECONDS)
                            .compose(RxUtil.rxSchedulerHelper())
                            .compose(RxUtil.handleMyResult())
                            .subscribe(new Action1<MakeBloothBean>() {
                                @Override
                                public void call(MakeBloothBean makeBloothBean) {
                                    if(makeBloothBean.getCode()==0){
                                        mLiteOrmHelper.deleteUpdateCardState(state);
                                        num=num-1;
                                        if(num==0)
                                            checkLogin();
                                    }
                                    mView.showError(makeBloothBean.getMsg());
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    mView.hideProgress();
                                    throwable.printStackTrace();
                                }
                            }));
                    break;
                case 4:
                    addSubscrebe( mRetrofitHelper.updateKeypwdState(state.getXqid(),state.getCardid(),state.getDtmac(),state.getCardstate(),state.getKeypwd(),"1")
                            .delay(500, TimeUnit.MILLISECONDS)
                            .compose(RxUtil.rxSchedulerHelper())
                            .compose(RxUtil.handleMyResult())
                            .subscribe(new Action1<MakeBloothBean>() {
                                @Override
                                public void call(MakeBloothBean makeBloothBean) {
                                    if(makeBloothBean.getCode()==0){
                                        mLiteOrmHelper.deleteUpdateCardState(state);
                                        num=num-1;
                                        if(num==0)
                                            checkLogin();
                                    }
                                    mView.showError(makeBloothBean.getMsg());
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    mView.hideProgress();
                                    throwable.printStackTrace();
                                }
                            }));
                    break;

            }
        }
    }
    /***
     * 统计数据上传
     */
    public void statisticsCount(){

        // Sends one statistics hit with the device model, app version name, user id and cell id.
        // The reply is only logged.
        String model= SystemUtil.getSystemModel();
        SystemUtil.getSystemVersion();
        List<UserInfoBean> userInfo = mLiteOrmHelper.getUserInfo();
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        String xqId;

        // With no current cell, or one without an id, "0" is sent as the cell id.
        if (currentCellInfo == null || currentCellInfo.getXiaoqu_id() == null)
            xqId = "0";
        else
            xqId = currentCellInfo.getXiaoqu_id();

        // With no cached user, or one with a null id, an empty user id is sent.
        String userId = (userInfo == null || userInfo.size() <= 0 || userInfo.get(0).getInfo().getId() == null)
                ? ""
                : userInfo.get(0).getInfo().getId();

        String version= AppUtils.getAppVersionName();
      addSubscrebe(  mRetrofitHelper.statisticsCount(userId,xqId,"1",model,version)
              .delay(500, TimeUnit.MILLISECONDS)
              .compose(RxUtil.rxSchedulerHelper())
              .compose(RxUtil.handleMyResult())
      .subscribe(new Action1<BaseEntity>() {
          @Override
          public void call(BaseEntity baseEntity) {
              KLog.e(baseEntity);
          }
      }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
              KLog.e(throwable.getMessage());
          }
      }));
    }

    public void clearCach(){
        // The language setting is read before clearAll and written back after it, so it is the
        // only preference that survives. Reversing that order would lose it.
        mLiteOrmHelper.clearALL();
        String switchLanguage=mSpUtilsHelper.getSwitchLanguage();
        mSpUtilsHelper.clearAll();
        mSpUtilsHelper.setSwitchLanguage(switchLanguage);
        //清理缓存
        CacheDiskUtils instance = CacheDiskUtils.getInstance();
        // The disk cache is cleared as well, which also drops any pending finger data that
        // postFingerData would have uploaded.
        instance.clear();
        // The first-open flag is set after clearAll has run, so it is kept.
        mSpUtilsHelper.setFirstOpen();

    }
    public String getUserToken(){
        return mSpUtilsHelper.getUserAccessToken();
    }
    public void setUserToken(){
        // Blanks the stored access token rather than removing it, so getUserToken then returns an
        // empty string.
        mSpUtilsHelper.setUserAccessToken("");
    }

    /**
     * Type 2 is posted as a door state with "0" and 2 as the last two arguments. Other types go to
     * postFingerState. A reply with code 0 removes the record from the local finger list.
     */
    private void editFingerState(final FingerBean fingerBean) {
            if (fingerBean.getType()==2) {
                // These requests are not composed with handleMyResult, so the callback gets the
                // HttpResponse wrapper and must check the result for null itself.
                addSubscrebe(mRetrofitHelper.updateDoorState(fingerBean.getUserId(), fingerBean.getXiaoqu_id(), fingerBean.getdId(), fingerBean.getCard_state() + "", "0", 2)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<HttpResponse<MakeBloothBean>>() {
                            @Override
                            public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {
                                // A null result or a non-zero code keeps the finger row, so the
                                // next toUpdate call sends it again.
                                if (makeBloothBeanHttpResponse.getResult() != null && makeBloothBeanHttpResponse.getResult().getCode() == 0)
                                    mLiteOrmHelper.deleteFingerState(fingerBean);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }));
            } else {
                addSubscrebe(mRetrofitHelper.postFingerState(fingerBean.getXiaoqu_id(), fingerBean.getCard_id(), fingerBean.getFinger_mac(), fingerBean.getCard_state() + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<HttpResponse<MakeBloothBean>>() {
                            @Override
                            public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {
                                if (makeBloothBeanHttpResponse.getResult() != null && makeBloothBeanHttpResponse.getResult().getCode() == 0)
                                    mLiteOrmHelper.deleteFingerState(fingerBean);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }));
            }

    }

    private void postFingerData() {
        // Stays false unless at least one cached entry was posted, and decides below whether the
        // index key is dropped.
        boolean isPostData = false;
        CacheDiskUtils instance = CacheDiskUtils.getInstance();
        // The "veins" entry is a comma-separated list of cache keys. Each key's own value is a
        // comma-separated field list.
        String string = instance.getString("veins");
        if (!TextUtils.isEmpty(string)) {
            String[] split = string.split(",");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                String string1 = instance.getString(s);
                if (!TextUtils.isEmpty(string1)) {
                    String[] split1 = string1.split(",");
                    // Only values with at least five fields are sent: fields 0 to 3, then the key
                    // itself, then field 4. Example: index "a,b", where "a" holds five fields and
                    // "b" is missing. Only "a" is posted, isPostData is true, and the index is
                    // kept.
                    if (split1.length > 4) {
                        isPostData = true;
                        addSubscrebe(mRetrofitHelper.upFingerData(split1[0], split1[1], split1[2], split1[3], s, split1[4])
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<HttpResponse<MakeBloothBean>>() {
                                    @Override
                                    public void call(HttpResponse<MakeBloothBean> makeBloothBeanHttpResponse) {
                                        if (makeBloothBeanHttpResponse.getResult() != null) {
                                            // Only the key's entry is removed on success; the
                                            // index keeps listing it. On a later pass the missing
                                            // entry is skipped, and once no listed entry is left
                                            // the index itself is removed.
                                            if (makeBloothBeanHttpResponse.getResult().getCode() == 0)
                                                CacheDiskUtils.getInstance().remove(s);
                                        }

                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                }));
                    }
                }
            }

        }
        // Removing the index only when nothing was posted ensures it is never dropped while a
        // request may still fail and need a retry.
        if (!isPostData) {
            instance.remove("veins");
        }
    }
/*********************人脸信息修改***********************/
    //人脸信息的更改，sp中保存动态Id，以逗号隔开
    private void postFaceState() {
        // A current cell is needed for its id, which goes with every face request.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean=  Utils.getCurrentCellInfo(mLiteOrmHelper,mSpUtilsHelper);
        if(xiaoquInfoBean==null){
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        final String xqId=xiaoquInfoBean.getXiaoqu_id();
        String syncFaceId=mSpUtilsHelper.getSyncFaceDtId();
        if (!TextUtils.isEmpty(syncFaceId)) {
            String[] dtIds = syncFaceId.split(",");
            // Each listed id is checked for a stored face state id and posted with "4". The inner
            // requests are subscribed directly, so addSubscrebe and finish do not track them.
            disposableFace = io.reactivex.Observable.fromArray(dtIds)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String trim = s;
                            String faceStateId = mSpUtilsHelper.getFaceStateId(trim);
                            // Ids with no stored state are skipped, so a list that has partly
                            // succeeded can be walked again without sending anything twice.
                            if (!TextUtils.isEmpty(faceStateId))
                                mRetrofitHelper.postSyncFaceState(xqId, faceStateId, trim, "4")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                                            @Override
                                            public void call(HttpResponse<BaseEntity> baseEntityHttpResponse) {
                                                BaseEntity result = baseEntityHttpResponse.getResult();
                                                if(result!=null)
                                                    if(result.getCode()==0){
                                                        // On code 0, this id's face state is cleared, and the
                                                        // id list once no listed id has a state left.
                                                        mSpUtilsHelper.setSyncFaceStateId(trim,"");
                                                        // The id list is read again from preferences when
                                                        // the reply arrives, so ids added since the walk
                                                        // began are included in the check.
                                                        if (mSpUtilsHelper.isAllFaceStateCleared(mSpUtilsHelper.getSyncFaceDtId(), false)) {
                                                            mSpUtilsHelper.setSyncFaceDtId("");
                                                        }
                                                    }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        });


                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }

        // The delete list is handled on its own with "5". Both lists may be walked in the same
        // call.
        String delSyncFaceId=mSpUtilsHelper.getDelSyncFaceDtId();
        if (!TextUtils.isEmpty(delSyncFaceId)) {
            String[] dtIds = delSyncFaceId.split(",");
            disposableFace = io.reactivex.Observable.fromArray(dtIds)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            String trim = s;
                            String faceStateId = mSpUtilsHelper.getDelFaceStateId(trim);
                            // Ids are looked up in the delete-state store, not the sync-state
                            // store used above.
                            if (!TextUtils.isEmpty(faceStateId))
                                mRetrofitHelper.postSyncFaceState(xqId, faceStateId, trim, "5")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                                            @Override
                                            public void call(HttpResponse<BaseEntity> baseEntityHttpResponse) {
                                                BaseEntity result = baseEntityHttpResponse.getResult();
                                                if(result!=null)
                                                    if(result.getCode()==0){
                                                        // On code 0, this id's delete state is cleared, and
                                                        // the delete id list once no listed id has one left.
                                                        mSpUtilsHelper.setDelSyncFaceStateId(trim,"");
                                                        if (mSpUtilsHelper.isAllFaceStateCleared(mSpUtilsHelper.getDelSyncFaceDtId(), true)) {
                                                            mSpUtilsHelper.setDelSyncFaceDtId("");
                                                        }
                                                    }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }

    }

    //门禁授权信息更改
    private void postUserCardState() {
        // A current cell is needed for its id, which goes with every card and room request below.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean=  Utils.getCurrentCellInfo(mLiteOrmHelper,mSpUtilsHelper);
        if(xiaoquInfoBean==null){
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        final String xqId=xiaoquInfoBean.getXiaoqu_id();
        String cardUnitId=mSpUtilsHelper.getCardUnitId();
        if (!TextUtils.isEmpty(cardUnitId)) {
            //单元id中有数据需要上传门禁卡信息
            String[] split = cardUnitId.split(",");
            // Each stored unit id is walked on the io thread. For every unit, its "key:value"
            // records are grouped and one request is sent per key.
            disposableCard = io.reactivex.Observable.fromArray(split)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String dtId) throws Exception {
                            String downUserCardId = mSpUtilsHelper.getDownUserCardId(dtId);
                            if (!TextUtils.isEmpty(downUserCardId)) {
                                // Groups values by key. Example: "k1:a,k2:b,k1:c" gives k1 to
                                // "a,c" and k2 to "b", so two requests are sent. Parts without
                                // exactly one colon are skipped.
                                Map<String, String> dataMap = new HashMap<>();
                                String[] split1 = downUserCardId.split(",");
                                for (String aSplit1 : split1) {
                                    String[] split2 = aSplit1.split(":");
                                    if (split2.length == 2) {
                                        if (dataMap.containsKey(split2[0])) {
                                            String state = dataMap.get(split2[0]);
                                            state = state + "," + split2[1];
                                            dataMap.put(split2[0], state);
                                        } else {
                                            dataMap.put(split2[0], split2[1]);
                                        }
                                    }
                                }
                                // The one-element array lets callbacks share a counter. All of
                                // them run on the main thread, so the increments do not race. If
                                // any key fails, the unit's records stay, and next time they are
                                // all sent again, including keys that had succeeded.
                                final int keyCount = dataMap.size();
                                final int[] keyDone = {0};
                                Set<String> strings = dataMap.keySet();
                                for (String s : strings) {
                                    String state = dataMap.get(s);
                                    mRetrofitHelper.postUserCardState(xqId, state, s, dtId)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                                                @Override
                                                public void call(HttpResponse<BaseEntity> baseEntityHttpResponse) {
                                                    BaseEntity result = baseEntityHttpResponse.getResult();
                                                    if(result!=null)
                                                        if(result.getCode()==0){
                                                            // Once every key of this unit has succeeded, its list is
                                                            // cleared, and the unit-id list once no unit has records.
                                                            if (++keyDone[0] == keyCount) {
                                                                // Clears this unit's stored records. The unit-id
                                                                // list is blanked only once every unit is empty.
                                                                mSpUtilsHelper.saveDownUserCardId(dtId,"","");
                                                                if (mSpUtilsHelper.isAllCardUnitCleared()) {
                                                                    mSpUtilsHelper.saveCardUnit("");
                                                                }
                                                            }
                                                        }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });

        }
        String delUserCardId = mSpUtilsHelper.getDelUserRoomId();
        if (!TextUtils.isEmpty(delUserCardId)) {
            String[] split = delUserCardId.split(",");
            // Each room record is "a:b:c:d", using its first four parts. Records with fewer parts
            // are skipped and stay stored.
            disposableRoom = io.reactivex.Observable.fromArray(split)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            if (!TextUtils.isEmpty(s)) {
                                String[] split1 = s.split(":");
                                if (split1.length < 4) {
                                    return;
                                }
                                mRetrofitHelper.postDelOneRoom(xqId, split1[0], split1[1], split1[2], split1[3])
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                                            @Override
                                            public void call(HttpResponse<BaseEntity> baseEntityHttpResponse) {
                                                BaseEntity result = baseEntityHttpResponse.getResult();
                                                if(result!=null)
                                                    if(result.getCode()==0){
                                                        // Only this record is taken out of the stored room records.
                                                        String rest = mSpUtilsHelper.removeRecord(mSpUtilsHelper.getDelUserRoomId(), s);
                                                        mSpUtilsHelper.saveDelUserRoomId("");
                                                        mSpUtilsHelper.saveDelUserRoomId(rest);
                                                    }

                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        });
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }
    //处理梯控记录
    public void dealRecord(String dtId,int type,String dt_mac){
        // Nothing is logged without an elevator id, under new control, or without a current cell.
        if(TextUtils.isEmpty(dtId)){
            return;
        }
        if(Utils.isNewControl(mLiteOrmHelper)){
           return;
        }
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean=  Utils.getCurrentCellInfo(mLiteOrmHelper,mSpUtilsHelper);
        if(xiaoquInfoBean==null){
            return;
        }
        String user_id=xiaoquInfoBean.getUser_id();
        String xqid=xiaoquInfoBean.getXiaoqu_id();
        String data;
        String newcontrol="";
        if(Utils.isNewControl(mLiteOrmHelper)){
            List<CardLog> cardLogs=new ArrayList<>();
            CardLog cardLog=new CardLog();
            cardLog.setCount("0");
            cardLog.setCardNO(xiaoquInfoBean.getNewid());
            cardLog.setType("5");
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            cardLog.setCardTime(TimeUtils.date2String(TimeUtils.getNowDate(),simpleDateFormat));
            cardLogs.add(cardLog);
            newcontrol=new Gson().toJson(cardLogs);
            final String finalNewcontrol = newcontrol;
            addSubscrebe(mRetrofitHelper.addNewRecord(dtId,xqid,"1",finalNewcontrol)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(new Action1<AddElevatorRecord>() {
                        @Override
                        public void call(AddElevatorRecord elevatorRecord) {
                            mView.hideProgress();
                            if(elevatorRecord.getCode()!=0){
                                cashElevatorRecord(finalNewcontrol,dtId,type,dt_mac);
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            cashElevatorRecord(finalNewcontrol,dtId,type,dt_mac);
                        }

                    }));
        }

        else{
            // The log is sent as a one-item JSON list, so cashElevatorRecord can later append it
            // to other lists cached for the same elevator.
            List<CardLog> cardLogs=new ArrayList<>();
            CardLog cardLog=new CardLog();
            cardLog.setCount("0");
            // The user id fills both the phone MAC and the card number fields of the log.
            cardLog.setPhoneMac(user_id);
            cardLog.setType("6");
            cardLog.setCardNO(user_id);
            // Times are kept to the minute, so two rides in the same minute carry the same time
            // string.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            cardLog.setCardTime(TimeUtils.date2String(TimeUtils.getNowDate(),simpleDateFormat));
            cardLogs.add(cardLog);
             data=new Gson().toJson(cardLogs);
            addElevatorRecord(user_id,xqid,data,dtId,type,dt_mac);
        }

    }
    /**
     * Shows progress and posts one ride log. A non-zero code or a failed request sends the log to
     * cashElevatorRecord, so snyelevatorRecord can retry it later.
     */
    private void addElevatorRecord(String user_id,String xqid,final String data,String dt_mac_id,int type,String dt_mac) {
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.addRecord(user_id, xqid,dt_mac_id, data,type,dt_mac)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<AddElevatorRecord>() {
                    @Override
                    public void call(AddElevatorRecord elevatorRecord) {
                        mView.hideProgress();
                        if(elevatorRecord.getCode()!=0){
                            cashElevatorRecord(data,dt_mac_id,type,dt_mac);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.hideProgress();
                        cashElevatorRecord(data,dt_mac_id,type,dt_mac);
                    }

                }));
    }


    /**
     * Keeps one cached row per elevator id. When a row exists, the stored and new JSON lists are
     * joined and the row is updated. Example: stored [A] plus new [B] gives [A, B]. Otherwise a
     * new row is saved.
     */
    private void cashElevatorRecord(String data, String dt_mac_id,int type,String dt_mac) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean=  Utils.getCurrentCellInfo(mLiteOrmHelper,mSpUtilsHelper);
        // Without a current cell the log is dropped, since the user and cell ids come from it.
        if(xiaoquInfoBean==null){
            return;
        }
        String user_id=xiaoquInfoBean.getUser_id();
        String xqid=xiaoquInfoBean.getXiaoqu_id();
        final CashElevatorRecord cashElevatorRecord=new CashElevatorRecord();
        cashElevatorRecord.setData(data);
        // The same id is stored as both the elevator id and the dt_mac_id. snyelevatorRecord
        // deletes by the first and sends the second.
        cashElevatorRecord.setElevatorId(dt_mac_id);
        cashElevatorRecord.setUserId(user_id);
        cashElevatorRecord.setXqId(xqid);
        cashElevatorRecord.setDt_mac_id(dt_mac_id);
        cashElevatorRecord.setCardNo(xiaoquInfoBean.getNewid());
        cashElevatorRecord.setType(type);
        cashElevatorRecord.setDt_mac(dt_mac);
        ArrayList<CashElevatorRecord> cashElevatorRecords= mLiteOrmHelper.getCashElevatorRecordByElevatorId(dt_mac_id);
        if(cashElevatorRecords!=null&&cashElevatorRecords.size()>0){
            CashElevatorRecord cashElevatorRecord1=cashElevatorRecords.get(0);
            Gson gson=new Gson();
            List<CardLog> cardLogsBd=gson.fromJson(cashElevatorRecord1.getData(),new TypeToken<List<CardLog>>(){}.getType());
            List<CardLog> cardLogsD=gson.fromJson(data,new TypeToken<List<CardLog>>(){}.getType());
            // If either list fails to parse, the record keeps only the new data that was set
            // above, and that replaces the stored row.
            if(cardLogsBd!=null&&cardLogsD!=null){
                cardLogsBd.addAll(cardLogsD);
                cashElevatorRecord.setData(gson.toJson(cardLogsBd));
            }

            mLiteOrmHelper.updateCashElevatorRecord(dt_mac_id,cashElevatorRecord);
        }else{
            mLiteOrmHelper.saveCashElevatorRecord(cashElevatorRecord);
        }

    }

    private void postDelUserCardState() {
        // A current cell is needed for its id, which goes with every deletion request below.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean=  Utils.getCurrentCellInfo(mLiteOrmHelper,mSpUtilsHelper);
        if(xiaoquInfoBean==null){
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        final String xqId=xiaoquInfoBean.getXiaoqu_id();
        String delUserCardId=mSpUtilsHelper.getDelUserCardId();
        if (!TextUtils.isEmpty(delUserCardId)) {
            // Records are comma-separated, each "a:b:c:d" with an optional fifth part for the card
            // state. The state defaults to "0".
            final String[] delRecords = delUserCardId.split(",");
            final int[] delDone = {0};
            // flatMap runs all the requests together. Replies arrive on the main thread, so the
            // shared counter below is changed from one thread only.
            Observable.from(delRecords)
                    .flatMap(new Func1<String, Observable<HttpResponse<BaseEntity>>>() {
                        @Override
                        public Observable<HttpResponse<BaseEntity>> call(String s) {
                            String[] split = s.split(":");
                            String cardState = "0";
                            if(split.length>=5){
                                cardState=split[4];
                            }
                            return mRetrofitHelper.postDelCardState(xqId, split[0], split[1], split[2], split[3],cardState);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                        @Override
                        public void call(HttpResponse<BaseEntity> baseEntityHttpResponse) {
                            BaseEntity result = baseEntityHttpResponse.getResult();
                            if (result != null)
                                if (result.getCode() == 0) {
                                    // The stored string is cleared once every record's request has
                                    // succeeded.
                                    if (++delDone[0] == delRecords.length) {
                                        mSpUtilsHelper.saveDelUserCardId("");
                                    }
                                }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    //冻结检查
    public boolean isFrozen(){
        // Read from the local database through Utils; no server call is made.
        return Utils.isFrozenState(mLiteOrmHelper);
    }

    /**
     * These three are thin wrappers over the automatic floor-selection preferences in
     * SpUtilsHelper.
     */
    public boolean isAutoSelectLc() {
        return mSpUtilsHelper.isAutoSelectLc();
    }

    public String getAutoLcQx() {
        return mSpUtilsHelper.getAutoLcQx();
    }

    public void setAutoLcQx(String group) {
        mSpUtilsHelper.setAutoLcQx(group);
    }
}
