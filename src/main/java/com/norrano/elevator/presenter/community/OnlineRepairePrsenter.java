/*
 * Drives the online repair form. It submits a repair request with the current community's id and
 * menpai plus multipart parts, and shows the server's message. It builds a two-level project
 * picker from the bundled project.json asset, and it shows the stored user's info as the contact.
 * canRepaireProject stores the parsed asset in a field, and the picker's data provider reads that
 * field each time the picker asks for data. queryConact reads local storage synchronously.
 */
package com.norrano.elevator.presenter.community;

import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.google.gson.Gson;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.RepaireProjectBean;
import com.norrano.elevator.model.bean.community.SubmitRepaireBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.community.OnlineRepaireContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class OnlineRepairePrsenter extends RxPresenter<OnlineRepaireContract.View> implements OnlineRepaireContract.Presenter {
    private RetrofitHelper mRetrofitHelper;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    /**
     * Set by canRepaireProject and read by the provider built there. It is replaced each time that
     * method runs.
     */
    private RepaireProjectBean repaireProjectBeen;

    @Inject
    public OnlineRepairePrsenter(SpUtilsHelper pSpUtilsHelper, RetrofitHelper pRetrofitHelper, LiteOrmHelper pLiteOrmHelper) {
        mRetrofitHelper = pRetrofitHelper;
        mLiteOrmHelper = pLiteOrmHelper;
        mSpUtilsHelper = pSpUtilsHelper;
    }

    @Override
    public void submitRepaire(String pInfoStr, String pPositionStr, String pRepaireDesc, String time, String pReapireContract, Map<String, RequestBody> pMap) {
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (xiaoquInfoBean == null) {
            return;
        }
        mView.showProgress();
        String cellId = xiaoquInfoBean.getXiaoqu_id();
        String room = xiaoquInfoBean.getMenpai();
        // Argument order is community id, the three form strings, room, time, the contact string,
        // then the multipart map of parts.
        addSubscrebe(mRetrofitHelper.submitRepaire(cellId, pInfoStr, pPositionStr, pRepaireDesc, room, time, pReapireContract, pMap)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<SubmitRepaireBean>() {
                    @Override
                    public void call(SubmitRepaireBean pSubmitRepaireBean) {
                        mView.hideProgress();
                        // The server's message is shown on both success and failure. Only code 0
                        // moves on through jump.
                        mView.showError(pSubmitRepaireBean.getMsg());
                        if (pSubmitRepaireBean.getCode() == 0) {
                            mView.jump();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request shows the post_fail string instead of a server message.
                        mView.showError(mView.getMContext().getString(R.string.post_fail));
                        mView.hideProgress();
                    }
                }));

    }


    @Override
    public void canRepaireProject() {
        try {
            // Reads the bundled asset as a string, then Gson parses it into the project tree.
            String jsonStr = ConvertUtils.toString(App.getAppComponent().getContext().getAssets().open("project.json"));
            repaireProjectBeen = new Gson().fromJson(jsonStr, RepaireProjectBean.class);

            LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
                @Override
                public boolean isOnlyTwo() {
                    return true;
                }

                @Override
                public List<String> provideFirstData() {
                    List<String> arr1 = new ArrayList<>();
                    // The first column has one entry per project in file order, taken from getP.
                    for (RepaireProjectBean.ProjectlistBean projectlistBean : repaireProjectBeen.getProjectlist()) {
                        arr1.add(projectlistBean.getP());
                    }
                    return arr1;
                }

                @Override
                public List<String> provideSecondData(int firstIndex) {
                    List<String> arr2 = new ArrayList<>();
                    // The second column holds the getN names of the children of the project at
                    // firstIndex. The loop scans indices until it meets firstIndex and copies only
                    // that project's children, so firstIndex 1 gives the names under the second
                    // project.
                    for (int index = 0; index <= repaireProjectBeen.getProjectlist().size(); index++) {
                        if (firstIndex == index) {
                            for (RepaireProjectBean.ProjectlistBean.CBean cBean : repaireProjectBeen.getProjectlist().get(index).getC()) {
                                arr2.add(cBean.getN());
                            }
                        }
                    }
                    return arr2;
                }

                @Override
                public List<String> provideThirdData(int firstIndex, int secondIndex) {
                    return null;
                }
            };
            // The field the provider reads is already set when the provider is handed to the view.
            mView.showSelectProject(provider);

        } catch (IOException e) {
        }
    }

    @Override
    public void queryConact() {
        // An empty list emits nothing, so showConact is not called. Otherwise the filter passes
        // every element, and showConact runs once per stored user, each time with the first user's
        // info.
        final List<UserInfoBean> userInfoBeans = mLiteOrmHelper.getUserInfo();
        Observable.from(userInfoBeans)
                .filter(new Func1<UserInfoBean, Boolean>() {
                    @Override
                    public Boolean call(UserInfoBean pUserInfoBean) {
                        return userInfoBeans.size() > 0;
                    }
                })
                .subscribe(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean pUserInfoBean) {
                        mView.showConact(userInfoBeans.get(0).getInfo());
                    }
                });
    }


}
