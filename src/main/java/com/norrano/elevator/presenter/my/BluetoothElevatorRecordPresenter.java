/*
 * Loads paged ride records for the current user from RetrofitHelper and hands the list, or an
 * error, to the view. The user id and cell id come from the cell record that
 * Utils.getCurrentCellInfo reads through the database and preferences helpers. The request's
 * subscription is registered with addSubscrebe from the RxPresenter base.
 */
package com.norrano.elevator.presenter.my;

import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.my.MyElevatorRecord;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.BluetoothElevatorRecordContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import javax.inject.Inject;

import rx.functions.Action1;

public class BluetoothElevatorRecordPresenter extends RxPresenter<BluetoothElevatorRecordContract.View> implements BluetoothElevatorRecordContract.Presenter {

    private RetrofitHelper mRetrofitHelper;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;


    /**
     * The parameter order is HTTP helper, database helper, preferences helper, which is the order
     * BluetoothElevatorRecordPresenter_Factory uses.
     */
    @Inject
    public BluetoothElevatorRecordPresenter(RetrofitHelper retrofitHelper,
                                            LiteOrmHelper liteOrmHelper,
                                            SpUtilsHelper spUtilsHelper) {
        mLiteOrmHelper = liteOrmHelper;
        mSpUtilsHelper = spUtilsHelper;
        mRetrofitHelper = retrofitHelper;
    }

    /*
    * 乘梯记录查询
    * */
    @Override
    public void getElevatorRecord(String startTime, String endtime, int currentPage) {

        // With no current cell record, nothing is requested and the view shows user_no_exist, with
        // no progress indicator started.
        UserInfoBean.InfoBean.XiaoquInfoBean currentCellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCellInfo == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        String user_id = currentCellInfo.getUser_id();
        String xiaoquId = currentCellInfo.getXiaoqu_id();

        mView.showProgress();

        // The third argument to getRecord is always an empty string. The start time, end time and
        // currentPage are passed through exactly as given.
        addSubscrebe(mRetrofitHelper.getRecord(user_id, xiaoquId, "", startTime, endtime, currentPage)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<MyElevatorRecord>() {
                    @Override
                    public void call(MyElevatorRecord myElevatorRecord) {
                        mView.hideProgress();
                        // Code 0 sends getInfo().getList() to the view. Any other code shows the
                        // server's msg.
                        if (myElevatorRecord.getCode() == 0) {
                            mView.showRecord(myElevatorRecord.getInfo().getList());
                        } else {
                            mView.showError(myElevatorRecord.getMsg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the progress indicator is cleared and the error message is
                        // shown.
                        mView.hideProgress();
                        // getMessage() may return null; toString() still gives at least the
                        // throwable's class name, so the view never receives null here.
                        mView.showError(throwable.getMessage() != null ? throwable.getMessage() : throwable.toString());
                    }
                }));
    }


}
