/*
 * Drives a password reset and then logs the user straight in with the new password. getValidate
 * asks for an SMS code, and submit sends the mobile, password and code. On success, submit calls
 * login, which makes sure a device id is stored before loginForImei fetches the user info. A
 * successful login runs saveUserInfo, which writes the account to preferences and the database,
 * and then getFuncList, which caches every function table and opens the main screen. getMyFunc
 * runs on its own to mark the home-screen tables and then posts an EventBus event. The progress
 * indicator stays up across this chain and is hidden by whichever step ends it.
 */
package com.norrano.elevator.presenter.auth;

import android.text.TextUtils;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.ForgetPswBean;
import com.norrano.elevator.model.bean.auth.GetValidateBean;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.ApplyTable;
import com.norrano.elevator.model.bean.community.ApplyTableListBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.auth.ForgetPswContract;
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

public class ForgetPswPresenter extends RxPresenter<ForgetPswContract.View> implements ForgetPswContract.Presenter{
    private RetrofitHelper mRetrofitHelper;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    /**
     * Holds the subscription of the latest loginForImei request. It is an RxJava 2 Disposable,
     * kept apart from the RxJava 1 subscriptions registered through addSubscrebe, so onDestroy has
     * to dispose it directly.
     */
    private Disposable loginDis;


    @Inject
    public ForgetPswPresenter(RetrofitHelper mRetrofitHelper,LiteOrmHelper mLiteOrmHelper,SpUtilsHelper mSpUtilsHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
        this.mLiteOrmHelper = mLiteOrmHelper;
        this.mSpUtilsHelper = mSpUtilsHelper;
    }

