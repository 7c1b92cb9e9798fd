/*
 * Shows the door list from the current cell record, which is read through Utils.getCurrentCellInfo
 * using the database and preferences helpers. getBluetoothDoor reads only this local data and
 * makes no network request.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.BluetoothDoorContract;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import javax.inject.Inject;

public class BluetoothDoorPresenter extends RxPresenter<BluetoothDoorContract.View> implements BluetoothDoorContract.Presenter {

    private RetrofitHelper mRetrofitHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private LiteOrmHelper mLiteOrmHelper;

    /**
     * The parameter order is database helper, HTTP helper, preferences helper, which matches how
     * BluetoothDoorPresenter_Factory calls it.
     */
    @Inject
    public BluetoothDoorPresenter(LiteOrmHelper liteOrmHelper, RetrofitHelper retrofitHelper, SpUtilsHelper spUtilsHepler) {
        mRetrofitHelper = retrofitHelper;
        mSpUtilsHelper = spUtilsHepler;
        mLiteOrmHelper = liteOrmHelper;
    }


    @Override
    public void getBluetoothDoor() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        // Progress is hidden before the null check. A missing cell record therefore clears the
        // indicator, leaves the content unchanged and shows no error.
        mView.hideProgress();
        if (currentCellInfo == null) {
            return;
        }

        mView.showContent(currentCellInfo.getDoor_list());
    }
}
