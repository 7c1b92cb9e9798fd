/*
 * Asks the server whether an app update exists, sending the installed version code. It either
 * hands the result to the view or tells the user there is no update. Progress is shown during the
 * request and hidden on every outcome.
 */
package com.norrano.elevator.presenter.my;

import com.blankj.utilcode.util.AppUtils;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.main.UpdateBean;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.HelperAndBackContract;
import com.norrano.elevator.util.RxUtil;

import javax.inject.Inject;

import rx.Subscription;
import rx.functions.Action1;

public class HelperAndBackPresenter extends RxPresenter<HelperAndBackContract.View>
        implements HelperAndBackContract.Presenter {

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public HelperAndBackPresenter(RetrofitHelper retrofitHelper)     {
        this.mRetrofitHelper = retrofitHelper;
    }


    @Override
    public void checkUpdate() {
        mView.showProgress();
        // The version code is read for this app's own package name, taken from the application
        // component's context.
        int appVersionCode = AppUtils.getAppVersionCode(App.getAppComponent().getContext().getPackageName());
        Subscription subscribe = mRetrofitHelper.update("0",appVersionCode)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<UpdateBean>() {
                    @Override
                    public void call(UpdateBean updateBean) {
                        mView.hideProgress();
                        // Only code 0 passes the bean to showUpdate. Any other code shows the
                        // not_update_app string.
                        if (updateBean.getCode()==0){
                            mView.showUpdate(updateBean);
                        }else{
                            mView.showError(mView.getMContext().getString(R.string.not_update_app));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request only hides the progress and shows the user no message.
                        mView.hideProgress();
                    }
                });
        addSubscrebe(subscribe);
    }
}