    @Override
    public void getValidate(String mobile, String smscode_type) {
        // This progress indicator is hidden in both the result callback and the error callback
        // below.
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getValidate(mobile,smscode_type)
                .compose(RxUtil.<GetValidateBean>rxSchedulerHelper())
                .compose(RxUtil.<GetValidateBean>handleMyResult())
                .subscribe(new Action1<GetValidateBean>() {
                    @Override
                    public void call(GetValidateBean getValidateBean) {
                        // Here the code is an int. 0 means the SMS was sent; any other value shows
                        // the server's own message and stays on the current layout.
                        if (getValidateBean.getCode()!=0){
                            mView.showError(getValidateBean.getMsg());
                        }else {
                            mView.showError(mView.getMyActivity().getString(R.string.send_succ));
                            // The view advances to its next layout only after a successful send.
                            mView.nextLayout();
                        }
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        mView.showError(mView.getMyActivity().getString(R.string.send_fail));
                    }
                }));
    }

    @Override
    public void submit(final String mobile, final String password, String smscode) {
        // On success, progress is not hidden here. It stays up while login and the later steps
        // run, and is hidden wherever that chain ends.
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.submit(mobile,password,smscode)
                .compose(RxUtil.<ForgetPswBean>rxSchedulerHelper())
                .compose(RxUtil.<ForgetPswBean>handleMyResult())
                .subscribe(new Action1<ForgetPswBean>() {
                    @Override
                    public void call(ForgetPswBean forgetPswBean) {
                        // Unlike getValidate, this result code is compared as a string. "0" means
                        // the password changed, and the same mobile and password are then used to
                        // log in at once.
                        if ("0".equals(forgetPswBean.getCode())){
                            mView.showError(mView.getMyActivity().getString(R.string.modifi_succ));
                            login(mobile,password);
                        }else {
                            mView.hideProgress();
                            // Codes "1", "2" and "3" map to the modify-failed, wrong-code and
                            // no-such-user messages. Any other code, including null, falls back to
                            // modify-failed, because equals on a string literal returns false for
                            // null.
                            if ("1".equals(forgetPswBean.getCode())){
                                mView.showError(mView.getMyActivity().getString(R.string.modifi_fail));
                            }else if ("2".equals(forgetPswBean.getCode())){
                                mView.showError(mView.getMyActivity().getString(R.string.code_wrong));
                            }else if ("3".equals(forgetPswBean.getCode())){
                                mView.showError(mView.getMyActivity().getString(R.string.user_no_exist));
                            }else {
                                mView.showError(mView.getMyActivity().getString(R.string.modifi_fail));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        mView.showError(mView.getMyActivity().getString(R.string.modifi_fail));
                    }
                }));
    }

    /**
     * Logs in using a device id kept in preferences. When none is stored, it fetches one through
     * Utils.getDeviceId, saves it, and continues from that callback. So loginForImei runs either
     * right away or later, in the callback.
     */
    public void login(final String userName, final String psw){
        if (TextUtils.isEmpty(mSpUtilsHelper.getIMEI())) {
            Utils.getDeviceId(mView.getMyActivity(), new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String s) {
                    // If no id is returned, a substitute is built from the user name plus two
                    // random digits from a time-seeded Random. For user name "user1" with draws 7
                    // and 3, this gives "user100703".
                    if (TextUtils.isEmpty(s)) {
                        Random random = new Random(System.currentTimeMillis());
                        s = userName + "00" + random.nextInt(10) + "0" + random.nextInt(10);
                    }
                    // Saving the id before logging in means later logins reuse it instead of
                    // drawing new random digits.
                    mSpUtilsHelper.setIMEI(s);
                    loginForImei(userName, psw, s);

                }
            });
        } else {
            loginForImei(userName, psw, mSpUtilsHelper.getIMEI());
        }

    }

    private void loginForImei(String userName, String psw, String s) {
        // Sends the stored id together with the fixed arguments "1" and an empty string. Results
        // are observed on the main thread because both callbacks touch the view.
        loginDis = mRetrofitHelper.getUserInfo(userName, psw, "1", s, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<UserInfoBean>>() {
                    @Override
                    public void accept(HttpResponse<UserInfoBean> userInfoBeanHttpResponse) throws Exception {
                        // A response counts only when ret is 200 and a result is present. Anything
                        // else ends the login with the generic failure message.
                        if (userInfoBeanHttpResponse.getRet() == 200 && userInfoBeanHttpResponse.getResult() != null) {
                            UserInfoBean userInfoBean = userInfoBeanHttpResponse.getResult();
                            int code = userInfoBean.getCode();
                            switch (code) {
                                // Codes 0 and 4 both count as success and go on to saveUserInfo,
                                // which leaves progress showing. -1 is reported as an unknown
                                // user, and any other code shows the server's message.
                                case 0:
                                case 4:
                                    saveUserInfo(userInfoBean, userName, psw);
                                    break;
                                case -1:
                                    mView.showError(mView.getMyActivity().getString(R.string.user_no_exist));
                                    mView.hideProgress();
                                    break;
                                default:
                                    mView.showError(userInfoBean.getMsg());
                                    mView.hideProgress();
                                    break;
                            }
                        } else {
                            mView.showError(mView.getMyActivity().getString(R.string.login_fail));
                            mView.hideProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.hideProgress();
                        mView.showError(mView.getMyActivity().getString(R.string.login_fail));
                    }
                });
    }

    /**
     * Only the login request is disposed here; subscriptions added through addSubscrebe are not
     * touched by this method.
     */
    public void onDestroy() {
        if (loginDis != null) {
            loginDis.dispose();
        }
    }


    /**
     * Stores the logged-in account and then loads the function tables. getInfo is read several
     * times, so the result must carry an info object. setTrueName is skipped when the true name is
     * null.
     */
    public void saveUserInfo(UserInfoBean userInfoBean, String userName, String psw) {
        mSpUtilsHelper.setUserAccessToken(userInfoBean.getInfo().getUserAccessToken());
        mSpUtilsHelper.setUserName(userName);
        if (userInfoBean.getInfo().getTrue_name() != null) {
            mSpUtilsHelper.setTrueName(userInfoBean.getInfo().getTrue_name());
        }
        mSpUtilsHelper.setUserPsw(psw);
        mSpUtilsHelper.setGoinType("login");
        // The stored user info is cleared before the new record is saved. A save result above 0
        // leads to getFuncList; otherwise progress is hidden and the login fails. The token is
        // written to preferences whichever way the save goes.
        mLiteOrmHelper.deleteUserInfo();
        long resutl = mLiteOrmHelper.saveUserInfo(userInfoBean);
        mSpUtilsHelper.setToken(userInfoBean.getInfo().getToken());
        if (resutl > 0) {
            getFuncList(userInfoBean.getInfo().getId());
        } else {
            mView.hideProgress();
            mView.showError(mView.getMyActivity().getString(R.string.login_fail));
        }


    }

    /**
     * Downloads every function table the user can use, grouped by info entry, and caches them.
     * Every outcome ends by hiding progress and opening the main screen: an empty list, a non-zero
     * code, a bad response or an error. So a failure here still lets the user reach the main
     * screen.
     */
    private void getFuncList(String uid) {
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getFuncList(uid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ApplyTableListBean>>() {
                    @Override
                    public void call(HttpResponse<ApplyTableListBean> applyTableBeanHttpResponse) {
                        if (applyTableBeanHttpResponse.getRet() == 200 && applyTableBeanHttpResponse.getResult() != null) {
                            ApplyTableListBean applyTableListBean = applyTableBeanHttpResponse.getResult();
                            if (applyTableListBean.getCode() == 0) {
                                List<ApplyTableListBean.InfoBean> infoBeans = applyTableListBean.getInfo();
                                if (infoBeans.isEmpty()) {
                                    mView.hideProgress();
                                    mView.jumpToMain();
                                    return;
                                }
                                // Flattens all the groups into one list and stamps each table with
                                // its group's xiaoqu id. This is what lets getMyFunc later read
                                // the cached rows of one group through getApplyTableList.
                                List<ApplyTable> tables = new ArrayList<>();
                                for (ApplyTableListBean.InfoBean info : infoBeans) {
                                    String xiaoqu_iD = info.getXiaoqu_id();
                                    List<ApplyTable> applyTables = info.getFuncList();
                                    if (!applyTables.isEmpty()) {
                                        for (ApplyTable applyTable : applyTables) {
                                            applyTable.setXiaoqu_id(xiaoqu_iD);
                                            tables.add(applyTable);
                                        }
                                    }
                                }
                                // The cache is replaced only when the new list has rows, so an
                                // answer whose groups are all empty keeps the previous cache.
                                if (!tables.isEmpty()) {
                                    mLiteOrmHelper.deleteApplyTableList();
                                    mLiteOrmHelper.saveApplyTableList(tables);
                                }
                                //获取首页显示的表单
                                getMyFunc(uid);
                                //跳转到主界面
                                mView.hideProgress();
                                // The getMyFunc call above is started but not waited for, so the
                                // main screen opens before the home-screen marks are written. Its
                                // delayed updateTable event is what signals that they were
                                // written.
                                mView.jumpToMain();
                            } else {
                                mView.hideProgress();
                                mView.jumpToMain();
                            }
                        } else {
                            mView.hideProgress();
                            mView.jumpToMain();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mView.hideProgress();
                        mView.jumpToMain();
                    }
                }));
    }

    /**
     * Chooses which cached tables show on the home screen and in what order. For each chosen row
     * it sets fun to true, state to 0 and num to a position, then saves the rows with
     * updateApplyTableList. It never touches the view: responses with a bad ret or a non-zero code
     * are ignored, and errors are only printed.
     */
    private void getMyFunc(String uid) {
        mRetrofitHelper.getMyFuncList(uid, "")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<ApplyTableListBean>>() {
                    @Override
                    public void call(HttpResponse<ApplyTableListBean> applyTableListBeanHttpResponse) {
                        if (applyTableListBeanHttpResponse.getRet() == 200 && applyTableListBeanHttpResponse.getResult() != null) {
                            ApplyTableListBean applyTableListBean = applyTableListBeanHttpResponse.getResult();
                            if (applyTableListBean.getCode() == 0) {
                                List<ApplyTableListBean.InfoBean> infoBeans = applyTableListBean.getInfo();
                                List<ApplyTable> tables = new ArrayList<>();
                                if (infoBeans.isEmpty()) {
                                    //如果返回的是空，表示未使用任何表单，设置默认值
                                    List<ApplyTable> defaultTables = mLiteOrmHelper.getApplyTableList("");
                                    // At most the first 9 rows are used, numbered from 1 upward.
                                    // With 12 cached rows, indexes 0 to 8 become positions 1 to 9;
                                    // with 4 rows, all 4 become positions 1 to 4.
                                    if (defaultTables.size() > 9) {
                                        for (int j = 0; j < 9; j++) {
                                            ApplyTable table = defaultTables.get(j);
                                            table.setFun(true);
                                            table.setState(0);
                                            table.setNum(j + 1);
                                            tables.add(table);
                                        }
                                    } else {
                                        for (int j = 0; j < defaultTables.size(); j++) {
                                            ApplyTable table = defaultTables.get(j);
                                            table.setFun(true);
                                            table.setState(0);
                                            table.setNum(j + 1);
                                            tables.add(table);
                                        }
                                    }
                                } else {
                                    // For each group, the server's chosen entries are matched by
                                    // func_key against the cached rows with the same xiaoqu id,
                                    // and the server's num is copied to fix the order. Cached rows
                                    // with no matching entry are left out.
                                    for (ApplyTableListBean.InfoBean info : infoBeans) {
                                        String xiaoqu_iD = info.getXiaoqu_id();
                                        List<ApplyTable> applyTables = info.getFuncList();
                                        List<ApplyTable> funTables = mLiteOrmHelper.getApplyTableList(xiaoqu_iD);
                                        if (!applyTables.isEmpty() && !funTables.isEmpty()) {
                                            for (ApplyTable applyTable : applyTables) {
                                                for (ApplyTable funTable : funTables) {
                                                    if (applyTable.getFunc_key().equals(funTable.getFunc_key())) {
                                                        funTable.setFun(true);
                                                        funTable.setState(0);
                                                        funTable.setNum(applyTable.getNum());
                                                        tables.add(funTable);
                                                    }
                                                }

                                            }
                                        } else if (applyTables.isEmpty() && !funTables.isEmpty()) {
                                            // When the server lists no entries for a group but the
                                            // cache has rows for it, the first 9 cached rows are
                                            // used with positions 1 to 9, as in the empty-response
                                            // case. A group with no cached rows adds nothing.
                                            if (funTables.size() > 9) {
                                                for (int j = 0; j < 9; j++) {
                                                    ApplyTable table = funTables.get(j);
                                                    table.setFun(true);
                                                    table.setState(0);
                                                    table.setNum(j + 1);
                                                    tables.add(table);
                                                }
                                            } else {
                                                for (int j = 0; j < funTables.size(); j++) {
                                                    ApplyTable table = funTables.get(j);
                                                    table.setFun(true);
                                                    table.setState(0);
                                                    table.setNum(j + 1);
                                                    tables.add(table);
                                                }
                                            }
                                        }
                                    }
                                }
                                // The database update is skipped when no rows were collected.
                                if (!tables.isEmpty()) {
                                    mLiteOrmHelper.updateApplyTableList(tables);
                                }

                                // The updateTable event is posted 1.5 seconds later on an io
                                // thread. It follows any update above, and it is sent even when no
                                // rows were collected, as long as the response code was 0.
                                Observable.just("")
                                        .delay(1500, TimeUnit.MILLISECONDS)
                                        .subscribeOn(rx.schedulers.Schedulers.io())
                                        .subscribe(new Action1<String>() {
                                            @Override
                                            public void call(String s) {
                                                MainEvent mainEvent = new MainEvent();
                                                mainEvent.setWhat("updateTable");
                                                EventBus.getDefault().post(mainEvent);
                                            }
                                        });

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
