/*
 * Reports a member's loss to the server and, on success, reloads the logged-in user's base info
 * into the local database. reportLoss uses the source screen's class name to decide which phone
 * MAC and IMEI to send, and whether the user may report at all. getBaseInfo maps the server code
 * to a view action and replaces the stored user record for codes 0 and 4. checkIndenty hides the
 * loss button when the member shown is the current user.
 */
package com.norrano.elevator.presenter.my;

import cn.jpush.android.api.JPushInterface;

import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.my.ReportLossBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.MemeberInfoContract;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.ui.my.fragment.MemeberMangerFragment;
import com.norrano.elevator.util.BuletoothMac;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class MemeberInfoPresenter
        extends RxPresenter<MemeberInfoContract.View>
        implements MemeberInfoContract.Presenter {
    private RetrofitHelper mRetrofitHelper;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;

    @Inject
    public MemeberInfoPresenter(SpUtilsHelper spUtilsHelper, LiteOrmHelper liteOrmHelper, RetrofitHelper retrofitHelper) {
        mRetrofitHelper = retrofitHelper;
        mLiteOrmHelper = liteOrmHelper;
        mSpUtilsHelper = spUtilsHelper;
    }

    @Override
    public void reportLoss(String user_id,String imei,String fk_mac,String wh_chap,String xq_chap,String source) {
        // A current cell is required, because it supplies the user type check and the user id for
        // the later reload.
        final UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

        if (currentCellInfo == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }

        String BL_MAC = "";
        String PHONE_IMEI = mSpUtilsHelper.getIMEI();

        // When the source is CommunityFragment, the phone's Bluetooth MAC and the stored IMEI are
        // sent. A missing IMEI asks the view for the grant and sends nothing.
        if (CommunityFragment.class.getName().equals(source)) {
            BL_MAC = BuletoothMac.getPhoneBlueMac();

            if (PHONE_IMEI == null || "".equals(PHONE_IMEI)) {
                mView.showGrant();
                return;
            }

        } else if (MemeberMangerFragment.class.getName().equals(source)) {
            final String user_type = currentCellInfo.getUser_type();

            if (!"1".equals(user_type)) {
                mView.showError(mView.getMContext().getString(R.string.not_loss_permission));
                return;
            }

            PHONE_IMEI = "";
            BL_MAC = "";

        } else {
            BL_MAC = "";
        }

        // The reload uses the current cell's user id, not the user_id parameter, so it refreshes
        // the logged-in user even when reporting for another member.
        final String userId = currentCellInfo.getUser_id();

        mView.showProgress();
        addSubscrebe(mRetrofitHelper.reportLoss(user_id,imei,fk_mac,wh_chap,xq_chap,BL_MAC,PHONE_IMEI)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<ReportLossBean>() {
                    @Override
                    public void call(ReportLossBean reportLossBean) {
                        mView.hideProgress();

                        // Only code 0 triggers the reload. The server message is shown for every
                        // code.
                        if (reportLossBean.getCode() == 0) {
                            getBaseInfo(userId);
                        }

                        mView.showError(reportLossBean.getMsg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        KLog.e(throwable.getMessage());
                        mView.hideProgress();
                        mView.showError(throwable.getMessage());
                    }
                }));

    }

    /**
     * Without a stored IMEI, the method hides the progress and returns without telling the view
     * why.
     */
    public void getBaseInfo(final String userId) {
        mView.showProgress();
        String imei = mSpUtilsHelper.getIMEI();

        if (imei == null || "".equals(imei)) {
            mView.hideProgress();
            return;
        }

        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getBaseInfo(userId,imei)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean userInfoBean) {
                        mView.hideProgress();
                        int code = userInfoBean.getCode();
                        // Code -1 only shows an error. Code 1 also posts an exit event. Code 2
                        // shows the server message. Codes 0 and 4 replace the stored user, and any
                        // other code is ignored.
                        switch (code) {
                            case -1: //不存在
                                mView.showError(mView.getMContext().getString(R.string.user_no_exist));
                                break;
                            case 1: //用户不存在
                                mView.showError(mView.getMContext().getString(R.string.user_no_exist));
                                ExitMainEvent exitMainEvent = new ExitMainEvent();
                                exitMainEvent.setWhat("exit");
                                EventBus.getDefault().post(exitMainEvent);
                                break;
                            case 2:
                                mView.showError(userInfoBean.getMsg());
                                break;
                            case 0:
                                // The old record is deleted before saving. If the save reports no
                                // row, no user record remains and jump is not called.
                                mLiteOrmHelper.deleteUserInfo();
                                long row = mLiteOrmHelper.saveUserInfo(userInfoBean);
                                if (row > 0) {
                                    mView.jump();
                                    // Only code 0 resumes JPush, and only if it was stopped.
                                    if (JPushInterface.isPushStopped(App.getInstance())) {
                                        JPushInterface.resumePush(App.getInstance());
                                    }
                                }
                                break;
                            case 4:
                                mLiteOrmHelper.deleteUserInfo();
                                long rowsId = mLiteOrmHelper.saveUserInfo(userInfoBean);
                                if (rowsId > 0) {
                                    mView.jump();
                                }

                                break;
                            default:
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

    /**
     * If there is no current cell, nothing happens and the loss button stays visible.
     */
    public void checkIndenty(final String user_id) {
        final UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

        if (currentCellInfo == null) {
            return;
        }

        if (user_id.equals(currentCellInfo.getUser_id())) {
            mView.hideLossBtn();
        }
    }
}
