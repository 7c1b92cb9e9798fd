/*
 * Loads the discovery screen's Yzx device data for the current cell. getCloudyList shows the cell
 * name and door number as the title and checks the stored user code and the cell's yxq_end time.
 * It then fetches the user's device list and keeps only devices in the same xiaoqu and unit. When
 * at least one device matches, it calls getDoorPsw and getKeyPage to fetch a door password and a
 * stored key-page password for the view, and setKeyPagePsw saves a new key-page password and shows
 * it again. Requests run on the io scheduler, pass through RxUtil's transformers and report to the
 * DiscoveryContract view on the main thread, with errors logged by KLog.
 */
package com.norrano.elevator.presenter.auth;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.KeyPageBean;
import com.norrano.elevator.model.bean.main.RandomPswEntity;
import com.norrano.elevator.model.bean.main.SetKeyPagePswEntity;
import com.norrano.elevator.model.bean.main.YzxSheBeiEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.DiscoveryContract;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DiscorveryPresenter extends RxPresenter<DiscoveryContract.View> implements DiscoveryContract.Presenter {
    /**
     * The LiteOrm and SharedPreferences helpers are used together through
     * Utils.getCurrentCellInfo; LiteOrm also supplies the stored UserInfoBean list read in
     * getCloudyList.
     */
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private RetrofitHelper mRetrofitHelper;
    private Gson mGson;

    @Inject
    public DiscorveryPresenter(LiteOrmHelper liteOrmHelper, SpUtilsHelper spUtilsHelper,
                               RetrofitHelper retrofitHelper, Gson gson) {
        mLiteOrmHelper = liteOrmHelper;
        mSpUtilsHelper = spUtilsHelper;
        mRetrofitHelper = retrofitHelper;
        mGson = gson;
    }

    /**
     * 获得云智像设备的列表
     */
    @Override
    public void getCloudyList() {
        // A missing cell reports user_no_exist here. cellId and doorNum are final because the
        // device callback reads them later.
        final UserInfoBean.InfoBean.XiaoquInfoBean cell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (cell == null) {
            mView.showError(mView.getContent().getString(R.string.user_no_exist));
            return;
        }
        final String cellId = cell.getXiaoqu_id();
        final String doorNum = cell.getMenpai();
        mView.showTitle(cell.getXiaoqu_name() + "\n" + doorNum);
        // Expects at least one stored UserInfoBean, since get(0) on an empty list throws
        // IndexOutOfBoundsException. Only code 0 reaches the network; code 4 shows please_loss and
        // hides the devices, and 1 or any other code leaves the view unchanged.
        List<UserInfoBean> userInfoBean = mLiteOrmHelper.getUserInfo();
        int code = userInfoBean.get(0).getCode();
        switch (code) {
            case 0:
                String yxq_end = cell.getYxq_end();
                // The current time and the cell's yxq_end are parsed with the same minute-level
                // pattern, so seconds are ignored. Devices are fetched only while now is strictly
                // before the end, so equal times are treated as past the end.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String toDay = TimeUtils.getNowString(simpleDateFormat);

                long toDayMillis = TimeUtils.string2Millis(toDay, simpleDateFormat);
                long endMillis = TimeUtils.string2Millis(yxq_end, simpleDateFormat);
                if (toDayMillis < endMillis) {
                    addSubscrebe(mRetrofitHelper.getYzxShebeiList(cell.getUser_id())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(RxUtil.rxSchedulerHelper())
                            .compose(RxUtil.handleMyResult())
                            .subscribe(new Action1<YzxSheBeiEntity>() {
                                @Override
                                public void call(YzxSheBeiEntity response) {
                                    // The subscriber receives a YzxSheBeiEntity directly, so only
                                    // its code and info are checked. showCloudy(true) is set
                                    // before filtering and may be reset below.
                                    if (response.getCode() == 0 && response.getInfo() != null) {
                                        mView.showCloudy(true);
                                        List<YzxSheBeiEntity.InfoBean> list = new ArrayList<>();
                                        List<YzxSheBeiEntity.InfoBean> yzxList = response.getInfo();
                                        StringBuffer unitBuffer = new StringBuffer();
                                        String unit;
                                        // The unit is the door number without its last
                                        // dash-separated part: "3-2-501" splits into
                                        // ["3","2","501"], the loop appends "3-" and "2-", and
                                        // trimming the final dash gives "3-2". "501" has no dash,
                                        // and "3-" splits into a single element, so both give an
                                        // empty unit.
                                        if (doorNum.contains("-") && doorNum.split("-").length >= 2 ){
                                            String[] temps = doorNum.split("-");
                                            for (int i = 0; i < temps.length - 1; i++) {
                                                unitBuffer.append(temps[i]).append("-");
                                            }
                                        }
                                        if (!TextUtils.isEmpty(unitBuffer.toString())) {
                                            unit = unitBuffer.toString().substring(0, unitBuffer.length() - 1);
                                        } else {
                                            unit = "";
                                        }
                                        for (YzxSheBeiEntity.InfoBean bean : yzxList) {
                                            // A device is kept only when both its xiaoqu id and
                                            // its unit match exactly; an empty unit therefore
                                            // matches only devices whose unit is also the empty
                                            // string.
                                            if (cellId.equals(bean.getXiaoqu_id()) && unit.equals(bean.getUnit())) {
                                                list.add(bean);
                                            }
                                        }
                                        if (list.isEmpty()) {
                                            mView.showCloudy(false);
                                        } else {
                                            mView.showCloudy(true);
                                            mView.setYzxData(list);

                                            // The two password lookups start only when some device
                                            // matches. They run independently, and each looks up
                                            // the current cell again.
                                            getDoorPsw();
                                            getKeyPage();
                                        }
                                    } else {
                                        mView.showCloudy(false);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Any error hides the device area and is only logged.
                                    mView.showCloudy(false);
                                    KLog.e(throwable.getMessage());
                                }
                            }));

                } else {
                    mView.showCloudy(false);
                }
                break;
            case 1:
                break;
            case 4:
                mView.showError(mView.getContent().getString(R.string.please_loss));
                mView.showCloudy(false);
                break;
            default:
                break;
        }
    }

    /**
     * 获得动态密码
     */
    @Override
    public void getDoorPsw() {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (cell == null) {
            return;
        }
        String cell_id = cell.getXiaoqu_id();
        String user_id = cell.getUser_id();
        // The full door number is sent as unit, not the trimmed unit that getCloudyList derives.
        // type and addr are empty, and create is passed for both of the last two arguments.
        String unit = cell.getMenpai();
        String type = "";
        String addr = "";
        String create = "1";

        addSubscrebe(mRetrofitHelper.getRandomPsw(cell_id, user_id, unit, type, addr, create, create)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<RandomPswEntity>() {
                    @Override
                    public void call(RandomPswEntity resultBaseEntity) {
                        // Only code 0 with info updates the shown password; other codes and errors
                        // leave the shown value unchanged.
                        if (resultBaseEntity.getCode() == 0 && resultBaseEntity.getInfo() != null) {
                            mView.showDoorPsw(String.valueOf(resultBaseEntity.getInfo().getPasswd()));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        KLog.e(throwable.getMessage());
                    }
                }));
    }

    /**
     * 获得保存在服务器端的密码
     */
    @Override
    public void getKeyPage() {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (cell == null) {
            return;
        }

        String cellId = cell.getXiaoqu_id();
        String userId = cell.getUser_id();
        final String doorNum = cell.getMenpai();
        addSubscrebe(mRetrofitHelper.getKeyPage(cellId, userId, doorNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<KeyPageBean>() {
                    @Override
                    public void call(KeyPageBean response) {
                        // An exactly empty passwd, a non-zero code or missing info all show the
                        // click_set text instead; a null passwd is passed through unchanged.
                        String noPsw = mView.getContent().getString(R.string.click_set);
                        if (response.getCode() == 0 && response.getInfo() != null) {
                            String passwd = response.getInfo().getPasswd();
                            if ("".equals(passwd)) {
                                passwd = noPsw;
                            }
                            mView.showKeyPage(passwd, doorNum);
                        } else {
                            mView.showKeyPage(noPsw, doorNum);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        KLog.e(throwable.getMessage());
                    }
                }));
    }

    /**
     * 设置保存在服务器端的密码
     *
     * @param pPwd:密码
     */
    @Override
    public void setKeyPagePsw(String pPwd) {
        // Progress is shown before the cell lookup, so the null-cell branch has to hide it itself.
        mView.showProgress();

        UserInfoBean.InfoBean.XiaoquInfoBean cell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (cell == null) {
            mView.hideProgress();
            return;
        }
        String cellId = cell.getXiaoqu_id();
        String userId = cell.getUser_id();
        final String doorNum = cell.getMenpai();
        final String fangjian = cell.getFangjian();
        // The value sent is fangjian followed by pPwd: fangjian "501" and pPwd "1234" send
        // "5011234". The same joined string is what the view shows on success.
        addSubscrebe(mRetrofitHelper.setKeyPage(cellId, userId, doorNum, fangjian + pPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleMyResult())
                .subscribe(new Action1<SetKeyPagePswEntity>() {
                    @Override
                    public void call(SetKeyPagePswEntity response) {
                        mView.hideProgress();
                        // Code 0 shows the new value; the server message is shown for every code.
                        if (response.getCode() == 0) {
                            mView.showKeyPage(fangjian + pPwd, doorNum);
                        }
                        mView.showError(response.getMsg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        KLog.e(throwable.getMessage());
                    }
                }));
    }

}
