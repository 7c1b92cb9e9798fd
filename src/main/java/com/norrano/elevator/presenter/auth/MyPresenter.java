package com.norrano.elevator.presenter.auth;

import android.text.TextUtils;

import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.KeyPageBean;
import com.norrano.elevator.model.bean.main.SetKeyPagePswEntity;
import com.norrano.elevator.model.bean.main.UnreadNumBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.MyContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MyPresenter extends RxPresenter<MyContract.View> implements MyContract.Presenter {
    private RetrofitHelper mRetrofitHelper;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;

    @Inject
    public MyPresenter(SpUtilsHelper spUtilsHelper, RetrofitHelper retrofitHelper, LiteOrmHelper realmHelper) {
        mRetrofitHelper = retrofitHelper;
        mLiteOrmHelper = realmHelper;
        mSpUtilsHelper = spUtilsHelper;
    }

    public void getUserInfo() {
        ArrayList<UserInfoBean> list = mLiteOrmHelper.getUserInfo();
        if (list != null && list.size() > 0) {
            mView.showContent(list);
        } else {
            mView.showError(mView.getMActivity().getString(R.string.out_of_date));
            ExitMainEvent event = new ExitMainEvent();
            event.setWhat("exit");
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void getUnreadNum() {
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (cellInfo == null) {
            mView.showError(mView.getMActivity().getString(R.string.user_no_exist));
            return;
        }
        addSubscrebe(mRetrofitHelper.unReadNum(cellInfo.getUser_id())
                .compose(RxUtil.<UnreadNumBean>rxSchedulerHelper())
                .compose(RxUtil.<UnreadNumBean>handleMyResult())
                .subscribe(new Action1<UnreadNumBean>() {
                    @Override
                    public void call(UnreadNumBean unreadNumBean) {
                        if (unreadNumBean.getCode() == 0) {
                            mView.showUnreadNum(unreadNumBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    public void jumpToSync() {
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (cellInfo != null) {
            mView.jumpTongBu(cellInfo.getIsNew());
        }
    }

    public void getFloorList() {
        if (!Utils.checkLossState(mLiteOrmHelper)) {
            return;
        }
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (cellInfo == null) {
            mView.showError(mView.getMActivity().getString(R.string.user_no_exist));
            return;
        }
        switch (Utils.isOutOfDate(cellInfo, mLiteOrmHelper)) {
            case 0:
                if (!"".equals(cellInfo.getRlcqx())) {
                    mView.showFloorList(cellInfo);
                } else {
                    mView.showError(App.getInstance().getResources().getString(R.string.no_floor_msg));
                }
                break;
            case 1://已过有效期
                mView.showError(App.getInstance().getResources().getString(R.string.tip_room_yxq_out));
                break;
            case 2://当日无权限
                mView.showError(App.getInstance().getResources().getString(R.string.tip_today_no_user));
                break;
            case 3:
                mView.showError(App.getInstance().getResources().getString(R.string.tip_no_use_time));
                break;
            case 4://时间未更新
                mView.showError(App.getInstance().getResources().getString(R.string.get_new_net_date));
                break;
            case 5://冻结
                mView.showError(App.getInstance().getResources().getString(R.string.user_frozen));
                break;
            case 6://已删除
                mView.showError(App.getInstance().getResources().getString(R.string.del_room));
                break;
            default:
                mView.showError(App.getInstance().getResources().getString(R.string.tip_xq_dongjie));
        }
    }

    public void getKeyPage() {
        if (!Utils.checkLossState(mLiteOrmHelper)) {
            return;
        }
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (cellInfo == null) {
            mView.showError(mView.getMActivity().getString(R.string.user_no_exist));
            return;
        }
        mView.showProgress();
        String xqid = cellInfo.getXiaoqu_id();
        String ldid = cellInfo.getUser_id();
        String menpai = cellInfo.getMenpai();
        addSubscrebe(mRetrofitHelper.getKeyPage(xqid, ldid, menpai)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.<KeyPageBean>rxSchedulerHelper())
                .compose(RxUtil.<KeyPageBean>handleMyResult())
                .subscribe(new Action1<KeyPageBean>() {
                    @Override
                    public void call(KeyPageBean keyPageBean) {
                        if (keyPageBean.getCode() == 0 && keyPageBean.getInfo() != null) {
                            String psw = keyPageBean.getInfo().getPasswd();
                            if (TextUtils.isEmpty(psw)) {
                                mView.showKeyPage("");
                            } else {
                                mView.showKeyPage(psw);
                            }
                        } else {
                            mView.showError(mView.getMActivity().getString(R.string.get_fail));
                        }
                        mView.hideProgress();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        KLog.e(throwable.getMessage());
                    }
                }));
    }

    public void setKeyPagePsw(String psw) {
        mView.showProgress();
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (cellInfo == null) {
            mView.hideProgress();
            mView.showError(mView.getMActivity().getString(R.string.user_no_exist));
            return;
        }
        String xqid = cellInfo.getXiaoqu_id();
        String ldid = cellInfo.getUser_id();
        String menpai = cellInfo.getMenpai();
        String fangTemp = cellInfo.getFangjian();
        String fangjian = fangTemp + psw;
        addSubscrebe(mRetrofitHelper.setKeyPage(xqid, ldid, menpai, fangjian)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.<SetKeyPagePswEntity>rxSchedulerHelper())
                .compose(RxUtil.<SetKeyPagePswEntity>handleMyResult())
                .subscribe(new Action1<SetKeyPagePswEntity>() {
                    @Override
                    public void call(SetKeyPagePswEntity setKeyPagePswEntity) {

                        mView.hideProgress();
                        if (!TextUtils.isEmpty(setKeyPagePswEntity.getMsg())) {
                            mView.showError(setKeyPagePswEntity.getMsg());
                        } else {
                            mView.showError(mView.getMActivity().getString(R.string.set_fail));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        KLog.e(throwable.getMessage());
                    }
                }));


    }

    public void getDoorVisitorPsw() {
        if (!Utils.checkLossState(mLiteOrmHelper)) {
            return;
        }
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        switch (Utils.isOutOfDate(cellInfo, mLiteOrmHelper)) {
            case 0:
                mView.gotoVisitorFragment();
                break;
            case 1://已过有效期
                mView.showError(App.getInstance().getResources().getString(R.string.tip_room_yxq_out));
                break;
            case 2://当日无权限
                mView.showError(App.getInstance().getResources().getString(R.string.tip_today_no_user));
                break;
            case 3:
                mView.showError(App.getInstance().getResources().getString(R.string.tip_no_use_time));
                break;
            case 4://时间未更新
                mView.showError(App.getInstance().getResources().getString(R.string.get_new_net_date));
                break;
            case 5://冻结
                mView.showError(App.getInstance().getResources().getString(R.string.user_frozen));
                break;
            case 6://已删除
                mView.showError(App.getInstance().getResources().getString(R.string.del_room));
                break;
            default:
                mView.showError(App.getInstance().getResources().getString(R.string.tip_xq_dongjie));
        }
    }

    public void visitorAll() {
        if (!Utils.checkLossState(mLiteOrmHelper)) {
            return;
        }
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        switch (Utils.isOutOfDate(cellInfo, mLiteOrmHelper)) {
            case 0:
                mView.goToVisitorAll();
                break;
            case 1://已过有效期
                mView.showError(App.getInstance().getResources().getString(R.string.tip_room_yxq_out));
                break;
            case 2://当日无权限
                mView.showError(App.getInstance().getResources().getString(R.string.tip_today_no_user));
                break;
            case 3:
                mView.showError(App.getInstance().getResources().getString(R.string.tip_no_use_time));
                break;
            case 4://时间未更新
                mView.showError(App.getInstance().getResources().getString(R.string.get_new_net_date));
                break;
            case 5://冻结
                mView.showError(App.getInstance().getResources().getString(R.string.user_frozen));
                break;
            case 6://已删除
                mView.showError(App.getInstance().getResources().getString(R.string.del_room));
                break;
            default:
                mView.showError(App.getInstance().getResources().getString(R.string.tip_xq_dongjie));
        }

    }

    public boolean isSupportCloud() {
        return Utils.isSupportCloud(mLiteOrmHelper);
    }

    public boolean isSupportBluetooth() {
        return Utils.isSupportBluetooth(mLiteOrmHelper);
    }

    public boolean isSupportQRCode() {
        return Utils.isSupportQRCode(mLiteOrmHelper)&&mSpUtilsHelper.isOpenFKEWM();
    }

    public boolean isSupportNewControl() {
        return Utils.isNewControl(mLiteOrmHelper);
    }

    public boolean isSupportKeyboard() {
        return Utils.isSupportKeyboard(mLiteOrmHelper)&&mSpUtilsHelper.isOpenFKMM();
    }

    public void visitorKeyboard() {
        if (!Utils.checkLossState(mLiteOrmHelper)) {
            return;
        }
        UserInfoBean.InfoBean.XiaoquInfoBean cellInfo = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        switch (Utils.isOutOfDate(cellInfo, mLiteOrmHelper)) {
            case 0:
                mView.goToVisitorKeyboard();
                break;
            case 1://已过有效期
                mView.showError(App.getInstance().getResources().getString(R.string.tip_room_yxq_out));
                break;
            case 2://当日无权限
                mView.showError(App.getInstance().getResources().getString(R.string.tip_today_no_user));
                break;
            case 3:
                mView.showError(App.getInstance().getResources().getString(R.string.tip_no_use_time));
                break;
            case 4://时间未更新
                mView.showError(App.getInstance().getResources().getString(R.string.get_new_net_date));
                break;
            case 5://冻结
                mView.showError(App.getInstance().getResources().getString(R.string.user_frozen));
                break;
            case 6://已删除
                mView.showError(App.getInstance().getResources().getString(R.string.del_room));
                break;
            default:
                mView.showError(App.getInstance().getResources().getString(R.string.tip_xq_dongjie));
        }
    }
}
