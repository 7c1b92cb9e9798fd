/*
 * Handles the add-member screen by reading the current cell record, sending requests through
 * RetrofitHelper and passing the results to the view. Every action except isNewControl first gets
 * the cell record from Utils.getCurrentCellInfo, using the database and preferences helpers. It
 * then registers its Rx subscription with addSubscrebe from the RxPresenter base. loadIcCard calls
 * getCardInfo only for a valid mobile and only when getIsNew() is 2. loadLcInfo clears the view's
 * setIsNeedPost flag before its request and sets it back in both callbacks. The two addMemerber
 * overloads follow the same steps; the longer one also sends three validity fields.
 */
package com.norrano.elevator.presenter.my;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.LcInfoBean;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.IcCardListEntity;
import com.norrano.elevator.model.bean.my.AddMemerberBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.AddMemerberContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddMemerberPresenter extends RxPresenter<AddMemerberContract.View> implements AddMemerberContract.Presenter {
    private RetrofitHelper mRetrofitHelper;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;

    /**
     * Arguments arrive in the order database, preferences, HTTP, which is the order
     * AddMemerberPresenter_Factory.get() uses; this differs from the order the fields are
     * assigned.
     */
    @Inject
    public AddMemerberPresenter(LiteOrmHelper liteOrmHelper, SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper) {
        mLiteOrmHelper = liteOrmHelper;
        mRetrofitHelper = retrofitHelper;
        mSpUtilsHelper = spUtilsHelper;
    }

    /*
    * 获取ic卡信息
    * */
    public void getCardInfo(String xiaoqu_id, String menpai, String mobile) {
        // The third argument to getCardList is always sent as an empty string. Both compose steps
        // run before either callback below.
        addSubscrebe(mRetrofitHelper.getCardList(xiaoqu_id, menpai, "", mobile)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<IcCardListEntity>() {
                    @Override
                    public void call(IcCardListEntity icCardListEntity) {
                        // Progress is hidden for every result, whether or not the view shows any
                        // cards.
                        mView.hideProgress();
                        KLog.e(new Gson().toJson(icCardListEntity));

                        // The view gets cards only for a non-null entity with code 0 and a
                        // non-empty card list. A non-zero code, a null list or an empty list
                        // changes nothing except the hidden progress.
                        if (icCardListEntity != null && icCardListEntity.getCode() == 0) {
                            if (icCardListEntity.getInfo().getCard_list() != null && icCardListEntity.getInfo().getCard_list().size() > 0) {
                                List<IcCardListEntity.InfoBean.CardListBean> cardList = icCardListEntity.getInfo().getCard_list();
                                mView.showIcCardSlt(cardList);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged, and the indicator is cleared; the user sees no
                        // error message.
                        KLog.e(throwable.getMessage());
                        mView.hideProgress();
                    }
                }));
    }

    /**
     * 添加成员信息
     */
    @Override
    public void addMemerber(String mobile, String cardId, String remark, String door_list, String IsGz) {

        // With no current cell record, nothing is sent and the view shows the user_no_exist
        // string.
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }

        // Progress starts only after the cell check passes, so the early return above leaves no
        // indicator running.
        mView.showProgress();

        // A null or empty IsGz is sent as "0"; for example, "" becomes "0", while "1" is sent
        // unchanged.
        if (TextUtils.isEmpty(IsGz)) {
            IsGz = "0";
        }

        // The cell record supplies the id, name, user id, menpai and fangjian. The caller supplies
        // the mobile, card, remark, door_list and IsGz.
        addSubscrebe(mRetrofitHelper.addMemerber(currentCellInfo.getXiaoqu_id(), currentCellInfo.getXiaoqu_name(),
                mobile, cardId, remark, currentCellInfo.getUser_id(), door_list, currentCellInfo.getMenpai(), currentCellInfo.getFangjian(),
                IsGz)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<AddMemerberBean>() {
                    @Override
                    public void call(AddMemerberBean addMemerberBean) {
                        mView.hideProgress();
                        // Code 0 counts as success and calls jump(). Any other code shows the
                        // server's msg instead.
                        if (addMemerberBean.getCode() == 0) {
                            mView.jump();
                        } else {
                            mView.showError(addMemerberBean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parse errors show the error message to the user and clear the
                        // progress indicator.
                        throwable.printStackTrace();
                        mView.hideProgress();
                        mView.showError(throwable.getMessage());
                    }
                }));

    }

    /**
     * 添加成员信息
     */
    @Override
    public void addMemerber(String mobile, String cardId, String remark, String door_list, String IsGz, int effectTime, String StartTime, String Endtime) {

        // Same steps as the five-argument overload, except that effectTime, StartTime and Endtime
        // are also sent. They are passed along exactly as given, with no checks here.
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }

        mView.showProgress();

        if (TextUtils.isEmpty(IsGz)) {
            IsGz = "0";
        }

        addSubscrebe(mRetrofitHelper.addMemerber(currentCellInfo.getXiaoqu_id(), currentCellInfo.getXiaoqu_name(),
                mobile, cardId, remark, currentCellInfo.getUser_id(), door_list, currentCellInfo.getMenpai(), currentCellInfo.getFangjian(),
                IsGz, effectTime, StartTime, Endtime)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<AddMemerberBean>() {
                    @Override
                    public void call(AddMemerberBean addMemerberBean) {
                        mView.hideProgress();
                        if (addMemerberBean.getCode() == 0) {
                            mView.jump();
                        } else {
                            mView.showError(addMemerberBean.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As in the shorter overload, a failure clears progress and shows the
                        // throwable's message.
                        throwable.printStackTrace();
                        mView.hideProgress();
                        mView.showError(throwable.getMessage());
                    }
                }));

    }

    /*
    * 根据手机号码加载Ic卡信息
    * */
    public void loadIcCard(String mobile) {

        // A missing cell record shows user_no_exist. An invalid mobile, or a getIsNew() other than
        // 2, returns silently, with no request and no message.
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        if (!Utils.isMobileExact(mobile)) {
            return;
        }

        if (currentCellInfo.getIsNew() == 2) {
            getCardInfo(currentCellInfo.getXiaoqu_id(), currentCellInfo.getMenpai(), mobile);
        }
    }

    /**
     * Reads the flag through Utils.isNewControl using only the database helper; the preferences
     * helper is not involved.
     */
    public boolean isNewControl() {
        boolean newControl = Utils.isNewControl(mLiteOrmHelper);
        return newControl;
    }

    /*
   * 获取扫码楼层
   * */
    public void loadLcInfo(String mobile) {

        // When isNewControl() is false, posting is allowed at once and no request is made.
        if (!isNewControl()) {
            mView.setIsNeedPost(true);
            return;
        }
        // The flag is cleared before the cell and mobile checks below. If either check returns
        // early, the flag stays false until a later call sets it.
        mView.setIsNeedPost(false);

        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null)
            return;
        if (!Utils.isMobileExact(mobile))
            return;

        // Unlike the other requests, this one sets its own schedulers and skips handleMyResult. It
        // therefore receives the raw HttpResponse and checks getRet() itself.
        addSubscrebe(mRetrofitHelper.getLcInfo(currentCellInfo.getXiaoqu_id(),
                currentCellInfo.getMenpai(), "", mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<LcInfoBean>>() {
                    @Override
                    public void call(HttpResponse<LcInfoBean> response) {
                        // Floor info is shown only when ret is 200, the result code is 0 and
                        // getLcqx() is non-empty. Every other outcome hides it; for example, ret
                        // 200, code 0 and lcqx "" leads to hideLcInfo().
                        if (response != null && response.getRet() == 200) {
                            LcInfoBean result = response.getResult();
                            if (result != null && result.getCode() == 0) {
                                LcInfoBean.InfoBean info = result.getInfo();
                                if (!TextUtils.isEmpty(info.getLcqx())) {
                                    mView.showLcInfo(info.getCall_method(), info.getLcqx(), info.getZd_lcqx());
                                } else {
                                    mView.hideLcInfo();
                                }
                            } else {
                                mView.hideLcInfo();
                            }
                        } else {
                            mView.hideLcInfo();
                        }
                        // Posting is turned back on after any response, whether the floor info was
                        // shown or hidden.
                        mView.setIsNeedPost(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the floor info is hidden and posting is turned back on, as
                        // for an unusable response.
                        mView.hideLcInfo();
                        mView.setIsNeedPost(true);
                        throwable.printStackTrace();
                    }
                }));
    }
}
