/*
 * Loads a page of AllRadioBean entries for a community from the server, optionally filtered by
 * keyword, and hands the list to the view. It also passes the current community record from local
 * storage to the view. The two methods are independent and share only the injected helpers.
 */
package com.norrano.elevator.presenter.community;

import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.AllRadioBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.community.CellRadioContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

public class CellRadioPresenter extends RxPresenter<CellRadioContract.View> implements CellRadioContract.Presenter {

    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private LiteOrmHelper mLiteOrmHelper;
    /**
     * Empty list shown when the server answers with a non-zero code. It is created on the first
     * such answer and reused after that, so the view gets a non-null list in that branch.
     */
    private List<AllRadioBean.InfoBean> infoBeen = null;

    @Inject
    public CellRadioPresenter(LiteOrmHelper pLiteOrmHelper, RetrofitHelper pRetrofitHelper, SpUtilsHelper pSpUtilsHelper) {
        mRetrofitHelper = pRetrofitHelper;
        mSpUtilsHelper = pSpUtilsHelper;
        mLiteOrmHelper = pLiteOrmHelper;
    }

    @Override
    public void getAllRadio(final String xiaoquId, int page,String keyword) {
        // Progress is shown before subscribing and hidden in both the success and the error
        // callback.
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.allRadio(xiaoquId, page,keyword)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<AllRadioBean>() {
                    @Override
                    public void call(AllRadioBean pAllRadioBean) {
                        // A non-zero code replaces the content with the empty list instead of
                        // reporting an error. A code of 0 passes getInfo through as it is.
                        if (pAllRadioBean.getCode() != 0) {
                            if (infoBeen == null) {
                                infoBeen = new ArrayList<>();
                            }
                            mView.showContent(infoBeen);
                        } else {
                            mView.showContent(pAllRadioBean.getInfo());
                        }
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error only hides progress. The view keeps its current content and no
                        // message is shown.
                        mView.hideProgress();
                    }
                }));
    }

    @Override
    public void getCurrentCellName() {
        // There is no null check here: the record, possibly null, goes straight to
        // showCurrentCell.
        UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        mView.showCurrentCell(xiaoquInfoBean);
    }


}
