/*
 * Loads the room numbers (房间号) for a unit id and hands the list to the view. The request passes
 * through RxUtil's scheduler and result transformers and is registered via addSubscrebe. Progress
 * is shown first and hidden in both callbacks, and failures produce no message.
 */
package com.norrano.elevator.presenter.main;

import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.main.RoomNumBean;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.RoomNumContract;
import com.norrano.elevator.util.RxUtil;

import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 　* @Description:    房间号presenter
 */
public class RoomNumPresenter extends RxPresenter<RoomNumContract.View> implements RoomNumContract.Presenter {

    private RetrofitHelper mRetrofitHelper;

    @Inject
    public RoomNumPresenter(RetrofitHelper mRetrofitHelper) {
        this.mRetrofitHelper = mRetrofitHelper;
    }

    @Override
    public void getInfo(String dyId, String keyword) {
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getRoom(dyId)
                .compose(RxUtil.<RoomNumBean>rxSchedulerHelper())
                .compose(RxUtil.<RoomNumBean>handleMyResult())
                .subscribe(new Action1<RoomNumBean>() {
                    @Override
                    public void call(RoomNumBean bean) {
                        mView.hideProgress();
                        // A code of 0 shows the list; any other code leaves the view's content as
                        // it was.
                        if (bean.getCode() == 0) {
                            List<RoomNumBean.InfoBean.ListBean> list = bean.getInfo().getList();
                            mView.showContent(list);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors only clear progress, without telling the user why nothing
                        // appeared.
                        mView.hideProgress();
                    }
                }));
    }
}
