/*
 * Decides where the splash screen sends the user and whether it shows an ad, and passes both
 * decisions to the bound view. openBluetooth, and goToMain which calls it, read the stored user
 * records and the saved register state: a prior login sends the view to jump(2) and records the
 * entry type, otherwise jump(1). getAdState checks the locally stored cell and user data, then
 * asks the server using the phone and cell id. Every path through it ends in showAd, which saves
 * the flag and location to preferences for isShowAd to read back later. Each timed or network
 * subscription is handed to addSubscrebe.
 */
package com.norrano.elevator.presenter.main;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.ResultBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.SplashContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SplashPresenter extends RxPresenter<SplashContract.View> implements SplashContract.Presenter {

    private static final String TAG = "SplashPresenter";
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private RetrofitHelper mRetrofitHelper;

    /**
     * Only stores the helpers, and no work starts until a method is called; mView comes from the
     * RxPresenter base, not from here.
     */
    @Inject
    public SplashPresenter(RetrofitHelper retrofitHelper, SpUtilsHelper spUtilsHelper, LiteOrmHelper liteOrmHelper) {
        mLiteOrmHelper = liteOrmHelper;
        mSpUtilsHelper = spUtilsHelper;
        mRetrofitHelper = retrofitHelper;
    }

    @Override
    public void openBluetooth(Activity activity) {
        // delay without a scheduler argument emits on RxJava's computation scheduler, and
        // observeOn brings it back to the main thread, so the jump always happens after this
        // method has returned.
        Subscription rxSubscription = Observable.just(true)
                .delay(0, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            ArrayList<UserInfoBean> userInfo = mLiteOrmHelper.getUserInfo();
                            // Counts as logged in when the register state is "0" or at least one
                            // user record is stored (the same test as hasLogin). Example: an empty
                            // record list with state "0" still leads to jump(2).
                            if ("0".equals(mSpUtilsHelper.getRegisterState()) || userInfo.size() > 0) {
                                mView.jump(2);
                                // The entry type is written only on the logged-in branch; jump(1)
                                // leaves it unchanged.
                                mSpUtilsHelper.setGoinType("logined");
                            } else {
                                mView.jump(1);
                            }
                        }
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * 是否登陆过
     */
    public boolean hasLogin() {
        // Returns false instead of throwing when a helper is absent.
        if (mLiteOrmHelper == null || mSpUtilsHelper == null) {
            return false;
        }
        ArrayList<UserInfoBean> userInfo = mLiteOrmHelper.getUserInfo();
        // Same rule as openBluetooth, but answered synchronously and without touching the view.
        return "0".equals(mSpUtilsHelper.getRegisterState()) || userInfo.size() > 0;
    }

    public void goToLogin() {
        // Always jumps to 1 after two seconds, whatever the stored login state.
        Subscription rxSubscription = Observable.just(true)
                .delay(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mView.jump(1);
                    }
                });
        addSubscrebe(rxSubscription);
    }

    public void goToMain(boolean delyaTime) {
        // With true, navigation waits one second; with false, openBluetooth runs at once. Either
        // way openBluetooth adds its own subscription on top.
        if (delyaTime) {
            Subscription rxSubscription = Observable.just(true)
                    .delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // mView is checked when the timer fires, so a view that is detached
                            // during the wait gets no navigation.
                            if (mView != null) {
                                openBluetooth(null);
                            }
                        }
                    });
            addSubscrebe(rxSubscription);
        } else {
            if (mView != null) {
                openBluetooth(null);
            }
        }
    }

    public void setAd() {
        // Calls the view's setAd after one second, without consulting any stored ad state.
        Subscription rxSubscription = Observable.just(true)
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        mView.setAd();
                    }
                });
        addSubscrebe(rxSubscription);
    }

    /**
     * Reads back what showAd saved. With no location, the saved flag decides. With a location, the
     * result is flag || !location.contains("1"). Example: flag false with location "2" gives true;
     * flag false with "1" or "12" gives false, because the check is a substring match. A missing
     * helper gives true.
     */
    public boolean isShowAd() {
        if (mSpUtilsHelper == null) {
            return true;
        }
        if (TextUtils.isEmpty(mSpUtilsHelper.getShowADLocation())) {
            return mSpUtilsHelper.isShowAd();
        } else {
            if (mSpUtilsHelper.isShowAd()) {
                return true;
            } else {
                if (mSpUtilsHelper.getShowADLocation().contains("1")) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Each missing piece of local data (helpers, current cell, cell id, user records, first
     * record, its info, phone) falls back to showAd(true, ""), so the view always gets an answer.
     * Only the first stored user record is used.
     */
    public void getAdState() {
        if (mLiteOrmHelper == null || mSpUtilsHelper == null) {
            showAd(true, "");
            return;
        }

        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            showAd(true, "");
            return;
        }
        final String xiaoqu_id = currentCellInfo.getXiaoqu_id();
        if (TextUtils.isEmpty(xiaoqu_id)) {
            showAd(true, "");
            return;
        }

        ArrayList<UserInfoBean> userInfo = mLiteOrmHelper.getUserInfo();
        if (userInfo == null || userInfo.isEmpty()) {
            showAd(true, "");
            return;
        }

        UserInfoBean infoBean = userInfo.get(0);
        if (infoBean == null) {
            showAd(true, "");
            return;
        }
        UserInfoBean.InfoBean info = infoBean.getInfo();
        if (info == null) {
            showAd(true, "");
            return;
        }
        String phone = info.getPhone();
        if (TextUtils.isEmpty(phone)) {
            showAd(true, "");
            return;
        }

        // The request is subscribed on the IO scheduler and its results are delivered on the main
        // thread. Only results that pass the RxUtil transformers reach the success callback; any
        // error goes to the callback that shows the ad.
        Subscription subscription = mRetrofitHelper.geAdState(phone, xiaoqu_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean bean) {
                        Log.d(TAG, "getAdState: " + bean.getCode());
                        // A code of 0 means "don't show": code 0 gives show=false, and any other
                        // code gives true. The shield location is saved as well, so it can still
                        // override the view value inside showAd.
                        showAd(bean.getCode() != 0, bean.getInfo().getShield_location());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any failure, the ad is shown and no location is stored.
                        showAd(true, "");
                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * 显示广告
     */
    private void showAd(boolean show, String location) {
        // Preferences are written before the view is told, so a later isShowAd call sees this
        // result even if the view is gone.
        if (mSpUtilsHelper != null) {
            mSpUtilsHelper.setShowAd(show);
            mSpUtilsHelper.setShowADLocation(location);
        }
        if (mView != null) {
            if (TextUtils.isEmpty(location)) {
                mView.showAd(show);
            } else {
                // Uses the same formula as isShowAd, so the view and later reads agree. Example:
                // show=false with location "3" shows the ad; show=false with "1" hides it.
                mView.showAd(show || !location.contains("1"));
            }
        }
    }
}
