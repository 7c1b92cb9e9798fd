/*
 * Loads the current user's device list from the network and keeps only the entries that match the
 * current cell and unit, then hands them to the view. The cell info comes from the local database
 * and preferences through Utils.getCurrentCellInfo. Its menpai string supplies the unit key that
 * the network results are filtered against. Each matching entry becomes a BluetoothSltEntity that
 * also carries the validity and lcqx values from the cell info. Failures end quietly: a missing
 * cell, a short menpai, a non-zero code or a request error never reaches the view.
 */
package com.norrano.elevator.presenter.my;

import com.socks.library.KLog;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.bean.main.YzxSheBeiEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.MCloudySpeakContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MCloudySpeakPresenter extends RxPresenter<MCloudySpeakContract.View> implements MCloudySpeakContract.Presenter {
    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private LiteOrmHelper mLiteOrmHelper;

    @Inject
    public MCloudySpeakPresenter(LiteOrmHelper liteOrmHelper, RetrofitHelper retrofitHelper, SpUtilsHelper spUtilsHelper) {
        mRetrofitHelper = retrofitHelper;
        mSpUtilsHelper = spUtilsHelper;
        mLiteOrmHelper = liteOrmHelper;
    }

    @Override
    public void getCloudySpeakList() {
        // Without a current cell there is nothing to filter against, so the method returns and the
        // view gets no call.
        final UserInfoBean.InfoBean.XiaoquInfoBean infoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (infoBean == null) {
            return;
        }

        final String cell_id = infoBean.getXiaoqu_id();
        final String menpai = infoBean.getMenpai();

        // The unit key is the first two dash-separated parts of menpai. For example, "3-2-501"
        // gives dy_id "3-2". A value with fewer than three parts, such as "3-2", stops the method
        // before any request is made.
        String[] menpais = menpai.split("-");
        if (menpais.length < 3) {
            return;
        }
        final String dy_id = menpais[0] + "-" + menpais[1];

        // The request is registered through addSubscrebe, and handleMyResult is applied before the
        // result reaches the subscriber.
        addSubscrebe(mRetrofitHelper.getYzxShebeiList(infoBean.getUser_id()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<YzxSheBeiEntity>() {
                    @Override
                    public void call(YzxSheBeiEntity yzxSheBeiBean) {
                        // The list is only replaced when the code is 0 and info is present. Any
                        // other response leaves the view unchanged.
                        if (yzxSheBeiBean.getCode() == 0 && yzxSheBeiBean.getInfo() != null) {
                            List<YzxSheBeiEntity.InfoBean> infoBeans = yzxSheBeiBean.getInfo();
                            List<BluetoothSltEntity> units = new ArrayList<>();
                            for (YzxSheBeiEntity.InfoBean info : infoBeans) {
                                // An entry must match both the cell id and the unit key. If no
                                // entry matches, an empty list is still passed to the view.
                                if (!cell_id.equals(info.getXiaoqu_id())) {
                                    continue;
                                }

                                if (!dy_id.equals(info.getUnit())) {
                                    continue;
                                }

                                BluetoothSltEntity unitBean = new BluetoothSltEntity();
                                unitBean.setCellName(info.getShebei_name());
                                unitBean.setDt_id(info.getShebei_id());
                                // The type is fixed at "1". Validity and lcqx come from the
                                // current cell info rather than the device entry, so every record
                                // in the list shares them.
                                unitBean.setType("1");
                                unitBean.setValidate(infoBean.getYxq_end());
                                unitBean.setLcqx(infoBean.getRlcqx());
                                units.add(unitBean);
                            }

                            mView.setYzxData(units);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, so the view keeps whatever list it showed
                        // before.
                        KLog.e(throwable.getMessage());
                    }
                }));
    }
}
