/*
 * Drives a member-management screen. It reads the currently selected cell from local storage,
 * shows or hides the host-add control, loads the unit's members and faces from the server, caches
 * member vein and face files, and deletes members. A delete starts at deletThisAction. For the new
 * control type it first asks the server for a louceng string and may show a radio-button dialog in
 * initLcTips, which passes a louceng selection to deletAction. deletAction then picks a delete
 * request from isNew, is_kakou and per-credential states, and on success refreshes the view and
 * calls getBaseInfo. Each Rx subscription is handed to addSubscrebe from RxPresenter.
 */
package com.norrano.elevator.presenter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.community.MemeberFaceBean;
import com.norrano.elevator.model.bean.my.LCQXEntity;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;
import com.norrano.elevator.model.bean.my.ReportLossBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.MemerberMangerContract;
import com.norrano.elevator.ui.main.MemberFacesPop;
import com.norrano.elevator.util.FileUtils;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Works against three injected helpers: a local database helper, a shared-preferences helper and a
 * Retrofit helper. mView is the attached view, used for progress, messages, navigation and a
 * Context for string resources. Most entry points first look up the current cell through
 * Utils.getCurrentCellInfo with the database and preferences helpers, and stop or show a message
 * when it is null.
 */
public class MemerberMangerPresenter extends RxPresenter<MemerberMangerContract.View> implements MemerberMangerContract.Presenter {

    private LiteOrmHelper mLiteOrmHelper;
    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;
    /**
     * These three views are set by initLcTips each time it builds its dialog and are read later by
     * that dialog's click listener. If a second dialog is built before the first is answered, both
     * listeners read the newer groups.
     */
    private  RadioGroup mRlLcGrop;
    private  RadioGroup mRlLcOutGrop;
    private LinearLayout mRlLcOutInfo;

    /**
     * Only stores the helpers. No request or lookup runs until a public method is called.
     */
    @Inject
    public MemerberMangerPresenter(LiteOrmHelper liteOrmHelper, SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper) {
        this.mLiteOrmHelper = liteOrmHelper;
        this.mRetrofitHelper = retrofitHelper;
        this.mSpUtilsHelper = spUtilsHelper;
    }

