/*
 * Fetches the list of door numbers (门牌号) for an area id and building number and passes it to the
 * view. The call goes through RxUtil's scheduler and result transformers and is registered via
 * addSubscrebe. Unlike the area search, failures are silent: the progress indicator is hidden but
 * no message is shown.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.main.DoorNumBean;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.DoorNumContract;
import com.norrano.elevator.util.RxUtil;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 　* @Description:    门牌号
 */
public class DoorNumPresenter extends RxPresenter<DoorNumContract.View> implements DoorNumContract.Presenter {

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public DoorNumPresenter(RetrofitHelper mRetrofitHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
    }

    @Override
    public void getInfo(String xqid, int buildingNum) {
        // Shown before the request starts; it is hidden in both the success and the error
        // callback.
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getRoomListByDyId(xqid, buildingNum)
                .compose(RxUtil.<DoorNumBean>rxSchedulerHelper())
                .compose(RxUtil.<DoorNumBean>handleMyResult())
                .subscribe(new Action1<DoorNumBean>() {
                    @Override
                    public void call(DoorNumBean bean) {
                        mView.hideProgress();
                        // Only a code of 0 updates the list; any other code leaves the view's
                        // current content unchanged and shows nothing.
                        if (bean.getCode() == 0) {
                            List<DoorNumBean.InfoBean.ListBean> list = bean.getInfo().getList();
                            mView.showContent(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or result errors only clear the progress indicator, so the user
                        // sees no error text here.
                        mView.hideProgress();
                    }
                }));
    }
}
