/*
 * Runs the login screen. It makes sure a device identifier is stored, then sends either a password
 * login or a code login to the server. On success it writes the token, user name, password and
 * user record to preferences and the local database. Once the user record is saved, it fetches the
 * modules of each community and replaces the stored list, then fetches the user's chosen modules,
 * marks them in the database, and later posts an "updateTable" event on the default EventBus. It
 * also requests verification codes, fills in cached credentials and records protocol consent. The
 * view gets progress, error and navigation calls throughout.
 */
package com.norrano.elevator.presenter.auth;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.GetValidateBean;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.ApplyTable;
import com.norrano.elevator.model.bean.community.ApplyTableListBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.auth.LoginContract;
import com.norrano.elevator.util.MiitHelper;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

/**
 * Two RxJava generations are used side by side: the two login requests use RxJava 2 Consumers and
 * keep their Disposable in loginDis, while getFuncList and getValidate register their RxJava 1
 * subscriptions through addSubscrebe.
 */
public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * Holds only the most recent login request: each loginForImei or loginForCodeImei call
     * overwrites it, and onDestroy disposes whatever it holds then.
     */
    private Disposable loginDis;

    private RetrofitHelper mRetrofitHelper;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;

    /**
     * The injected helpers arrive as preferences, network, database, which is the order
     * LoginPresenter_Factory passes them in.
     */
    @Inject
    public LoginPresenter(SpUtilsHelper spUtilsHelper,RetrofitHelper mRetrofitHelper, LiteOrmHelper mLiteOrmHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
        this.mLiteOrmHelper = mLiteOrmHelper;
        this.mSpUtilsHelper = spUtilsHelper;
    }

    @Override
    public void login(final String userName, final String psw) {
        if (TextUtils.isEmpty(mSpUtilsHelper.getIMEI())) {
            Utils.getDeviceId(mView.getMyActivity(), new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String id) {
                    // With no device ID, a fallback is built from the user name and two random
                    // digits. For example, user "alice" with digits 3 and 7 gives "alice00307".
                    // The time seed only varies the digits between calls.
                    if (TextUtils.isEmpty(id)) {
                        Random random = new Random(System.currentTimeMillis());
                        id = userName + "00" + random.nextInt(10) + "0" + random.nextInt(10);
                    }

                    // The ID is stored before the request, so every later login takes the else
                    // branch and sends this same identifier.
                    mSpUtilsHelper.setIMEI(id);
                    loginForImei(userName, psw, id);
                }
            });
        } else {
            String IMEI = mSpUtilsHelper.getIMEI();
            loginForImei(userName, psw, IMEI);
        }
    }

    /**
     * Sends the password login with the literal "1" and an empty last argument. loginForCodeImei
     * uses that last slot for its second parameter and sends an empty password instead.
     */
    private void loginForImei(String userName, String psw,String IMEI) {
        mView.showProgress();
        // The request runs on the io scheduler and the answer is handled on the Android main
        // thread, so the view can be touched directly in both consumers.
        loginDis = mRetrofitHelper.getUserInfo(userName, psw, "1", IMEI, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<UserInfoBean>>() {
                               @Override
                               public void accept(HttpResponse<UserInfoBean> response) throws Exception {
                                   // Progress is hidden first, so success and failure both close
                                   // the spinner. The success path reopens it in getFuncList when
                                   // the user record is saved.
                                   hideProgress();
                                   // The transport check needs ret 200 and a non-null result.
                                   // After that, the business code inside the result chooses the
                                   // outcome.
                                   if (response.getRet() == 200 && response.getResult() != null) {
                                       UserInfoBean userInfoEntity = response.getResult();
                                       switch (userInfoEntity.getCode()) {
                                           // Codes 0 and 4 both count as a successful login and
                                           // store the user. Codes 1, 2 and any unlisted code show
                                           // the server's own message, and -1 shows a local string
                                           // instead.
                                           case 0:
                                           case 4:
                                               saveUserInfo(userInfoEntity, userName, psw);
                                               break;
                                           case 1:
                                           case 2:
                                               mView.showError(userInfoEntity.getMsg());
                                               break;
                                           case -1://用户不存在
                                               mView.showError(mView.getMyActivity().getString(R.string.user_no_exist));
                                               break;
                                           default:
                                               mView.showError(userInfoEntity.getMsg());
                                               break;
                                       }
                                   } else {
                                       mView.showError(mView.getMyActivity().getString(R.string.login_fail));
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                hideProgress();
                                // A thrown error (for example no network) gets the same generic
                                // login_fail text as a bad ret value.
                                mView.showError(mView.getMyActivity().getString(R.string.login_fail));
                            }
                        });
    }

    /**
     * Code login. Device-ID handling is the same as in login, but the second parameter ends up in
     * the request slot that the password login leaves empty.
     */
    public void loginForCode(final String user_name, final String pwd) {
        if (TextUtils.isEmpty(mSpUtilsHelper.getIMEI())) {
            Utils.getDeviceId(mView.getMyActivity(), new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String id) {
                    // Same fallback rule as in login, built from this user name, e.g. "bob" with
                    // digits 0 and 5 gives "bob00005".
                    if (TextUtils.isEmpty(id)) {
                        Random random = new Random(System.currentTimeMillis());
                        id = user_name + "00" + random.nextInt(10) + "0" + random.nextInt(10);
                    }
                    mSpUtilsHelper.setIMEI(id);
                    loginForCodeImei(user_name, pwd, id);
                }
            });
        } else {
            String IMEI = mSpUtilsHelper.getIMEI();
            loginForCodeImei(user_name, pwd, IMEI);
        }
    }

    /**
     * No password is sent here, and saveUserInfo receives an empty password. A code login
     * therefore overwrites any cached password with an empty string, and getCachPsw later shows
     * only the name.
     */
    private void loginForCodeImei(String user_name, String pwd,String IMEI) {
        mView.showProgress();
        loginDis = mRetrofitHelper.getUserInfo(user_name, "", "1", IMEI, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<UserInfoBean>>() {
                               @Override
                               public void accept(HttpResponse<UserInfoBean> response) throws Exception {
                                   hideProgress();

                                   if (response.getRet() == 200 && response.getResult() != null) {
                                       UserInfoBean userInfoEntity = response.getResult();
                                       // Codes 1 and 2 have no case of their own here; they reach
                                       // default and show the server message, which gives the same
                                       // result as in loginForImei.
                                       switch (userInfoEntity.getCode()) {
                                           case 0:
                                           case 4:
                                               saveUserInfo(userInfoEntity, user_name, "");
                                               break;
                                           case -1://用户不存在
                                               mView.showError(mView.getMyActivity().getString(R.string.user_no_exist));
                                               break;
                                           default:
                                               mView.showError(userInfoEntity.getMsg());
                                               break;
                                       }
                                   } else {
                                       mView.showError(mView.getMyActivity().getString(R.string.login_fail));
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                mView.showError(mView.getMyActivity().getString(R.string.login_fail));
                            }
                        });
    }

    /**
     * Persists a successful login. Access token, user name, optional real name, password, the
     * entry type "login" and the token go to preferences, and the user record is replaced in the
     * database. The result must carry an info object, since getInfo() is called for each field.
     * Module loading starts only when the database insert returns a positive value.
     */
    public void saveUserInfo(UserInfoBean userInfoEntity, String user_name,String pwd){
        //保存token
        mSpUtilsHelper.setUserAccessToken(userInfoEntity.getInfo().getUserAccessToken());

        //保存用户信息
        mSpUtilsHelper.setUserName(user_name);
        // A null real name leaves any previously stored real name in place.
        if (userInfoEntity.getInfo().getTrue_name() != null) {
            mSpUtilsHelper.setTrueName(userInfoEntity.getInfo().getTrue_name());
        }
        mSpUtilsHelper.setUserPsw(pwd);
        mSpUtilsHelper.setGoinType("login");
        // The old user record is deleted before the new one is inserted, and the insert's return
        // value then decides between loading modules and showing login_fail.
        mLiteOrmHelper.deleteUserInfo();
        long succ = mLiteOrmHelper.saveUserInfo(userInfoEntity);
        // The token is written even when the insert fails, because this happens before the success
        // check.
        mSpUtilsHelper.setToken(userInfoEntity.getInfo().getToken());
        if (succ>0) {
            getFuncList(userInfoEntity.getInfo().getId());
        } else {
            mView.showError(mView.getMyActivity().getString(R.string.login_fail));
        }
    }

    /**
     * 获取模块列表
     * @param user_id  用户id
     */
    private void getFuncList(final String user_id) {
        // Progress reopens here after the login handler closed it. Every branch below hides it
        // again and calls jumpToMain, so the user reaches the main screen even when the module
        // list fails.
        mView.showProgress();

        addSubscrebe(mRetrofitHelper.getFuncList(user_id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ApplyTableListBean>>() {
                    @Override
                    public void call(HttpResponse<ApplyTableListBean> response) {
                        // The list is accepted only with ret 200, a present result and code 0; any
                        // other answer leaves the stored modules untouched.
                        if (response.getRet() == 200 && response.getResult() != null && response.getResult().getCode() == 0) {
                            //保存模块
                            List<ApplyTableListBean.InfoBean> infoEntities = response.getResult().getInfo();
                            List<ApplyTable> applyTables = new ArrayList<>();
                            // Flattens the per-community lists into one list and stamps each
                            // module with its community id. For example, communities A with 3
                            // modules and B with none give 3 entries, all tagged with A's id.
                            for (ApplyTableListBean.InfoBean infoEntity : infoEntities) {
                                String xiaoqu_id = infoEntity.getXiaoqu_id();
                                List<ApplyTable> list = infoEntity.getFuncList();
                                if (list.isEmpty()) {
                                    continue;
                                }
                                for (ApplyTable applyTable : list) {
                                    applyTable.setXiaoqu_id(xiaoqu_id);
                                    applyTables.add(applyTable);
                                }
                            }
                            // The stored list is replaced only when at least one module arrived,
                            // so an all-empty answer keeps the previous modules.
                            if (!applyTables.isEmpty()) {
                                mLiteOrmHelper.deleteApplyTableList();
                                mLiteOrmHelper.saveApplyTableList(applyTables);
                            }
                            //获取用户模块列表
                            getMyFunc(user_id);
                            // getMyFunc runs independently; navigation does not wait for it, and
                            // its result reaches the main screen through the delayed event.
                            hideProgress();
                            mView.jumpToMain();
                        } else {
                            hideProgress();
                            mView.jumpToMain();
                        }
                    }
                },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                                hideProgress();
                                mView.jumpToMain();
                            }
                        }));
    }

    /**
     * Checks mView because a response can arrive after the view has gone.
     */
    private void hideProgress() {
        if (mView != null) {
            mView.hideProgress();
        }
    }

    /**
     * 获取用户模块列表
     * @param user_id
     */
    private void getMyFunc(String user_id) {
        // Failures of this request are only printed: by then the login flow has already navigated
        // to the main screen.
        mRetrofitHelper.getMyFuncList(user_id,"")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ApplyTableListBean>>() {
                               @Override
                               public void call(HttpResponse<ApplyTableListBean> response) {
                                   // Modules are updated and the refresh event posted only for ret
                                   // 200, a present result and code 0.
                                   if (response.getRet() == 200 && response.getResult() != null && response.getResult().getCode() == 0) {
                                       //保存模块
                                       List<ApplyTableListBean.InfoBean> infoEntities = response.getResult().getInfo();
                                       List<ApplyTable> applyTablesParent = new ArrayList<>();
                                       if (infoEntities.isEmpty()) {
                                           //没有用户模块时取前9个模块
                                           List<ApplyTable> allTable = mLiteOrmHelper.getApplyTableList("");
                                           // The modules read with an empty community id are
                                           // marked chosen with state 0 and numbered from 1 in
                                           // list order. For example, 12 stored modules give
                                           // positions 1 to 9, and 5 give 1 to 5.
                                           if (allTable.size() > 9) {
                                               for (int i = 0; i < 9; i++) {
                                                   ApplyTable applyTable = allTable.get(i);
                                                   applyTable.setFun(true);
                                                   applyTable.setState(0);
                                                   applyTable.setNum(i+1);
                                                   applyTablesParent.add(applyTable);
                                               }
                                           } else {
                                               for (int i = 0; i < allTable.size(); i++) {
                                                   ApplyTable applyTable = allTable.get(i);
                                                   applyTable.setFun(true);
                                                   applyTable.setState(0);
                                                   applyTable.setNum(i+1);
                                                   applyTablesParent.add(applyTable);
                                               }
                                           }
                                       } else {
                                           // When the answer has entries, each community is
                                           // handled on its own against the modules stored under
                                           // its community id.
                                           for (ApplyTableListBean.InfoBean infoEntity : infoEntities) {
                                               String xiaoqu_id = infoEntity.getXiaoqu_id();
                                               List<ApplyTable> myApplyTable = infoEntity.getFuncList();
                                               List<ApplyTable> allApplyTable = mLiteOrmHelper.getApplyTableList(xiaoqu_id);
                                               // A chosen and a stored module match by func_key.
                                               // The stored one takes the user's position from the
                                               // chosen one and joins the update list.
                                               if (!myApplyTable.isEmpty() && !allApplyTable.isEmpty()) {
                                                   for (ApplyTable my : myApplyTable) {
                                                       for (ApplyTable all : allApplyTable) {
                                                           if (my.getFunc_key().equals(all.getFunc_key())) {
                                                               all.setFun(true);
                                                               all.setState(0);
                                                               all.setNum(my.getNum());
                                                               applyTablesParent.add(all);
                                                           }
                                                       }
                                                   }
                                                   // Skips the fallback below once a community had both
                                                   // lists.
                                                   continue;
                                               }
                                               // A community with chosen modules but no stored
                                               // ones, or with neither, adds nothing.
                                               if (myApplyTable.isEmpty() && !allApplyTable.isEmpty()) {
                                                   //该小区没有用户模块时取前9个模块
                                                   if (allApplyTable.size() > 9) {
                                                       for (int i = 0; i < 9; i++) {
                                                           ApplyTable applyTable = allApplyTable.get(i);
                                                           applyTable.setFun(true);
                                                           applyTable.setState(0);
                                                           applyTable.setNum(i+1);
                                                           applyTablesParent.add(applyTable);
                                                       }
                                                   } else {
                                                       for (int i = 0; i < allApplyTable.size(); i++) {
                                                           ApplyTable applyTable = allApplyTable.get(i);
                                                           applyTable.setFun(true);
                                                           applyTable.setState(0);
                                                           applyTable.setNum(i+1);
                                                           applyTablesParent.add(applyTable);
                                                       }
                                                   }
                                               }
                                           }
                                       }
                                       // An empty pick skips the database update, but the refresh
                                       // event below is still posted.
                                       if (!applyTablesParent.isEmpty()) {
                                           mLiteOrmHelper.updateApplyTableList(applyTablesParent);
                                       }
                                       // The event is posted after 1500 ms from a background
                                       // scheduler, not the main thread, with "updateTable" as its
                                       // what value.
                                       Observable.just("").delay(1500, TimeUnit.MILLISECONDS).subscribeOn(rx.schedulers.Schedulers.io())
                                               .subscribe(new Action1<String>() {
                                                   @Override
                                                   public void call(String s) {
                                                       MainEvent event = new MainEvent();
                                                       event.setWhat("updateTable");
                                                       EventBus.getDefault().post(event);
                                                   }
                                               });
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * Requests a verification code for the phone and event. RxUtil's transformers set the
     * schedulers and unwrap the response, so the callback receives the bean itself.
     */
    public void getValidate(String phone, String event) {
        addSubscrebe(mRetrofitHelper.getValidate(phone, event)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<GetValidateBean>() {
                    @Override
                    public void call(GetValidateBean getValidateBean) {
                        // A non-zero code shows the server message. Code 0 shows send_succ and
                        // starts the view's countdown.
                        if (getValidateBean.getCode() != 0) {
                            mView.showError(getValidateBean.getMsg());
                        } else {
                            mView.showError(mView.getMyActivity().getString(R.string.send_succ));
                            mView.timeStart();
                        }
                        hideProgress();
                    }
                },  new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error shows send_fail.
                        mView.showError(mView.getMyActivity().getString(R.string.send_fail));
                    }
                }));
    }

    /**
     * Fills the form only when a non-empty user name is stored; the password may be empty after a
     * code login.
     */
    public void getCachPsw() {
        String user_name = mSpUtilsHelper.getUserName();
        String user_psw = mSpUtilsHelper.getUserPsw();
        if (!"".equals(user_name)) {
            mView.showCachPsw(user_name,user_psw);
        }
    }

    /**
     * Disposes only the latest login request; an earlier one that loginDis no longer holds is not
     * reached here.
     */
    public void onDestroy() {
        if (loginDis != null) {
            loginDis.dispose();
        }
    }

    public boolean isFirstOpen() {
        return mSpUtilsHelper.isFirstOpen();
    }

    /**
     * Consent is a single boolean in preferences; setDisagreeProtocol writes false to the same
     * setting.
     */
    public void setAgreeProtocol() {
        mSpUtilsHelper.setAgreeProtocol(true);
    }

    public void setDisagreeProtocol() {
        mSpUtilsHelper.setAgreeProtocol(false);
    }

    /**
     * Starting the ad SDK is delegated to the application singleton.
     */
    public void initAdSdk() {
        App.getInstance().initAd();
    }
}
