/*
 * Drives the real-name verification (实名认证) screen. Both submitIndenty variants read the first
 * stored user from the local database, send the identity data over HTTP, and on success call
 * getBaseInfo, which fetches fresh user info and saves it before telling the view to jump.
 * getTrueName fills in the stored name and, for entries marked "2", calls getCardInfo to offer IC
 * cards. getLcInfo fetches extension data separately. All requests are registered with
 * addSubscrebe.
 */
package com.norrano.elevator.presenter.main;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.LcInfoBean;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.DoorNumBean;
import com.norrano.elevator.model.bean.main.IcCardListEntity;
import com.norrano.elevator.model.bean.main.IdentyAuthBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.IdAuthNewContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 　* @Description:    实名认证
 */
public class IdAuthNewPresenter extends RxPresenter<IdAuthNewContract.View> implements IdAuthNewContract.Presenter {

    /**
     * Used for every network call: identity submission, card list, base info and extension data.
     */
    private RetrofitHelper mRetrofitHelper;
    /**
     * Holds the locally stored user records; every method takes the user id or name from the first
     * entry.
     */
    private LiteOrmHelper mLiteOrmHelper;
    /**
     * Supplies the IMEI that getBaseInfo requires, and is passed into Utils when resolving the
     * current area.
     */
    private SpUtilsHelper mSpUtilsHelper;

    @Inject
    public IdAuthNewPresenter(RetrofitHelper mRetrofitHelper, SpUtilsHelper pSpUtilsHelper, LiteOrmHelper mLiteOrmHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
        this.mLiteOrmHelper = mLiteOrmHelper;
        this.mSpUtilsHelper = pSpUtilsHelper;
    }