    @Override
    public void getUserInfo() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) return;
        String userId = currentCellInfo.getUser_id();
        String xiaoquId = currentCellInfo.getXiaoqu_id();
        String menpai = currentCellInfo.getMenpai();
        String userType = currentCellInfo.getUser_type();
        int isOwnerAudit = currentCellInfo.getIsOwnerAudit();
        if ("1".equals(userType) && isOwnerAudit == 1) {
            mView.showHostAdd();
        } else {
            mView.showRemoveHostAdd();
        }
        getMember(userId, xiaoquId, menpai);
    }

    /**
     * Performs the delete for one member, where lcs is a comma-joined louceng selection or empty.
     * A member with user_type "1" is refused unless is_kakou is non-zero, and so is the acting
     * user's own entry. When isNew is 2 and is_kakou is not 1, it chooses between delQrcoedUser
     * and the six-argument delUser. Otherwise the stored isenables flag, the card id and each
     * credential list choose between delQrcoedUser, reportLoss and the three-argument delUser.
     */
    private void deletAction(EelevatorMemeberBean.ResultBean.InfoBean info, String lcs) {
        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = info.getXiaoqu_info();
        int isKongouhu = info.getIs_kakou();
        //业主不能删除业主
        if ("1".equals(xiaoquInfoBean.getUser_type()) && isKongouhu == 0) {
            mView.showError(mView.getMContext().getString(R.string.not_del_user));
            return;
        }

        // Null or empty lcs both become an empty string, so every request below gets a non-null
        // louceng.
        String louceng = TextUtils.isEmpty(lcs) ? "" : lcs;
        String areaCode = info.getMac();
        // Null card id, user type and menpai become empty strings. An empty cardNo later sends
        // control to the final delQrcoedUser branch, which skips every credential check.
        String cardNo = xiaoquInfoBean.getCard_id() != null ? xiaoquInfoBean.getCard_id() : "";
        String userType = xiaoquInfoBean.getUser_type() != null ? xiaoquInfoBean.getUser_type() : "";
        String menpai = xiaoquInfoBean.getMenpai() != null ? xiaoquInfoBean.getMenpai() : "";
        // The acting user is always the current cell's user, not the member being deleted. Without
        // a current cell the delete stops with a user-not-found message before any progress is
        // shown.
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        KLog.json(new Gson().toJson(currentCellInfo));
        String myUserId = currentCellInfo.getUser_id();
        String userId = xiaoquInfoBean.getUser_id();
        String xiaoquId = xiaoquInfoBean.getXiaoqu_id();
        // The member's user id is compared with the acting user's. A member whose is_kakou is
        // non-zero may still be removed even when the ids match; for example, ids "12" and "12"
        // with is_kakou 1 pass this check.
        if (userId.equals(myUserId) && isKongouhu == 0) {
            mView.showError(mView.getMContext().getString(R.string.not_del_self)); //不能删除自己
            return;
        }
        // Progress is shown before any branch, so each early return below that follows this line
        // hides it first.
        mView.showProgress();
        String imei = mSpUtilsHelper.getIMEI();
        // This branch applies only to the new control type and to members whose is_kakou is not 1.
        // A member with is_kakou 1 on a new control always falls to the older branch below.
        if (currentCellInfo.getIsNew() == 2 && isKongouhu != 1) {
            //新型号可以上传删除
            boolean canDelric = true;
            if(xiaoquInfoBean.getICStatus() != 0) {
                canDelric = false;
            }

            if (xiaoquInfoBean.getDeviceList() != null) {
                for (NewControlDevEntity devEntity :
                        xiaoquInfoBean.getDeviceList()) {
                    if(devEntity.getIs_check() != 0) {
                        canDelric = false;
                    }
                }
            }

            if (xiaoquInfoBean.getFace_data() != null) {
                for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FaceInfoBean faceInfoBean :
                        xiaoquInfoBean.getFace_data()) {
                    if(!"0".equals(faceInfoBean.getReg_state())) {
                        canDelric = false;
                    }
                }
            }

            // A non-empty stored sync face id or card unit id blocks the delete entirely, whatever
            // canDelric says. Because this check runs after canDelric is computed, the loops above
            // still run but their result is ignored in this case.
            if(!TextUtils.isEmpty(mSpUtilsHelper.getSyncFaceDtId()) || !TextUtils.isEmpty(mSpUtilsHelper.getCardUnitId())) {
                mView.hideProgress();
                mView.showError(mView.getMContext().getString(R.string.have_data_not_del));
                return;
            }

            Subscription deletSub;

            // When nothing is pending, delQrcoedUser is sent with the member's mac as the area
            // code and the louceng selection. Otherwise delUser is sent with is_kakou turned into
            // a string, for example 0 becomes "0".
            if(canDelric) {
                mView.showProgress();
                deletSub = mRetrofitHelper.delQrcoedUser(userId, userType, xiaoquId, menpai, isKongouhu, areaCode, louceng)
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult())
                        .subscribe(new Action1<ReportLossBean>() {
                            @Override
                            public void call(ReportLossBean reportLossBean) {
                                mView.hideProgress();
                                // Code 0 refreshes the list and reloads user info. The server
                                // message is shown in every case, so a success also produces a
                                // message.
                                if (reportLossBean.getCode() == 0) {
                                    mView.refresh();
                                    getBaseInfo(myUserId);
                                }
                                mView.showError(reportLossBean.getMsg());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.hideProgress();
                                mView.showError(mView.getMContext().getString(R.string.del_fail));
                                throwable.printStackTrace();
                            }
                        });

            }else {
                mView.showProgress();
                deletSub = mRetrofitHelper.delUser(xiaoquId,userId,menpai, ""+isKongouhu, areaCode, louceng)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                            @Override
                            public void call(HttpResponse<BaseEntity> baseEntityHttpResponse) {
                                mView.hideProgress();
                                BaseEntity result = baseEntityHttpResponse.getResult();
                                // Codes 0 and 200 both count as success and reload the list and
                                // the user info. Code 200 also shows the server message first; any
                                // other code only shows the message.
                                if (result != null && result.getCode() == 0) {
                                    mView.refresh();
                                    getBaseInfo(myUserId);
                                } else if (result != null && result.getCode() == 200) {
                                    mView.showError(result.getMsg());
                                    mView.refresh();
                                    getBaseInfo(myUserId);
                                } else {
                                    mView.showError(result.getMsg());
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.hideProgress();
                                mView.showError(mView.getMContext().getString(R.string.del_fail));
                                throwable.printStackTrace();
                            }
                        });


            }
            // Both branches assign deletSub, so the delete request is always registered here.
            addSubscrebe(deletSub);

        } else {
            // The older branch requires isenables "0" on the current cell and a non-empty card id.
            // Any other combination, such as isenables "1" or cardNo "", goes to the final
            // delQrcoedUser with an empty area code.
            if ("0".equals(currentCellInfo.getIsenables()) && !"".equals(cardNo)) {
                // A stored IMEI is required before any credential is checked. Without one,
                // progress is hidden and the view is asked for the grant.
                if (imei != null && !"".equals(imei)) {
                    // canDel stays true only if no live credential is in a blocking state. Each
                    // list may be null or empty, and then it contributes nothing. A single
                    // blocking entry in any list is enough to clear canDel.
                    boolean canDel = true;
                    //有卡存在并且卡可用
                    List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CardInfoBean> cardInfo = xiaoquInfoBean.getCard_info();
                    if (cardInfo != null && cardInfo.size() > 0) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CardInfoBean cardInfoBean :
                                cardInfo) {
                            // Cards with del_state "1" are skipped. Any other card with reg_state
                            // "1" or card_state "5" blocks. For example, a skipped card with
                            // reg_state "1" plus a card with reg_state "0" and card_state "3"
                            // leaves canDel true.
                            if ("1".equals(cardInfoBean.getDel_state())) {
                                continue;
                            }
                            if ("1".equals(cardInfoBean.getReg_state()) || "5".equals(cardInfoBean.getCard_state())) {
                                canDel = false;
                            }
                        }
                    }
                    List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean> finger_data = xiaoquInfoBean.getFinger_data();
                    if (finger_data != null && finger_data.size() > 0) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FingerBean fingerBean :
                                finger_data) {
                            if (fingerBean.getDel_state() == 1) {
                                continue;
                            }
                            // The finger states are ints here rather than strings. del_state 1
                            // skips an entry; reg_state 1 or 2, or card_state 5, blocks.
                            if (fingerBean.getReg_state() == 1 || fingerBean.getReg_state() == 2 || fingerBean.getCard_state() == 5) {
                                canDel = false;
                            }
                        }
                    }
                    List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenBean> zhiwen_data = xiaoquInfoBean.getZhiwen_data();
                    if (zhiwen_data != null && zhiwen_data.size() > 0) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.ZhiWenBean fingerBean :
                                zhiwen_data) {
                            if (fingerBean.getDel_state() == 1) {
                                continue;
                            }
                            // The zhiwen entries follow the same int rules as the finger entries:
                            // del_state 1 skips, and reg_state 1 or 2 or card_state 5 blocks.
                            if (fingerBean.getReg_state() == 1 || fingerBean.getReg_state() == 2 || fingerBean.getCard_state() == 5) {
                                canDel = false;
                            }
                        }
                    }
                    List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean> door_list = xiaoquInfoBean.getDoor_list();
                    if (door_list != null && !door_list.isEmpty()) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorListBean doorListBean :
                                door_list) {
                            // Door entries carrying either face IP are skipped outright, whatever
                            // their reg_state. Of the rest, reg_state "6" is skipped, and "2", "4"
                            // or "5" blocks. Any other value, such as "1", leaves canDel
                            // unchanged.
                            if (!TextUtils.isEmpty(doorListBean.getCFaceIP()) || !TextUtils.isEmpty(doorListBean.getUFaceIP())) {
                                continue;
                            }

                            if ("6".equals(doorListBean.getReg_state())){
                                continue;
                            }

                            if ("2".equals(doorListBean.getReg_state()) || "4".equals(doorListBean.getReg_state()) || "5".equals(doorListBean.getReg_state())){
                                canDel = false;
                            }
                        }
                    }
                    List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.Keypwd> keypwd_data = xiaoquInfoBean.getKeypwd_data();
                    if (keypwd_data != null && !keypwd_data.isEmpty()) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.Keypwd keypwd :
                                keypwd_data) {
                            // Keypwd entries with del_state 1 are ignored. reg_state 1 or 2, or
                            // card_state 5, blocks deletion.
                            if (keypwd.getDel_state() == 1)
                                continue;

                            if (keypwd.getReg_state() == 1 || keypwd.getReg_state() == 2 || keypwd.getCard_state() == 5){
                                canDel = false;
                            }
                        }
                    }
                    //门口主机
                    List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorKeypwd> keypwd_door_data = xiaoquInfoBean.getKeypwd_door_data();
                    if (keypwd_door_data != null && !keypwd_door_data.isEmpty()) {
                        for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.DoorKeypwd keypwd :
                                keypwd_door_data) {
                            // Door keypwd entries have no delete flag. reg_state 6 is skipped, and
                            // 2, 4 or 5 blocks.
                            if (keypwd.getReg_state() == 6)
                                continue;

                            if (keypwd.getReg_state() == 2 || keypwd.getReg_state() == 4 || keypwd.getReg_state() == 5){
                                canDel = false;
                            }
                        }
                    }

                    Subscription subscription;
                    // With nothing blocking, delQrcoedUser is sent. Otherwise a member with
                    // is_kakou 1 gets reportLoss for its card with card_state "5", and any other
                    // member gets the three-argument delUser, which carries no area code or
                    // louceng.
                    if (canDel) {
                        subscription = mRetrofitHelper.delQrcoedUser(userId, userType, xiaoquId, menpai, isKongouhu, areaCode, louceng)
                                .compose(RxUtil.rxSchedulerHelper())
                                .compose(RxUtil.handleMyResult())
                                .subscribe(new Action1<ReportLossBean>() {
                                    @Override
                                    public void call(ReportLossBean reportLossBean) {
                                        mView.hideProgress();
                                        if (reportLossBean.getCode() == 0) {
                                            mView.refresh();
                                            getBaseInfo(myUserId);
                                        }
                                        mView.showError(reportLossBean.getMsg());
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        mView.hideProgress();
                                        mView.showError(mView.getMContext().getString(R.string.del_fail));
                                        throwable.printStackTrace();
                                    }
                                });
                    } else {
                        if (isKongouhu == 1) {
                            subscription = mRetrofitHelper.reportLoss(cardNo, xiaoquId, "5", "", userId, "", "")
                                    .compose(RxUtil.rxSchedulerHelper())
                                    .compose(RxUtil.handleMyResult())
                                    .subscribe(new Action1<ReportLossBean>() {
                                        @Override
                                        public void call(ReportLossBean reportLossBean) {
                                            // Code 0 refreshes, reloads user info through
                                            // getBaseInfo, and shows the need-sync message. Any
                                            // other code hides progress and shows the server
                                            // message.
                                            if (reportLossBean.getCode() == 0) {
                                                mView.refresh();
                                                getBaseInfo(myUserId);
                                                mView.showError(mView.getMContext().getString(R.string.need_sync));
                                            } else {
                                                mView.hideProgress();
                                                mView.showError(reportLossBean.getMsg());
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            mView.hideProgress();
                                            mView.showError(mView.getMContext().getString(R.string.del_fail));
                                        }
                                    });

                        } else {
                            subscription = mRetrofitHelper.delUser(xiaoquId, userId, menpai)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                                        @Override
                                        public void call(HttpResponse<BaseEntity> baseEntityHttpResponse) {
                                            mView.hideProgress();
                                            BaseEntity result = baseEntityHttpResponse.getResult();
                                            // Same result handling as the six-argument delUser
                                            // above: codes 0 and 200 reload the data, and 200 also
                                            // shows the message.
                                            if (result != null && result.getCode() == 0) {
                                                mView.refresh();
                                                getBaseInfo(myUserId);
                                            }else if (result != null && result.getCode() == 200){
                                                mView.showError(result.getMsg());
                                                mView.refresh();
                                                getBaseInfo(myUserId);
                                            } else {
                                                mView.showError(result.getMsg());
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            mView.hideProgress();
                                            mView.showError(mView.getMContext().getString(R.string.del_fail));
                                            throwable.printStackTrace();
                                        }
                                    });

                        }

                    }
                    // Every branch above assigns subscription, so the check only guards the call
                    // to addSubscrebe.
                    if (subscription != null) {
                        addSubscrebe(subscription);
                    }

                } else {
                    mView.hideProgress();
                    mView.showGrant();
                }
            } else {
                // Reached when isenables is not "0" or the card id is empty. It deletes through
                // delQrcoedUser with an empty area code and the louceng selection, without looking
                // at any credential list.
                Subscription subscription = mRetrofitHelper.delQrcoedUser(userId, userType, xiaoquId, menpai, isKongouhu, "", louceng)
                        .compose(RxUtil.rxSchedulerHelper())
                        .compose(RxUtil.handleMyResult())
                        .subscribe(new Action1<ReportLossBean>() {
                            @Override
                            public void call(ReportLossBean reportLossBean) {
                                mView.hideProgress();
                                if (reportLossBean.getCode() == 0) {
                                    mView.refresh();
                                    getBaseInfo(myUserId);
                                }
                                mView.showError(reportLossBean.getMsg());
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                mView.hideProgress();
                                mView.showError(mView.getMContext().getString(R.string.del_fail));
                                throwable.printStackTrace();
                            }
                        });
                addSubscrebe(subscription);
            }
        }
    }

    /**
     * Reloads user info for userId with the stored IMEI. Codes 0 and 4 delete the stored user info
     * and then save the response, in that order. Codes -1 and 1 show user-not-found, and 1 also
     * posts an ExitMainEvent with what "exit" on the default EventBus. Code 2 shows the server
     * message, while 3 and any other code do nothing. Without an IMEI the view is asked for the
     * grant. Errors are logged and only hide progress.
     */
    public void getBaseInfo(String userId) {
        String imei = mSpUtilsHelper.getIMEI();
        if (imei != null && !"".equals(imei)) {
            mView.showProgress();
            Subscription subscription = mRetrofitHelper.getBaseInfo(userId, imei)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(new Action1<UserInfoBean>() {
                        @Override
                        public void call(UserInfoBean userInfoBean) {
                            //关闭加载动画
                            mView.hideProgress();
                            switch (userInfoBean.getCode()) {
                                case 0:
                                case 4:
                                    mLiteOrmHelper.deleteUserInfo();
                                    mLiteOrmHelper.saveUserInfo(userInfoBean);
                                    break;
                                case -1:
                                    mView.showError(mView.getMContext().getString(R.string.user_no_exist));
                                    break;
                                case 1:
                                    mView.showError(mView.getMContext().getString(R.string.user_no_exist));
                                    ExitMainEvent event = new ExitMainEvent();
                                    event.setWhat("exit");
                                    EventBus.getDefault().post(event);
                                    break;
                                case 2:
                                    mView.showError(userInfoBean.getMsg());
                                    break;
                                case 3:
                                    break;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            KLog.e(throwable.getMessage());
                            mView.hideProgress();
                        }
                    });
            addSubscrebe(subscription);
        } else {
            mView.showGrant();
        }
    }

    /**
     * 获取单元成员信息
     *
     * @param user_id
     * @param xiaoqu_id
     */
    private void getMember(String user_id, String xiaoqu_id, String menpai) {
        mView.showProgress();
        Subscription subscribe = mRetrofitHelper.getMemerberInfo(user_id, xiaoqu_id, menpai)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EelevatorMemeberBean>() {
                    @Override
                    public void call(EelevatorMemeberBean eelevatorMemeberBean) {
                        int ret = eelevatorMemeberBean.getRet();
                        if (ret != 200) { mView.hideProgress(); mView.showError(mView.getMContext().getString(R.string.get_fail)); return; }
                        EelevatorMemeberBean.ResultBean eelevatorResultBean = eelevatorMemeberBean.getResult();
                        if (eelevatorResultBean == null) { mView.hideProgress(); mView.showError(mView.getMContext().getString(R.string.get_fail)); return; }
                        int code = eelevatorResultBean.getCode();
                        if (code != 0) { mView.hideProgress(); mView.showError(mView.getMContext().getString(R.string.get_fail)); return; }
                        List<EelevatorMemeberBean.ResultBean.InfoBean> infoList = eelevatorResultBean.getInfo();
                        if (infoList != null) {
                            for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : infoList) {
                                if (!TextUtils.isEmpty(infoBean.getFinger_url())) {
                                    if (!infoBean.getFinger_url().contains("http")) {
                                        infoBean.setFinger_url("http://" + infoBean.getFinger_url());
                                    }
                                    saveFingerDatas(infoBean.getFinger_url());
                                }
                                if (!TextUtils.isEmpty(infoBean.getZhiwen_url())) {
                                    if (!infoBean.getZhiwen_url().contains("http")) {
                                        infoBean.setZhiwen_url("http://" + infoBean.getZhiwen_url());
                                    }
                                    saveFingerDatas(infoBean.getZhiwen_url());
                                }
                                if (!TextUtils.isEmpty(infoBean.getFace_url())) {
                                    if (!infoBean.getFace_url().contains("http")) {
                                        infoBean.setFace_url("http://" + infoBean.getFace_url());
                                    }
                                    saveFaceDatas(infoBean.getFace_url());
                                }
                            }
                        }
                        mView.hideProgress();
                        mView.showError(eelevatorResultBean.getMsg());
                        // Saving happens after the URL rewriting, so the stored members carry the
                        // prefixed URLs. The delete runs before the save, so the response replaces
                        // the earlier one rather than sitting beside it.
                        mLiteOrmHelper.deleteElevatorInfo();
                        mLiteOrmHelper.saveElevatorInfo(eelevatorMemeberBean);
                        mView.showContent(eelevatorResultBean.getInfo());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.get_fail));
                    }
                });
        addSubscrebe(subscribe);
    }

    /**
     * 获取人脸信息
     */
    public void getMemberFace() {
        // The public entry uses the current cell's ids. With no current cell it shows a user-null
        // message and sends nothing.
        UserInfoBean.InfoBean.XiaoquInfoBean infoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (infoBean == null) {
            mView.showError(mView.getMContext().getString(R.string.user_null));
            return;
        }
        getMemberFace(infoBean.getUser_id(), infoBean.getXiaoqu_id(), infoBean.getMenpai());
    }

    /**
     * 获取人脸信息
     *
     * @param user_id
     * @param xiaoqu_id
     */
    private void getMemberFace(String user_id, String xiaoqu_id, String menpai) {
        mView.showProgress();
        Subscription subscribe = mRetrofitHelper.getMemerberFaceInfo(user_id, xiaoqu_id, menpai)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MemeberFaceBean>() {
                    @Override
                    public void call(MemeberFaceBean bean) {
                        int ret = bean.getRet();
                        if (ret != 200) { mView.hideProgress(); mView.showError(mView.getMContext().getString(R.string.get_fail)); return; }
                        MemeberFaceBean.ResultBean eelevatorResultBean = bean.getResult();
                        if (eelevatorResultBean == null) { mView.hideProgress(); mView.showError(mView.getMContext().getString(R.string.get_fail)); return; }
                        int code = eelevatorResultBean.getCode();
                        if (code != 0) { mView.hideProgress(); mView.showError(mView.getMContext().getString(R.string.get_fail)); return; }
                        List<MemeberFaceBean.ResultBean.InfoBean> infoList = eelevatorResultBean.getInfo();
                        if (infoList != null) {
                            for (MemeberFaceBean.ResultBean.InfoBean infoBean : infoList) {
                                if (!TextUtils.isEmpty(infoBean.getFace_url())) {
                                    if (!infoBean.getFace_url().contains("http")) {
                                        infoBean.setFace_url("http://" + infoBean.getFace_url());
                                    }
                                }
                            }
                            if (!infoList.isEmpty()) {
                                MemberFacesPop pop = new MemberFacesPop(mView.getMActivity(), infoList);
                                pop.setOnFaceListListener(new MemberFacesPop.OnFaceListListener() {
                                    @Override
                                    public void onClick(MemeberFaceBean.ResultBean.InfoBean bean) {
                                        postCheckFace(bean);
                                    }
                                });
                                pop.showPopupWindow();
                            }
                        }
                        mView.hideProgress();
                        mView.showError(eelevatorResultBean.getMsg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.get_fail));
                    }
                });
        addSubscrebe(subscribe);
    }

    private void postCheckFace(MemeberFaceBean.ResultBean.InfoBean infoBean) {
        // Sends postCheckFace for the current cell's user_id, xiaoqu_id and menpai, and stays
        // silent when no cell is selected. ret 200 with a non-null result shows the server
        // message; anything else, including errors, shows get-fail.
        UserInfoBean.InfoBean.XiaoquInfoBean infoBean1 = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (infoBean1 == null) return;
        String user_id = infoBean1.getUser_id();
        String xiaoqu_id = infoBean1.getXiaoqu_id();
        String menpai = infoBean1.getMenpai();
        //给管理人员提交一份人脸信息
        mView.showProgress();
        Subscription subscribe = mRetrofitHelper.postCheckFace(user_id, xiaoqu_id, menpai)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                    @Override
                    public void call(HttpResponse<BaseEntity> bean) {
                        int ret = bean.getRet();
                        mView.hideProgress();
                        if (ret == 200 && null != bean.getResult()) {
                            BaseEntity eelevatorResultBean = bean.getResult();
                            mView.showError(eelevatorResultBean.getMsg());
                        } else {
                            mView.showError(mView.getMContext().getString(R.string.get_fail));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.get_fail));
                    }
                });
        addSubscrebe(subscribe);
    }


    /**
     * Caches the file behind originUrl in the app cache directory. The name is "VeinDir" plus the
     * last 10 characters of the Base64 of the URL bytes, or the whole Base64 when it is 10 or
     * shorter. For example, a 24-character Base64 keeps indexes 14 to 23. The file's identity
     * depends only on those characters. If the file exists the chain emits "" and nothing is
     * downloaded. Results are ignored and errors are only printed.
     */
    private void saveFingerDatas(String originUrl){
        Subscription subscription = Observable.just(originUrl)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String originUrl) {
                        File cacheDir = FileUtils.getCacheDirectory(App.getInstance(), "");
                        String base64Code = EncodeUtils.base64Encode2String(originUrl.getBytes());
                        if(base64Code.length() > 10){
                            base64Code = base64Code.substring(base64Code.length() - 10, base64Code.length());
                        }
                        File destFile = new File(cacheDir, "VeinDir" + base64Code);
                        // The existence check and the name building run inside flatMap, which runs
                        // on the io scheduler set by subscribeOn, so no file access happens on the
                        // main thread.
                        if(com.blankj.utilcode.util.FileUtils.isFileExists(destFile)){
                            return Observable.just("");
                        }else {
                            return mRetrofitHelper.downloadFingerFileToFile(originUrl, destFile);
                        }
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
                });
        addSubscrebe(subscription);
    }
    /**
     * Mirrors saveFingerDatas but names the file "FaceDir" plus the same 10-character Base64
     * suffix plus "_.jpg". It downloads through the same downloadFingerFileToFile call, and it too
     * ignores results and only prints errors.
     */
    private void saveFaceDatas(String originUrl){
        Subscription subscription = Observable.just(originUrl)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String originUrl) {
                        File cacheDir = FileUtils.getCacheDirectory(App.getInstance(), "");
                        String base64Code = EncodeUtils.base64Encode2String(originUrl.getBytes());
                        if(base64Code.length() > 10){
                            base64Code = base64Code.substring(base64Code.length() - 10, base64Code.length());
                        }
                        File destFile = new File(cacheDir, "FaceDir" + base64Code + "_.jpg");
                        if(com.blankj.utilcode.util.FileUtils.isFileExists(destFile)){
                            return Observable.just("");
                        }else {
                            return mRetrofitHelper.downloadFingerFileToFile(originUrl, destFile);
                        }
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
                });
        addSubscrebe(subscription);
    }


    /**
     * True only when a current cell exists and its isNew is 2. deletThisAction uses this to decide
     * whether to ask for louceng first.
     */
    public boolean isNewControl() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

        return currentCellInfo != null && currentCellInfo.getIsNew() == 2;
    }

    /**
     * Adds the requirement that the control edition contains "V3", checked case-sensitively. For
     * example, "V3.1" passes and "v3" does not.
     */
    public boolean isNewControlV3() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        return currentCellInfo != null && currentCellInfo.getIsNew() == 2 && currentCellInfo.getControlEdition().contains("V3");
    }

    /**
     * When checkLossState fails, the method returns without any message. Otherwise isLossState
     * must be true, or the tip_xq_dongjie message is shown. Either face support or UFace support
     * then lets the view open face entry with the flag passed through unchanged; with neither, a
     * no-face-support message is shown.
     */
    public void goToFace(boolean sToRFacehs) {
        if (!Utils.checkLossState(mLiteOrmHelper)) {
            return;
        }
        if (Utils.isLossState(mLiteOrmHelper)) {
            if (Utils.isSupportFace(mLiteOrmHelper) || Utils.isSupportUFace(mLiteOrmHelper)) {
                mView.gotoFace(sToRFacehs);
            } else {
                mView.showError(mView.getMContext().getString(R.string.no_support_face));
            }
        } else {
            mView.showError(mView.getMContext().getString(R.string.tip_xq_dongjie));
        }
    }

    /**
     * Uses the same two state gates as goToFace. When both finger types are supported the view
     * shows a choice dialog; with only one, that screen opens directly; with neither, a message is
     * shown.
     */
    public void goToFinger() {
        if (!Utils.checkLossState(mLiteOrmHelper)) {
            return;
        }
        if (Utils.isLossState(mLiteOrmHelper)) {
            if (Utils.isSupportFinger(mLiteOrmHelper) && Utils.isSupportFingerF1(mLiteOrmHelper)){
                mView.showFingerDialog();
            }else if (Utils.isSupportFinger(mLiteOrmHelper)) {
                mView.goToFinger();
            } else if (Utils.isSupportFingerF1(mLiteOrmHelper)) {
                mView.goToFingerF1();
            } else {
                mView.showError(mView.getMContext().getString(R.string.no_support_finger));
            }
        } else {
            mView.showError(mView.getMContext().getString(R.string.tip_xq_dongjie));
        }
    }

    /**
     * Uses the same two state gates, then opens keypad entry only when keyboard support is
     * reported, and otherwise shows the no-keypwd message.
     */
    public void goToKeyboard() {
        if (!Utils.checkLossState(mLiteOrmHelper)) {
            return;
        }
        if (Utils.isLossState(mLiteOrmHelper)) {
            if (Utils.isSupportKeyboard(mLiteOrmHelper)) {
                mView.goToKeyboard();
            } else {
                mView.showError(mView.getMContext().getString(R.string.no_support_keypwd));
            }
        } else {
            mView.showError(mView.getMContext().getString(R.string.tip_xq_dongjie));
        }
    }



    /**
     * Entry point for deleting a listed member. It refuses a user_type "1" member without is_kakou
     * before any request. For the new control type it first asks isHaveOtherRoom. A code 0 reply
     * with non-empty lcqx passes that string to initLcTips; any other reply deletes with an empty
     * louceng. Other control types go straight to deletAction. The context is used to inflate the
     * dialog views.
     */
    public void deletThisAction(EelevatorMemeberBean.ResultBean.InfoBean infoBean, final Context context) {
        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = infoBean.getXiaoqu_info();
        int isKongouhu = infoBean.getIs_kakou();
        //业主不能删除业主
        if ("1".equals(xiaoquInfoBean.getUser_type()) && isKongouhu == 0) {
            mView.showError(mView.getMContext().getString(R.string.not_del_user));
            return;
        }
        String menpai = xiaoquInfoBean.getMenpai();
        final String userId = xiaoquInfoBean.getUser_id();
        String xiaoquId = xiaoquInfoBean.getXiaoqu_id();
        if (isNewControl()) {
            Subscription lcSub = mRetrofitHelper.isHaveOtherRoom(userId, xiaoquId, menpai)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleMyResult())
                    .subscribe(new Action1<LCQXEntity>() {
                        @Override
                        public void call(LCQXEntity lcqxEntity) {
                            mView.hideProgress();
                            if (lcqxEntity.getCode() == 0 && lcqxEntity.getInfo() != null && !TextUtils.isEmpty(lcqxEntity.getInfo().getLcqx())) {
                                String louceng = lcqxEntity.getInfo().getLcqx();
                                initLcTips(infoBean, louceng, context);
                            } else {
                                deletAction(infoBean, "");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.hideProgress();
                            mView.showError(mView.getMContext().getString(R.string.del_fail));
                            throwable.printStackTrace();
                        }
                    });
            addSubscrebe(lcSub);
        } else {
            deletAction(infoBean, "");
        }
    }

    /**
     * Splits louceng on commas, and a single non-empty entry is deleted directly. Otherwise
     * entries without "-" go into the in map and entries with "-" into the out map. Each is keyed
     * by its 1-based position as a string, and that key also becomes the RadioButton id. For
     * example, "3,5-7,9" gives in {1:"3", 3:"9"} and out {2:"5-7"}.
     */
    private void initLcTips(final EelevatorMemeberBean.ResultBean.InfoBean infoBean, String louceng, final Context context) {
        String[] lcList = louceng.split(",");
        if (lcList.length == 1 && !TextUtils.isEmpty(lcList[0])) {
            deletAction(infoBean, lcList[0]);
        } else {
            final Map<String, String> lcInMap = new LinkedHashMap<>();
            final Map<String, String> lcOutMap = new LinkedHashMap<>();
            for (int i = 0, length = lcList.length; i < length; i++) {
                String lc = lcList[i];
                if (!lc.contains("-")) {
                    lcInMap.put(i + 1 + "", lc);
                } else {
                    lcOutMap.put(i + 1 + "", lc);
                }

            }
            // Both maps are empty only when split returns no entries, for example for "," or ",,",
            // since String.split drops trailing empty strings. In that case the delete runs with
            // an empty louceng.
            if (lcInMap.isEmpty() && lcOutMap.isEmpty()) {
                deletAction(infoBean, "");
            } else {
                // Inflated without a parent because the view is later attached to the alert
                // through addExtView.
                ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.lc_view_layout, null);
                mRlLcGrop = (RadioGroup) viewGroup.findViewById(R.id.rl_lc_group);
                mRlLcOutGrop = (RadioGroup) viewGroup.findViewById(R.id.rl_lc_out_group);
                mRlLcOutInfo = (LinearLayout) viewGroup.findViewById(R.id.rl_lc_out_layout);
                // The out section is hidden when no entry contains "-", leaving only the in group
                // visible.
                if (lcOutMap.isEmpty()) {
                    mRlLcOutInfo.setVisibility(View.GONE);
                }
                for (Map.Entry<String, String> outEntry :
                        lcOutMap.entrySet()) {
                    RadioButton button = new RadioButton(context);
                    // Each button is 25dp high with a wrap-content width. The margins and padding
                    // of 10 are raw pixels, not dp.
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                            SizeUtils.dp2px(25));
                    params.setMargins(10, 10, 10, 10);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    button.setLayoutParams(params);
                    button.setText(outEntry.getValue());
                    button.setTextSize(12);
                    button.setGravity(Gravity.CENTER);
                    button.setPadding(10, 10, 10, 10);
                    // The id is the position key parsed back to an int. Positions are distinct
                    // across both maps, so the ids never collide between the two groups, and the
                    // listener can turn a checked id back into its map key.
                    button.setId(Integer.parseInt(outEntry.getKey()));
                    mRlLcOutGrop.addView(button);
                }
                for (Map.Entry<String, String> inEntry :
                        lcInMap.entrySet()) {
                    RadioButton button = new RadioButton(context);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                            SizeUtils.dp2px(25));
                    params.setMargins(10, 10, 10, 10);
                    params.gravity = Gravity.CENTER_VERTICAL;
                    button.setLayoutParams(params);
                    button.setText(inEntry.getValue());
                    button.setTextSize(12);
                    button.setGravity(Gravity.CENTER);
                    button.setPadding(10, 10, 10, 10);
                    button.setId(Integer.parseInt(inEntry.getKey()));
                    mRlLcGrop.addView(button);
                }
                AlertView alertView = new AlertView.Builder()
                        .setContext(context)
                        .setStyle(AlertView.Style.Alert)
                        .setTitle(mView.getMContext().getString(R.string.plase_check_lc))
                        .setCancelText(mView.getMContext().getString(R.string.dialog_btn_cancel))
                        .setDestructive(mView.getMContext().getString(R.string.dialog_btn_confim))
                        .setOnItemClickListener(new OnAlertItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Only position 0 acts, as the confirm choice. Other positions,
                                // such as cancel, close the alert without deleting.
                                if (position == 0) {
                                    StringBuilder louceng = new StringBuilder();
                                    // Builds louceng from the checked out value, then a comma,
                                    // then the checked in value. For example, out "5-7" and in "9"
                                    // give "5-7,9"; only in "9" gives "9".
                                    if (mRlLcOutGrop.getChildCount() > 0) {
                                        int checkedOutId = mRlLcOutGrop.getCheckedRadioButtonId();
                                        if (checkedOutId != -1) {
                                            louceng.append(lcOutMap.get(checkedOutId + ""));
                                        }
                                    }

                                    if (mRlLcGrop.getChildCount() > 0) {
                                        int checkedId = mRlLcGrop.getCheckedRadioButtonId();
                                        if (checkedId != -1) {
                                            String lcs = lcInMap.get(checkedId + "");
                                            if (!TextUtils.isEmpty(louceng.toString())) {
                                                louceng.append(",");
                                            }
                                            louceng.append(lcs);
                                        }
                                    }
                                    // A non-empty selection deletes with it. If both groups have
                                    // buttons and neither is checked, the user is asked to pick a
                                    // louceng. If only one group has buttons and nothing is
                                    // checked, the delete runs with an empty louceng.
                                    if (!TextUtils.isEmpty(louceng.toString())) {
                                        deletAction(infoBean, louceng.toString());
                                    } else if (mRlLcGrop.getChildCount() > 0 && mRlLcOutGrop.getChildCount() > 0) {
                                        mView.showError(mView.getMContext().getString(R.string.please_check_lc));
                                    } else {
                                        deletAction(infoBean, "");
                                    }
                                }
                            }
                        })
                        .build();
                alertView.addExtView(viewGroup);
                alertView.show();
            }
        }
    }

    /**
     * Lets the view register its own subscription in the same list as the presenter's requests.
     */
    public void addSub(Subscription sub) {
        addSubscrebe(sub);
    }

    /**
     * Uses the same two state gates as the other entry methods, then opens card making only when
     * Bluetooth support is reported, and otherwise shows the no-Bluetooth message.
     */
    public void goMakeCard() {
        if (!Utils.checkLossState(mLiteOrmHelper)) {
            return;
        }
        if (Utils.isLossState(mLiteOrmHelper)) {
            if (Utils.isSupportBluetooth(mLiteOrmHelper)) {
                mView.gotoMakeCard();
            } else {
                mView.showError(mView.getMContext().getString(R.string.no_support_blue));
            }
        } else {
            mView.showError(mView.getMContext().getString(R.string.tip_xq_dongjie));
        }
    }

    public String getUnitName() {
        // Returns the xiaoqu name and room nick joined by "-", for example "A-101", or the no-cell
        // string when no cell is selected.
        UserInfoBean.InfoBean.XiaoquInfoBean infoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (infoBean == null)
            return mView.getMContext().getString(R.string.no_cell);
        String roomNick = Utils.getRoomNick(infoBean);
        return infoBean.getXiaoqu_name() + "-" + roomNick;
    }

    public void getAllCellInfo() {
        // Uses only the first stored user record. When its xiaoqu list is non-empty, the view
        // shows a picker with that list plus the stored cell id and menpai as the current choice.
        // An empty list does nothing.
        List<UserInfoBean> userInfo = mLiteOrmHelper.getUserInfo();
        String cellInfo = mSpUtilsHelper.getCellInfo();
        String menpaiInfo = mSpUtilsHelper.getMenpaiInfo();
        if (userInfo.size() > 0 && userInfo.get(0).getInfo().getXiaoqu_info().size() > 0) {
            List<UserInfoBean.InfoBean.XiaoquInfoBean> xiaoquInfoBeans = userInfo.get(0).getInfo().getXiaoqu_info();
            mView.showPop(xiaoquInfoBeans, cellInfo, menpaiInfo);
        }
    }

    /**
     * Stores the cell id and menpai chosen in the picker. getAllCellInfo passes these back to the
     * view as the current choice.
     */
    public void saveCellInfo(String id, String menpai) {
        mSpUtilsHelper.setCellInfo(id);
        mSpUtilsHelper.setMenpaiInfo(menpai);
    }

    /**
     * Removes the elevator info that getMember saves after each successful load.
     */
    public void clearMemeber() {
        mLiteOrmHelper.deleteElevatorInfo();
    }
}
