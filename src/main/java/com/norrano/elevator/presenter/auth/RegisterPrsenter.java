/*
 * Handles account registration and the phone verification steps before it. register makes sure a
 * device identifier is stored in preferences, getting one through Utils.getDeviceId when it is
 * missing, and then sends the registration request. On code 0, saveUserInfo stores the account,
 * password, tokens and user record, then moves the view to the main screen. getValidate and
 * checkCode call the server; when the code is 0 they advance the view's layout, and otherwise they
 * show the server's message. The remaining methods read or set preference flags and start the ad
 * SDK through the app instance.
 */
package com.norrano.elevator.presenter.auth;

import android.content.Context;
import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.GetValidateBean;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.auth.RegisterContract;
import com.norrano.elevator.util.MiitHelper;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.util.Random;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 进行注册,验证等操作,并且保存用户信息信息
 */
public class RegisterPrsenter extends RxPresenter<RegisterContract.View> implements RegisterContract.Presenter {
    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private LiteOrmHelper mLiteOrmHelper;

    @Inject
    public RegisterPrsenter(LiteOrmHelper liteOrmHelper, SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper) {
        this.mRetrofitHelper = retrofitHelper;
        this.mSpUtilsHelper = spUtilsHelper;
        this.mLiteOrmHelper = liteOrmHelper;
    }

    /**
     * A stored identifier is reused if present. Otherwise registration waits for the OnIdsAvalid
     * callback, so the request starts only after an id is known.
     */
    @Override
    public void register(final String userName, final String psw, final String rcode, final Context context) {
        if(TextUtils.isEmpty(mSpUtilsHelper.getIMEI())){
            //如果不存在则获取一个
            Utils.getDeviceId(context, new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid) {
                    if(TextUtils.isEmpty(oaid)){
                        //如果获取失败,则通过帐号信息,拼接一个凭借进行登陆
                        Random rd = new Random(System.currentTimeMillis());
                        // Fallback id built from the user name, then "00", a random digit 0–9, "0"
                        // and another digit: user name "amy" with digits 4 and 7 gives "amy00407".
                        // The Random is seeded from the current time.
                        oaid = userName+"00"+rd.nextInt(10)+"0"+rd.nextInt(10);
                    }
                    // Saved so that later calls take the branch that uses the stored id.
                    mSpUtilsHelper.setIMEI(oaid);
                    //开始请求网络
                    registForImei(userName,psw,rcode,oaid);
                }
            });
        }else{
            registForImei(userName,psw,rcode,mSpUtilsHelper.getIMEI());
        }
    }

    private void registForImei(final String userName, final String psw, String rcode,String oaid){
        mView.showProgress();
        mSpUtilsHelper.setIMEI(oaid);
        // The literal "3" and "1" arguments are passed as they stand, and the response goes
        // through RxUtil's scheduler and result helpers before it reaches the subscriber.
        Subscription subscription = mRetrofitHelper.register("3", userName, psw, oaid, rcode, "1")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean userInfoBean) {
                        mView.hideProgress();
                        // Only code 0 saves the user, but the returned code is stored as the
                        // register state and the server message is shown whatever the code.
                        if(userInfoBean.getCode() == 0){
                            //成功后可以跳转到主界面
                            //保存用户信息到sp和数据库
                            saveUserInfo(userInfoBean, userName, psw);
                        }
                        mSpUtilsHelper.setRegisterState(String.valueOf(userInfoBean.getCode()));
                        mView.showError(userInfoBean.getMsg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors show a fixed failure string and leave the register state
                        // unchanged.
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.register_fail));
                    }
                });
        addSubscrebe(subscription);
    }

    /**
     * 保存用户详情信息
     * @param userInfoBean
     */
    public void saveUserInfo(UserInfoBean userInfoBean, String userName, String psw){
        // The access token is saved only when present and non-empty; otherwise the stored value is
        // left untouched.
        if(userInfoBean != null && userInfoBean.getInfo() != null
                && !TextUtils.isEmpty(userInfoBean.getInfo().getUserAccessToken())){
            mSpUtilsHelper.setUserAccessToken(userInfoBean.getInfo().getUserAccessToken());
        }
        //保存帐号和密码
        mSpUtilsHelper.setUserName(userName);
        mSpUtilsHelper.setUserPsw(psw);
        if(userInfoBean.getInfo() != null && userInfoBean.getInfo().getTrue_name() != null){
            mSpUtilsHelper.setTrueName(userInfoBean.getInfo().getTrue_name());
        }
        //标识进入方式为登录
        mSpUtilsHelper.setGoinType("login");
        // Existing user info is deleted before the new record is saved, and the result of the save
        // decides whether the view moves on.
        mLiteOrmHelper.deleteUserInfo();
        long result = mLiteOrmHelper.saveUserInfo(userInfoBean);
        if(userInfoBean.getInfo() != null){
            mSpUtilsHelper.setToken(userInfoBean.getInfo().getToken());
        }
        // A positive save result opens the main screen. Zero or less shows the login failure
        // string, even though the preferences above were already written.
        if(result >0){
            mView.jumpToMain();
        }else{
            mView.showError(mView.getMContext().getString(R.string.login_fail));
        }
    }

    @Override
    public void getValidate(String phone,String type) {
        mView.showProgress();
        Subscription subscription = mRetrofitHelper.getValidate(phone, type)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<GetValidateBean>() {
                    @Override
                    public void call(GetValidateBean getValidateBean) {
                        // A non-zero code shows the server's message and keeps the current layout.
                        if(getValidateBean.getCode() != 0){
                            mView.showError(getValidateBean.getMsg());
                        }else{
                            //进行切换下一个布局
                            mView.nextLayout();
                        }
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.get_fail));
                    }
                });

        addSubscrebe(subscription);
    }

    public void checkCode(String phone, String code) {
        mView.showProgress();
        // Verifies the received code for the phone, passing an empty string as the third argument;
        // success advances the layout as in getValidate.
        Subscription subscription = mRetrofitHelper.checkCode(phone, code,"")
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<GetValidateBean>() {
                    @Override
                    public void call(GetValidateBean getValidateBean) {
                        if(getValidateBean.getCode() != 0){
                            mView.showError(getValidateBean.getMsg());
                        }else{
                            //进行切换下一个布局
                            mView.nextLayout();
                        }
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.auth_fail));
                    }
                });

        addSubscrebe(subscription);
    }

    public boolean isFirstOpen() {
        return mSpUtilsHelper.isFirstOpen();
    }

    /**
     * Stores the user's answer to the protocol prompt as a preference flag.
     */
    public void setAgreeProtocol() {
        mSpUtilsHelper.setAgreeProtocol(true);
    }

    public void setDisagreeProtocol() {
        mSpUtilsHelper.setAgreeProtocol(false);
    }

    public void initAdSdk() {
        App.getInstance().initAd();
    }
}