    /**
     * Shorter submission variant; unlike the longer one, it does not check for an empty name, but
     * it does report a missing local user.
     */
    @Override
    public void submitIndenty(String type, String trueName, String id, String frontImg, String backImg, String manImg) {
        List<UserInfoBean> userInfos = mLiteOrmHelper.getUserInfo();
        // Without a stored user there is no id to send, so the request is never made.
        if (userInfos.size() <= 0) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        final String userId = userInfos.get(0).getInfo().getId();
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.indenty(userId, type, trueName, id, frontImg, backImg, manImg)
                .compose(RxUtil.<IdentyAuthBean>rxSchedulerHelper())
                .compose(RxUtil.<IdentyAuthBean>handleMyResult())
                .subscribe(new Action1<IdentyAuthBean>() {
                    @Override
                    public void call(IdentyAuthBean bean) {
                        mView.hideProgress();
                        // The code is compared as a string here, "0", while the other presenters
                        // compare an int code with 0.
                        if ("0".equals(bean.getCode())) {
                            // On success the stored user info is refreshed and the screen moves on
                            // through getBaseInfo; the info_submit text is shown through
                            // showError.
                            getBaseInfo(userId);
                            mView.showError(mView.getMContext().getString(R.string.info_submit));
                        } else {
                            mView.showMsgLong(bean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures only hide progress; the user gets no message.
                        mView.hideProgress();
                    }
                }));

    }

    /**
     * Longer variant that also sends sex, mobile and host; it rejects an empty name first, and
     * unlike the shorter variant it returns silently when no user is stored.
     */
    @Override
    public void submitIndenty(String type, String trueName, String id, String frontImg, String backImg, String manImg, int sex, String mobile, String host) {
        // Calls equals on trueName directly, so a null name throws instead of showing the prompt.
        if (trueName.equals("")) {
            mView.showError(mView.getMContext().getString(R.string.please_enter_name));
            return;
        }
        List<UserInfoBean> userInfos = mLiteOrmHelper.getUserInfo();
        if (userInfos.size() <= 0) {
            return;
        }
        final String userId = userInfos.get(0).getInfo().getId();
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.indenty(userId, type, trueName, id, frontImg, backImg, manImg, sex, mobile, host)
                .compose(RxUtil.<IdentyAuthBean>rxSchedulerHelper())
                .compose(RxUtil.<IdentyAuthBean>handleMyResult())
                .subscribe(new Action1<IdentyAuthBean>() {
                    @Override
                    public void call(IdentyAuthBean bean) {
                        mView.hideProgress();
                        if ("0".equals(bean.getCode())) {
                            // The same success path as the shorter variant: refresh and store the
                            // user, then jump.
                            getBaseInfo(userId);
                            mView.showError(mView.getMContext().getString(R.string.info_submit));
                        } else {
                            mView.showMsgLong(bean.getMsg());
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
     * Shows the stored true name, then asks for IC cards only when the selected door entry is
     * marked as a new device.
     */
    @Override
    public void getTrueName(DoorNumBean.InfoBean.ListBean cellInfo) {
        List<UserInfoBean> userInfos = mLiteOrmHelper.getUserInfo();
        if (userInfos.size() <= 0) {
            return;
        }
        String true_name = userInfos.get(0).getInfo().getTrue_name();
        mView.trueName(true_name);

        //是否是新设备
        if ("2".equals(cellInfo.getIsNew())) {
            // The card lookup uses the entry's area and door number together with the stored
            // user's id.
            getCardInfo(cellInfo.getXiaoqu_id(), cellInfo.getMenpai(), userInfos.get(0).getInfo().getId());
        }
    }

    /**
     * Requests the IC card list for an area, door and user, using an empty string for the last
     * argument. The view is updated only when every check passes: a non-null entity, code 0, info
     * present, a non-empty list, and no status-3 block.
     */
    public void getCardInfo(String xiaoquId, String menpaiId, String userId) {

        addSubscrebe(mRetrofitHelper.getCardList(xiaoquId, menpaiId, userId, "")
                .compose(RxUtil.<IcCardListEntity>rxSchedulerHelper())
                .compose(RxUtil.<IcCardListEntity>handleMyResult())
                .subscribe(new Action1<IcCardListEntity>() {
                    @Override
                    public void call(IcCardListEntity entity) {

                        mView.hideProgress();
                        // Logs the whole response as JSON before any checks run.
                        KLog.e(new Gson().toJson(entity));
                        if (entity == null) {
                            return;
                        }
                        if (entity.getCode() != 0 || entity.getInfo() == null) {
                            return;
                        }
                        List<IcCardListEntity.InfoBean.CardListBean> list = entity.getInfo().getCard_list();
                        // Status 3 on a 3.0 controller shows the account_ic_tips message and
                        // stops, even when the card list has entries.
                        if (entity.getInfo().getStatus() == 3 && Utils.isNewControl3_0(mLiteOrmHelper)) {
                            mView.showError(mView.getMContext().getString(R.string.account_ic_tips));
                            return;
                        }
                        // A missing or empty list leaves the view unchanged, so no empty picker is
                        // shown.
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        mView.showIcCardSlt(list);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        KLog.e(throwable.getMessage());
                        mView.hideProgress();
                    }
                }));
    }

    /**
     * Fetches the latest user info for a user id and stores it locally, then calls view.jump. It
     * needs the IMEI from preferences.
     */
    public void getBaseInfo(String userId) {
        String imei = mSpUtilsHelper.getIMEI();
        // With no IMEI stored, the view is asked to obtain it (showGrant) and no request is made.
        if (imei == null || "".equals(imei)) {
            mView.showGrant();
            return;
        }
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getBaseInfo(userId, imei)
                .compose(RxUtil.<UserInfoBean>rxSchedulerHelper())
                .compose(RxUtil.<UserInfoBean>handleMyResult())
                .subscribe(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean bean) {
                        mView.hideProgress();
                        int code = bean.getCode();
                        // Only codes 0 and 4 replace the stored data. The old record is deleted
                        // before the new one is saved, so the first stored user is the fresh one.
                        // jump runs for every code, even when nothing was saved.
                        if (code == 0 || code == 4) {
                            mLiteOrmHelper.deleteUserInfo();
                            mLiteOrmHelper.saveUserInfo(bean);
                        }
                        mView.jump();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error, jump is not called, so the screen stays put.
                        KLog.e(throwable.getMessage());
                        mView.hideProgress();
                    }
                }));
    }

    /**
     * 获取分机号
     *
     * @param user_id
     * @param xiaoqu_id
     */
    public void getLcInfo(String user_id, String xiaoqu_id) {
        // Without a current area the third request argument cannot be filled, so nothing is sent.
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (cellInfo == null) {
            return;
        }
        // This request bypasses RxUtil and sets the io and main-thread schedulers directly. It
        // therefore receives the raw HttpResponse wrapper and must unwrap and check it below.
        // Argument order is area id, user id, then the area's own user id.
        addSubscrebe(mRetrofitHelper.getLcInfo(xiaoqu_id, user_id, cellInfo.getUser_id(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<LcInfoBean>>() {

                    @Override
                    public void call(HttpResponse<LcInfoBean> response) {
                        if (response == null) {
                            return;
                        }

                        int ret = response.getRet();

                        // The wrapper must report ret 200 before its result is read; any other
                        // value ends the call silently.
                        if (ret != 200) {
                            return;
                        }

                        LcInfoBean lcInfoBean = response.getResult();
                        if (lcInfoBean == null) {
                            return;
                        }

                        int code = lcInfoBean.getCode();
                        if (code != 0) {
                            return;
                        }

                        LcInfoBean.InfoBean lcInfo = lcInfoBean.getInfo();
                        // An empty lcqx means there is nothing to show, so showLcInfo is skipped.
                        if (TextUtils.isEmpty(lcInfo.getLcqx())) {
                            return;
                        }

                        mView.showLcInfo(lcInfo.getCall_method(), lcInfo.getLcqx(), lcInfo.getZd_lcqx());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed to the log; the view is not told.
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 判断是否是 3.0控制器 版本
     */
    public boolean isNewControl3_0() {
        // Delegates to Utils, using the same database helper, so this answer matches the status-3
        // check in getCardInfo.
        return Utils.isNewControl3_0(mLiteOrmHelper);
    }

    /**
     * 判断新控制器版本是否为空
     */
    public boolean newControlVerIsEmpty() {
        return Utils.newControlVerIsEmpty(mLiteOrmHelper);

    }

    /**
     * Same name lookup as the start of getTrueName, but it never triggers a card lookup.
     */
    public void showTrueName() {
        //获取当前用户的真实姓名
        List<UserInfoBean> userInfos = mLiteOrmHelper.getUserInfo();
        if (userInfos.size() <= 0) {
            return;
        }

        String true_name = userInfos.get(0).getInfo().getTrue_name();
        mView.trueName(true_name);
    }

}
