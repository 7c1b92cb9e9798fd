/*
 * Syncs resident access data from the cached member list to one selected control device over UDP,
 * and reports finished syncs back to the server. Builder methods such as getDelUserCard,
 * getTongBuUserCard, getCheckUserCard and getSyncFaceData fill shared lists for the device chosen
 * with setCurrentControl. The view then picks an operation with setNewControlType and calls
 * sendSearchDev. The device's replies arrive at udnMsgEvent: the search reply runs
 * sendMsgNewControl, and later replies advance a shared counter and store what succeeded through
 * SpUtilsHelper, which postSyncState uploads and clears. RxJava 2 drives the paced UDP sends, and
 * RxJava 1 drives the Retrofit calls and file downloads.
 */
package com.norrano.elevator.presenter.my;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.BaseEntity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.my.NewControlDevEntity;
import com.norrano.elevator.model.bean.my.SyncDataEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.my.NewControlSyncContract;
import com.norrano.elevator.util.FileUtils;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.alroza.newcontrol.common.DoorType;
import com.alroza.newcontrol.common.FaceMode;
import com.alroza.newcontrol.entity.MsgEvent;
import com.alroza.newcontrol.entity.UserCard;
import com.alroza.newcontrol.udp.UdpHelp;
import com.alroza.newcontrol.udp.UdpSendUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * State lives in instance fields shared by the builders, the send streams and udnMsgEvent, so only
 * one sync operation can run at a time. Every send path resets mCurrentTrans, mAllTrans and
 * isTransing, so starting another operation would reset them under the running one.
 */
public class NewControlSyncPresenter extends RxPresenter<NewControlSyncContract.View>
        implements NewControlSyncContract.Presenter {

    /**
     * Device chosen by setCurrentControl. Most builders, send paths and reply handlers read it
     * without a null check, so it has to be set before any of them run. Its type picks the
     * DoorType: 1 is BIG, 2 is AREA, 3 is LOU, and anything else is UNIT.
     */
    private NewControlDevEntity mCurrentNewControl;
    private UdpHelp udpHelp;
    /**
     * True while one paced item has been sent and its reply is still pending. Each send stream
     * sets it when it emits an item, and udnMsgEvent clears it when it advances mCurrentTrans. The
     * retry predicates read it to decide whether to keep polling.
     */
    private boolean isTransing = false;
    /**
     * Holds whichever paced send stream started last: face sync, card deletion, card change or
     * face deletion. A new stream overwrites the reference; udnMsgEvent, isAllSucc and finish
     * dispose it.
     */
    private Disposable userDisposable;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    private RetrofitHelper mRetrofitHelper;
    private Gson mGson;
    /**
     * These three hold the upload streams started by postUserCardState and postFaceState. finish
     * disposes them along with userDisposable.
     */
    private Disposable disposableCard;
    private Disposable disposableFace;
    private Disposable disposableRoom;

    /**
     * Stores the injected helpers, takes the UdpHelp instance, fixes its receive port and the
     * REPLACE face mode, and creates the face-sync lists up front. Because the lists exist from
     * the start, later clear() and size() calls on them never meet null.
     */
    @Inject
    public NewControlSyncPresenter(RetrofitHelper mRetrofitHelper, LiteOrmHelper mLiteOrmHelper, Gson mGson,
                                   SpUtilsHelper mSpUtilsHelper) {
        this.mLiteOrmHelper = mLiteOrmHelper;
        this.mSpUtilsHelper = mSpUtilsHelper;
        this.mRetrofitHelper = mRetrofitHelper;
        this.mGson = mGson;
        udpHelp = UdpHelp.getInstance(App.getInstance().getApplicationContext());
        udpHelp.setReceiverPort(51012);
        udpHelp.setSendModel(FaceMode.REPLACE);
        mSyncDataBlue = new ArrayList<>();
        mSyncDataFace = new ArrayList<>();
        mSyncDataFinger = new ArrayList<>();
        mSyncDataFaceNeedSync = new ArrayList<>();
        mDelFaceNeedSync = new ArrayList<>();
    }

    /**
     * Copies the current cell's control and face edition strings into UdpHelp. A blank edition
     * leaves the helper's existing value alone, and with no current cell nothing changes. The
     * helper is fetched again only if the field is null.
     */
    public void setVersion() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCell != null) {
            if (udpHelp == null) {
                udpHelp = UdpHelp.getInstance(App.getInstance().getApplicationContext());
            }
            if (!TextUtils.isEmpty(currentCell.getControlEdition())) {
                udpHelp.setControlVersion(currentCell.getControlEdition());
            }
            if (!TextUtils.isEmpty(currentCell.getFaceEdition())) {
                udpHelp.setFaceVersion(currentCell.getFaceEdition());
            }
        }
    }

    /**
     * Returns the cached member list only when it belongs to the current cell. Only the first
     * cached record is read, and its first member's xiaoqu id must equal the current cell's. A
     * missing cache, a missing cell, an empty member list or a different cell all give null, which
     * callers treat as no user.
     */
    private List<EelevatorMemeberBean.ResultBean.InfoBean> getCurrentCellElevatorInfo() {
        List<EelevatorMemeberBean> elevatorInfo = mLiteOrmHelper.getElevatorInfo();
        UserInfoBean.InfoBean.XiaoquInfoBean currentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (elevatorInfo != null && elevatorInfo.size() > 0) {
            if (currentCell != null && elevatorInfo.get(0).getResult().getInfo().size() > 0
                    && elevatorInfo.get(0).getResult().getInfo().get(0).getXiaoqu_info().getXiaoqu_id().equals(currentCell.getXiaoqu_id())) {
                return elevatorInfo.get(0).getResult().getInfo();
            }
        }
        return null;
    }

    /**
     * Three parallel lists, filled by getDelUserCard and read at index mCurrentTrans during card
     * deletion: the newid, then "user_id:menpai", then the recycle number. They must keep the same
     * length and order, because the send stream and the ORDER_DEL_CARD reply index all three with
     * one counter.
     */
    private List<String> mCardIdList;
    private List<String> mUSerIdList;
    private List<Integer> mRecycleIdList;

    /**
     * Collects users to delete from the current device. A user qualifies with user_state 3 and a
     * newid, is not kakou, and has a checked device entry (is_check not 0) with the current mac
     * id. Each matching device entry adds one record, so a user listed twice for that mac is
     * queued twice. Returns true when at least one was found; with no member list it shows an
     * error and returns false.
     */
    public boolean getDelUserCard() {
        List<EelevatorMemeberBean.ResultBean.InfoBean> listMemeber = getCurrentCellElevatorInfo();
        if (listMemeber == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return false;
        }
        mCardIdList = new ArrayList<>();
        mUSerIdList = new ArrayList<>();
        mRecycleIdList = new ArrayList<>();

        //不是多房间的下发删除数据
        if (!getIsMoreRoom() || getIsMoreRoom() && mCurrentNewControl.getType() == 0) {
            for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : listMemeber) {
                if (infoBean.getIs_kakou() == 1) {
                    continue;
                }
                EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoqu_infosEntity = infoBean.getXiaoqu_info();
                if (xiaoqu_infosEntity.getUser_state() == 3 && !TextUtils.isEmpty(xiaoqu_infosEntity.getNewid())
                        && xiaoqu_infosEntity.getDeviceList() != null) {
                    List<NewControlDevEntity> deviceList = xiaoqu_infosEntity.getDeviceList();
                    for (NewControlDevEntity devEntity : deviceList) {
                        if (devEntity.getIs_check() == 0) {
                            continue;
                        }
                        if (devEntity.getDt_mac_id().equals(mCurrentNewControl.getDt_mac_id())) {
                            String newid = xiaoqu_infosEntity.getNewid();
                            String user_id = xiaoqu_infosEntity.getUser_id();
                            String menpai = xiaoqu_infosEntity.getMenpai();
                            int recycleNum = xiaoqu_infosEntity.getRecycleNum();
                            mCardIdList.add(newid);
                            mUSerIdList.add(user_id + ":" + menpai);
                            mRecycleIdList.add(recycleNum);
                        }
                    }
                }
            }
        }
        mView.hideProgress();
        return mCardIdList.size() > 0;
    }

    /**
     * 获取对应的小区下面的用户数据
     */
    private List<UserCard> mCardInfoList;

    /**
     * Fills mCardInfoList, which the send and reply paths share, with every member of the current
     * cell except IC-card and kakou members, whatever their sync state. Each card carries the
     * current device's mac id, the cell's shanqu, and one Data entry per checkData record. It is
     * called directly and by isAllSucc after a face sync. Returns true when at least one card with
     * a nonzero newid was built.
     */
    public boolean getTongBuUserCard() {
        List<EelevatorMemeberBean.ResultBean.InfoBean> listMemeber = getCurrentCellElevatorInfo();
        UserInfoBean.InfoBean.XiaoquInfoBean currentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

        if (listMemeber == null || currentCell == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return false;
        }
        mView.showProgress(mView.getMContext().getString(R.string.check_data_ing));
        mCardInfoList = new ArrayList<>();
        for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : listMemeber) {
            //判断是否是IC卡用户(排除IC卡用户)
            if (infoBean.isHaveICCard()) continue;
            if (infoBean.getIs_kakou() == 1) continue;
            EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoqu_infosEntity = infoBean.getXiaoqu_info();
            UserCard userCard = new UserCard();
            // Blank ids become 0. Non-blank text must be numeric, because Integer.parseInt throws
            // NumberFormatException otherwise and the loop has no catch. A newid of 0 drops the
            // card further down.
            int userId = TextUtils.isEmpty(xiaoqu_infosEntity.getUser_id()) ? 0 : Integer.parseInt(xiaoqu_infosEntity.getUser_id());
            int xqid = TextUtils.isEmpty(xiaoqu_infosEntity.getXiaoqu_id()) ? 0 : Integer.parseInt(xiaoqu_infosEntity.getXiaoqu_id());
            int newid = TextUtils.isEmpty(xiaoqu_infosEntity.getNewid()) ? 0 : Integer.parseInt(xiaoqu_infosEntity.getNewid());
            int dt_mac_id = TextUtils.isEmpty(mCurrentNewControl.getDt_mac_id()) ? 0 : Integer.parseInt(mCurrentNewControl.getDt_mac_id());
            userCard.setUser_id(userId);
            userCard.setUser_state(xiaoqu_infosEntity.getUser_state());
            userCard.setMenpai(xiaoqu_infosEntity.getMenpai());
            userCard.setXqid(xqid);
            userCard.setNewid(newid);
            userCard.setUser_name(infoBean.getTrue_name());
            userCard.setDt_mac_id(dt_mac_id);
            userCard.setChargeTag(xiaoqu_infosEntity.getChargeTag()); //是否扣费
            userCard.setRepair_time(xiaoqu_infosEntity.getRepair_time()); //编号
            // Download_time takes the recycle number, the same value getDelUserCard stores for
            // deletions.
            userCard.setDownload_time(xiaoqu_infosEntity.getRecycleNum()); //编号
            userCard.setFirstShanQu(currentCell.getShanqu());
            userCard.setIsDisabled(xiaoqu_infosEntity.getIsDisabled());

            //获取下级数据
            ArrayList<UserCard.Data> datas = new ArrayList<>();
            List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CheckData> checkDataList = xiaoqu_infosEntity.getCheckData();
            if (checkDataList != null) {
                for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CheckData checkData : checkDataList) {
                    UserCard.Data data = getUserCardByMemeber(checkData);
                    datas.add(data);
                }
            }
            userCard.setData(datas);
            if (userCard.getNewid() != 0) {
                mCardInfoList.add(userCard);
            }
        }
        mView.hideProgress();
        return mCardInfoList.size() > 0;
    }

    /**
     * 获取对用小区同步未同步的用户数据
     */
    private List<Integer> errorIndex;

    /**
     * Works like getTongBuUserCard, but keeps only members whose entry for the current device has
     * is_check 3 and whose card_state is not "5". Unlike getTongBuUserCard, it does not skip
     * IC-card members. The errorIndex values that replies report are positions in the list built
     * here.
     */
    public boolean getCheckUserCard() {
        List<EelevatorMemeberBean.ResultBean.InfoBean> listMemeber = getCurrentCellElevatorInfo();
        UserInfoBean.InfoBean.XiaoquInfoBean currentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

        if (listMemeber == null || currentCell == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return false;
        }
        mView.showProgress(mView.getMContext().getString(R.string.check_data_ing));
        mCardInfoList = new ArrayList<>();
        for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : listMemeber) {
            if (infoBean.getIs_kakou() == 1) continue;
            EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoqu_infosEntity = infoBean.getXiaoqu_info();
            // -1 means the member has no entry for this device, so it can never pass the is_check
            // 3 test. If the mac appears several times, the last entry wins.
            int is_check = -1;
            if (xiaoqu_infosEntity.getDeviceList() != null) {
                List<NewControlDevEntity> deviceList = xiaoqu_infosEntity.getDeviceList();
                for (NewControlDevEntity devEntity : deviceList) {
                    if (devEntity.getDt_mac_id().equals(mCurrentNewControl.getDt_mac_id())) {
                        is_check = devEntity.getIs_check();
                    }
                }
            }
            if (is_check == 3 && !"5".equals(xiaoqu_infosEntity.getCard_state())) {
                int userId = TextUtils.isEmpty(xiaoqu_infosEntity.getUser_id()) ? 0 : Integer.parseInt(xiaoqu_infosEntity.getUser_id());
                int xqid = TextUtils.isEmpty(xiaoqu_infosEntity.getXiaoqu_id()) ? 0 : Integer.parseInt(xiaoqu_infosEntity.getXiaoqu_id());
                int newid = TextUtils.isEmpty(xiaoqu_infosEntity.getNewid()) ? 0 : Integer.parseInt(xiaoqu_infosEntity.getNewid());
                int dt_mac_id = TextUtils.isEmpty(mCurrentNewControl.getDt_mac_id()) ? 0 : Integer.parseInt(mCurrentNewControl.getDt_mac_id());
                UserCard userCard = new UserCard();
                userCard.setUser_id(userId);
                userCard.setUser_state(xiaoqu_infosEntity.getUser_state());
                userCard.setXqid(xqid);
                userCard.setMenpai(xiaoqu_infosEntity.getMenpai());
                userCard.setNewid(newid);
                userCard.setUser_name(infoBean.getTrue_name());
                userCard.setDt_mac_id(dt_mac_id);
                userCard.setChargeTag(xiaoqu_infosEntity.getChargeTag()); //是否扣费
                userCard.setRepair_time(xiaoqu_infosEntity.getRepair_time()); //编号
                userCard.setDownload_time(xiaoqu_infosEntity.getRecycleNum()); //编号
                userCard.setFirstShanQu(currentCell.getShanqu());
                userCard.setIsDisabled(xiaoqu_infosEntity.getIsDisabled());

                //获取下级数据
                ArrayList<UserCard.Data> datas = new ArrayList<>();
                List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CheckData> checkDataList = xiaoqu_infosEntity.getCheckData();
                if (checkDataList != null) {
                    for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CheckData checkData : checkDataList) {
                        UserCard.Data data = getUserCardByMemeber(checkData);
                        datas.add(data);
                    }
                }
                userCard.setData(datas);
                if (userCard.getNewid() != 0) {
                    mCardInfoList.add(userCard);
                }
            }
        }
        KLog.e("getTongBuUserCard  mCardInfoList = " + mCardInfoList);
        mView.hideProgress();
        return mCardInfoList.size() > 0;
    }

    /**
     * Reads only the first member of the current cell. Returns true when that member's user_state
     * is 3, the same state getDelUserCard uses to pick deletions.
     */
    public boolean getIsDelState() {
        List<EelevatorMemeberBean.ResultBean.InfoBean> listMemeber = getCurrentCellElevatorInfo();
        if (listMemeber == null || listMemeber.isEmpty()) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return false;
        }
        EelevatorMemeberBean.ResultBean.InfoBean infoBean = listMemeber.get(0);
        int user_state = infoBean.getXiaoqu_info().getUser_state();
        return user_state == 3;
    }

    /**
     * 转换数据
     *
     * @return
     */
    private UserCard.Data getUserCardByMemeber(EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.CheckData checkData) {
        // Converts one checkData record into a UserCard.Data, turning blank numeric strings into
        // 0. The zd_lcqx text is split on "#" into exactly two parts, then the second part on one
        // space. For "a#3 5", out becomes "3" and in becomes "5"; "a#7" sets only in, to "7". Any
        // other shape sets both to empty. Area comes from the current device when one is set.
        int call_method = TextUtils.isEmpty(checkData.getCall_method()) ? 0 : Integer.parseInt(checkData.getCall_method());
        int dtid = TextUtils.isEmpty(checkData.getDtid()) ? 0 : Integer.parseInt(checkData.getDtid());
        int is_vip = TextUtils.isEmpty(checkData.getIs_vip()) ? 0 : Integer.parseInt(checkData.getIs_vip());
        int isCharge = TextUtils.isEmpty(checkData.getIsCharge()) ? 0 : Integer.parseInt(checkData.getIsCharge());
        UserCard.Data data = new UserCard.Data();
        data.setNO(checkData.getNO());
        data.setCall_method(call_method);
        data.setDtid(dtid);
        data.setIs_vip(is_vip);
        data.setIsCharge(isCharge);
        data.setLcqx(checkData.getLcqx());
        data.setRlcqx(checkData.getRlcqx());
        data.setMenpai(checkData.getMenpai());
        data.setTime_end(checkData.getTime_end());
        data.setTime_start(checkData.getTime_start());
        data.setYxq_end(checkData.getYxq_end());
        data.setYxq_start(checkData.getYxq_start());
        data.setYxq_week(checkData.getYxq_week());
        if (TextUtils.isEmpty(checkData.getZd_lcqx())) {
            data.setZd_lcqx_in("");
            data.setZd_lcqx_out("");
        } else {
            String[] zd_lcqx = checkData.getZd_lcqx().split("#");
            if (zd_lcqx.length != 2) {
                data.setZd_lcqx_in("");
                data.setZd_lcqx_out("");
            } else {
                String[] inout = zd_lcqx[1].split(" ");
                if (inout.length == 1) {
                    data.setZd_lcqx_in(inout[0]);
                } else if (inout.length == 2) {
                    data.setZd_lcqx_out(inout[0]);
                    data.setZd_lcqx_in(inout[1]);
                } else {
                    data.setZd_lcqx_in("");
                    data.setZd_lcqx_out("");
                }
            }
        }
        data.setRoom_mian(checkData.getRoom_mian());
        if (mCurrentNewControl != null) {
            data.setArea(mCurrentNewControl.getAreaid());
        }
        return data;
    }

    /**
     * Starts the UDP client and sends only the search request. The "ORDER_Search" reply in
     * udnMsgEvent then calls sendMsgNewControl, so the builder lists and mType must already be
     * ready when this is called.
     */
    public void sendSearchDev(String ip, String port, String gateWay) {
        udpHelp.startClient();
        mView.showProgress(mView.getMContext().getString(R.string.connecting));
        udpHelp.newControlSearchDev(ip, port, gateWay);
    }

    private String mType;

    /**
     * Selects the branch sendMsgNewControl runs; the values are the same order codes udnMsgEvent
     * receives. It must be set before the search reply arrives, because switching on a null String
     * throws NullPointerException.
     */
    public void setNewControlType(String type) {
        this.mType = type;
    }

    /**
     * Handles every reply from the device, keyed by its code. For the paced streams (face sync,
     * card deletion, face deletion, card change), a reply increments mCurrentTrans and clears
     * isTransing, which lets the next poll send the next item. The bulk card send is answered in
     * three steps, and the last step stores the sent cards for postUserCardState.
     */
    public void udnMsgEvent(MsgEvent event) {
        String code = event.getCode();
        switch (code) {
            case "ORDER_Search":
                mView.showError(mView.getMContext().getString(R.string.connect_succ));
                sendMsgNewControl();
                break;

            /***********下发删除用户信息************/
            case "ORDER_DEL_CARD":
                // The bound check stops a late or extra reply from reading past the lists. Each
                // confirmed deletion stores "user_id:menpai:dt_id:dt_mac_id:isMore" for
                // postDelUserCardState, which splits it on colons. For example, "12:3-5:7:88:1"
                // gives five fields, and the fifth goes out as its repairTime argument. isMore is
                // 1 only for device types 1 and 2.
                if (mCurrentTrans < mCardIdList.size()) {
                    int isMore = 0;
                    if (mCurrentNewControl.getType() == 1 || mCurrentNewControl.getType() == 2) {
                        isMore = 1;
                    }
                    mSpUtilsHelper.saveDelUserCardId(mUSerIdList.get(mCurrentTrans) + ":" + mCurrentNewControl.getDt_id() + ":"
                            + mCurrentNewControl.getDt_mac_id() + ":" + isMore);

                    // The last index closes the progress dialog. The counter is still incremented
                    // below, so it reaches mAllTrans.
                    if (mCurrentTrans == mCardIdList.size() - 1) {
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.del_succ));
                    }

                }
                mCurrentTrans++;
                isTransing = false;
                break;

            /***********下发新增或修改用户信息************/
            case "ORDER_SendUserCardDataOne":
                // Each bulk send starts a fresh errorIndex of positions in mCardInfoList. Only the
                // first failing user's name is shown, and the catch covers an index outside the
                // list.
                errorIndex = new ArrayList<>();
                if (event.getErrorIndex() != null && !event.getErrorIndex().isEmpty()) {
                    errorIndex.addAll(event.getErrorIndex());
                    try {
                        String userName = mCardInfoList.get(event.getErrorIndex().get(0)).getUser_name();
                        mView.showMyTips("'" + userName + "'，" + mView.getMContext().getString(R.string.user_data_error));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //1.发送新增用户  2.接收用户下发状态  3.等待接收设备反馈的处理结果
                if (event.isSuccess()) {
                    mView.showProgress(mView.getMContext().getString(R.string.send_user_info_ing));
                } else {
                    mView.hideProgress();
                    mView.showError(event.getMsg());
                }
                break;

            case "ORDER_SendUserCardDataTwo":
                // Later failures are added only if step one created errorIndex; otherwise they are
                // ignored.
                if (event.getErrorIndex() != null && errorIndex != null && !event.getErrorIndex().isEmpty()) {
                    errorIndex.addAll(event.getErrorIndex());
                    try {
                        String userName = mCardInfoList.get(event.getErrorIndex().get(0)).getUser_name();
                        mView.showMyTips("'" + userName + "'，" + mView.getMContext().getString(R.string.user_data_error));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case "ORDER_SendUserCardDataThree":
                // Stores the outcome per card. With three cards and errorIndex [1], cards 0 and 2
                // are saved as downloaded to this unit and card 1 is not. Cards with user_state 4
                // are also queued as "user_id:menpai:dt_id:dt_mac_id" room deletions for
                // postUserCardState. With no errors, every card is stored.
                mView.showError(mView.getMContext().getString(R.string.send_user_data_succ));
                mView.hideProgress();
                if (errorIndex != null && !errorIndex.isEmpty()) {
                    for (int i = 0; i < mCardInfoList.size(); i++) {
                        int isError = 0;
                        for (Integer index : errorIndex) {
                            if (i == index) {
                                isError = 1;
                            }
                        }
                        if (isError == 0) {
                            UserCard userCard = mCardInfoList.get(i);
                            mSpUtilsHelper.saveCardUnit(mCurrentNewControl.getDt_id());
                            mSpUtilsHelper.saveDownUserCardId(mCurrentNewControl.getDt_id(),
                                    userCard.getDt_mac_id() + "", userCard.getNewid() + "");
                            if (userCard.getUser_state() == 4) {
                                String roomNum = userCard.getUser_id() + ":" + userCard.getMenpai() + ":" + mCurrentNewControl.getDt_id() + ":" + userCard.getDt_mac_id();
                                mSpUtilsHelper.saveDelUserRoomId(roomNum);
                            }
                        }
                    }
                } else {
                    for (UserCard userCard : mCardInfoList) {
                        mSpUtilsHelper.saveCardUnit(mCurrentNewControl.getDt_id());
                        mSpUtilsHelper.saveDownUserCardId(mCurrentNewControl.getDt_id(),
                                userCard.getDt_mac_id() + "", userCard.getNewid() + "");
                        if (userCard.getUser_state() == 4) {
                            String roomNum = userCard.getUser_id() + ":" + userCard.getMenpai() + ":" + mCurrentNewControl.getDt_id() + ":" + userCard.getDt_mac_id();
                            mSpUtilsHelper.saveDelUserRoomId(roomNum);
                        }
                    }
                }
                // Clearing the list ends this send; another send needs a builder method to run
                // first.
                mCardInfoList = null;

                break;

            /******************发送图片数据*****************/
            case "ORDER_FACE_CODE_MODEL":
                // Success and failure both move on to the next face, so one bad face does not stop
                // the run. Only success stores the mac id and card id for postFaceState. isAllSucc
                // then checks whether the whole face list is done.
                if (event.isSuccess()) {
                    mCurrentTrans++;
                    isTransing = false;
                    mSpUtilsHelper.setSyncFaceDtId(mCurrentNewControl.getDt_mac_id());
                    mSpUtilsHelper.setSyncFaceStateId(mCurrentNewControl.getDt_mac_id(), mCurrentUser.getCard_id());
                    isAllSucc();
                } else {
                    mCurrentTrans++;
                    isTransing = false;
                    isAllSucc();
                    mView.showMyTips(mCurrentUser.getUser_name() + mView.getMContext().getString(R.string.create_mode_fail));
                }
                break;

            case "ORDER_FACE_CODE":
                if (event.isSuccess()) {
                    mView.showProgress(mView.getMContext().getString(R.string.device_online_send_data));
                } else {
                    mView.showError(mView.getMContext().getString(R.string.transfer_fail));
                }
                break;

            // This reply and ORDER_FACE_CODE_ID_REP below still count the face as handled so the
            // run moves on; they only show a tip with the user's name.
            case "ORDER_FACE_CODE_NO_MODEL":
                mCurrentTrans++;
                isTransing = false;
                isAllSucc();
                mView.showMyTips(mCurrentUser.getUser_name() + mView.getMContext().getString(R.string.face_exist));
                break;

            case "ORDER_FACE_CODE_ID_REP":
                mCurrentTrans++;
                isTransing = false;
                isAllSucc();
                mView.showMyTips(mCurrentUser.getUser_name() + mView.getMContext().getString(R.string.user_id_repet));
                break;

            // Reports progress for a face sent in several packages. With currentPackageNum 2 of 5
            // the dialog shows 3 of 5; once the current number reaches the total, nothing is
            // shown. A failed package does not advance mCurrentTrans.
            case "ORDER_FACE_CODE_SYNC":
                if (event.isSuccess()) {
                    int currentPackageNum = event.getCurrentPackageNum();
                    int allPackageNum = event.getAllPackageNum();
                    if (currentPackageNum < allPackageNum) {
                        mView.showProgress(mView.getMContext().getString(R.string.tans_data_index,
                                currentPackageNum + 1 + "", allPackageNum + ""));
                    }
                } else {
                    if (!TextUtils.isEmpty(event.getMsg())) {
                        mView.showMyTips(event.getMsg() + mView.getMContext().getString(R.string.re_sync_face));
                    }
                    mView.hideProgress();
                }
                break;

            // Unlike face sync, finishing the deletions does not chain into a card send. Only the
            // face held in mCurrentUser, the last one sent, is stored for the deletion upload in
            // postFaceState.
            case "ORDER_FACE_CODE_DEL":
                mCurrentTrans++;
                isTransing = false;

                if (mCurrentTrans >= mAllTrans) {
                    mView.showError(mView.getMContext().getString(R.string.all_succ));
                    if (userDisposable != null) {
                        userDisposable.dispose();
                    }
                    mCurrentTrans = 0;
                    mAllTrans = 0;

                    if (mCurrentUser != null) {
                        mSpUtilsHelper.setDelSyncFaceDtId(mCurrentNewControl.getDt_mac_id());
                        mSpUtilsHelper.setDelSyncFaceStateId(mCurrentNewControl.getDt_mac_id(), mCurrentUser.getCard_id());
                    }

                    mCardInfoList = null;
                    mView.hideProgress();
                }

                break;

            // A failed change leaves mCurrentTrans and isTransing unchanged, so the paced stream
            // keeps polling without sending until its retries run out. On completion every card in
            // mCardInfoList is stored, with no errorIndex filtering.
            case "ORDER_UserCardRecharge":
                //下发修改
                if (event.isSuccess()) {
                    mCurrentTrans++;
                    isTransing = false;
                    if (mCurrentTrans >= mAllTrans) {
                        mView.showError(mView.getMContext().getString(R.string.all_succ));
                        if (userDisposable != null) {
                            userDisposable.dispose();
                        }
                        mCurrentTrans = 0;
                        mAllTrans = 0;
                        for (UserCard userCard : mCardInfoList) {
                            mSpUtilsHelper.saveCardUnit(mCurrentNewControl.getDt_id());
                            mSpUtilsHelper.saveDownUserCardId(mCurrentNewControl.getDt_id(),
                                    userCard.getDt_mac_id() + "", userCard.getNewid() + "");
                            if (userCard.getUser_state() == 4) {
                                String roomNum = userCard.getUser_id() + ":" + userCard.getMenpai() + ":" + mCurrentNewControl.getDt_id() + ":" + userCard.getDt_mac_id();
                                mSpUtilsHelper.saveDelUserRoomId(roomNum);
                            }
                        }
                        mCardInfoList = null;
                        mView.hideProgress();
                    }
                } else {
                    mView.showError(mView.getMContext().getString(R.string.modifi_fail));
                    mView.hideProgress();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs after each face reply. Once mCurrentTrans reaches mAllTrans, it stops the paced stream,
     * resets both counters and chains into a full card send. getTongBuUserCard rebuilds
     * mCardInfoList, and the send's replies then arrive as the ORDER_SendUserCardData steps. With
     * no cards to send, it reports the sync as done.
     */
    private void isAllSucc() {
        if (mCurrentTrans >= mAllTrans) {
            if (userDisposable != null) {
                userDisposable.dispose();
            }
            mCurrentTrans = 0;
            mAllTrans = 0;

            //同步卡数据下发
            if (getTongBuUserCard()) {
                mView.showProgress(mView.getMContext().getString(R.string.sync_card_data_ing));
                // A blank dt_id is sent as 0. Non-numeric text throws NumberFormatException here.
                int dt_id = 0;
                if (!TextUtils.isEmpty(mCurrentNewControl.getDt_id())) {
                    dt_id = Integer.parseInt(mCurrentNewControl.getDt_id());
                }
                DoorType doorType = DoorType.UNIT;
                if (mCurrentNewControl.getType() == 1) {
                    doorType = DoorType.BIG;
                } else if (mCurrentNewControl.getType() == 2) {
                    doorType = DoorType.AREA;
                } else if (mCurrentNewControl.getType() == 3) {
                    doorType = DoorType.LOU;
                }
                udpHelp.newControlSendUserCardStart(mCardInfoList, dt_id, mCurrentNewControl.getLou(),
                        mCurrentNewControl.getAreaid(), doorType);
            } else {
                mView.showError(mView.getMContext().getString(R.string.sync_succ));
                mView.hideProgress();
            }
        }
    }

    /**
     * Face entry most recently handed to the UDP helper. The face sync and face delete streams set
     * it; syncFace and the face reply cases read it for the user's name and card id.
     */
    private SyncDataEntity mCurrentUser;

    /**
     * Starts the operation chosen by mType once the device has answered the search, restarting the
     * UDP client if it has stopped. Each branch sends from lists a builder already filled. Most
     * branches show an error when their list is empty; the face sync branch does nothing in that
     * case.
     */
    private void sendMsgNewControl() {
        if (!udpHelp.isLife()) {
            udpHelp.startClient();
        }
        switch (mType) {
            case "ORDER_FACE_CODE":
                //人脸同步
                if (mSyncDataFaceNeedSync != null && !mSyncDataFaceNeedSync.isEmpty()) {
                    mAllTrans = mSyncDataFaceNeedSync.size();
                    isTransing = false;
                    mCurrentTrans = 0;
                    // Sends one face at a time. fromArray re-emits the whole list after a
                    // two-second delay, and the element's own value is ignored: the first element
                    // seen while nothing is pending emits the face at mCurrentTrans and sets
                    // isTransing. Every other element returns null, which in RxJava 2 makes
                    // flatMap fail with NullPointerException. retry resubscribes while isTransing
                    // is true, so the list is polled every two seconds until a reply clears the
                    // flag.
                    userDisposable = Observable.fromArray(mSyncDataFaceNeedSync.toArray(new SyncDataEntity[]{}))
                            .delay(2, TimeUnit.SECONDS)
                            .flatMap(new Function<SyncDataEntity, ObservableSource<SyncDataEntity>>() {
                                @Override
                                public ObservableSource<SyncDataEntity> apply(SyncDataEntity entity) throws Exception {
                                    if (!isTransing && mCurrentTrans < mAllTrans) {
                                        isTransing = true;
                                        return Observable.just(mSyncDataFaceNeedSync.get(mCurrentTrans));
                                    }
                                    return null;
                                }
                            })
                            .retry(mAllTrans * 30, new Predicate<Throwable>() {
                                @Override
                                public boolean test(Throwable throwable) throws Exception {
                                    return isTransing;
                                }
                            })
                            .map(new Function<SyncDataEntity, String>() {
                                @Override
                                public String apply(SyncDataEntity userCard) throws Exception {
                                    // Runs off the main thread, after the delay; syncFace then
                                    // starts its own file read and UDP send.
                                    mCurrentUser = userCard;
                                    syncFace();
                                    return "";
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    //数据发送中
                                    mView.showProgress(mView.getMContext()
                                            .getString(R.string.import_data_index, mCurrentTrans + 1 + "", mAllTrans + ""));
                                }
                            })
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    // Clearing the flag once the stream has ended leaves the next
                                    // run starting from a clear state.
                                    isTransing = false;
                                }
                            });
                }
                break;

            case "ORDER_SendUserCardDataOne":
                // The whole list goes out in one call, and the replies come back as the three
                // ORDER_SendUserCardData steps rather than one per card.
                if (mCardInfoList != null && !mCardInfoList.isEmpty()) {
                    mView.showProgress(mView.getMContext().getString(R.string.trans_data_ing));

                    int dt_id = 0;
                    if (!TextUtils.isEmpty(mCurrentNewControl.getDt_id())) {
                        dt_id = Integer.parseInt(mCurrentNewControl.getDt_id());
                    }
                    DoorType doorType = DoorType.UNIT;
                    if (mCurrentNewControl.getType() == 1) {
                        doorType = DoorType.BIG;
                    } else if (mCurrentNewControl.getType() == 2) {
                        doorType = DoorType.AREA;
                    } else if (mCurrentNewControl.getType() == 3) {
                        doorType = DoorType.LOU;
                    }
                    //发送第一条数据
                    udpHelp.newControlSendUserCardStart(mCardInfoList, dt_id, mCurrentNewControl.getLou(),
                            mCurrentNewControl.getAreaid(), doorType);

                } else {
                    mView.showError(mView.getMContext().getString(R.string.no_data_trans));
                    mView.hideProgress();
                }
                break;

            case "ORDER_FACE_CODE_DEL":

                if (mDelFaceNeedSync != null && !mDelFaceNeedSync.isEmpty()) {
                    mView.showProgress(mView.getMContext().getString(R.string.trans_data_ing));
                    sendDelFaceInfo();
                } else {
                    mView.showError(mView.getMContext().getString(R.string.no_data_trans));
                    mView.hideProgress();
                }
                break;

            case "ORDER_DEL_CARD":
                if (mCardIdList != null && !mCardIdList.isEmpty()) {
                    // Deletions are paced the same way as face sync, with a retry budget of two
                    // per card: 3 cards allow 6 resubscriptions.
                    mAllTrans = mCardIdList.size();
                    isTransing = false;
                    mCurrentTrans = 0;
                    userDisposable = Observable.fromArray(mCardIdList.toArray(new String[]{}))
                            .delay(2, TimeUnit.SECONDS)
                            .flatMap(new Function<String, ObservableSource<String>>() {
                                @Override
                                public ObservableSource<String> apply(String o) throws Exception {
                                    if (!isTransing && mCurrentTrans < mAllTrans) {
                                        isTransing = true;
                                        return Observable.just(mCardIdList.get(mCurrentTrans));
                                    }
                                    return null;
                                }
                            })
                            .retry(mAllTrans * 2, new Predicate<Throwable>() {
                                @Override
                                public boolean test(Throwable throwable) throws Exception {
                                    return isTransing;
                                }
                            })
                            .map(new Function<String, String>() {
                                @Override
                                public String apply(String userCard) throws Exception {
                                    // Reads the parallel lists at mCurrentTrans. For type 0, the
                                    // menpai part of "user_id:menpai" is split on "-": "12:3-5"
                                    // gives xqId 3 and doorId 5, so type 0 needs a menpai
                                    // containing "-". Type 3 sends only xqId, and other types send
                                    // 0 for both. The recycle number is sent plus one, so 4 goes
                                    // out as 5.
                                    int newId = Integer.parseInt(userCard);
                                    int originalRepairTime = mRecycleIdList.get(mCurrentTrans) + 1;
                                    if (mCurrentNewControl != null && mCurrentNewControl.getType() == 0) {
                                        String[] ds = mUSerIdList.get(mCurrentTrans).split(":");
                                        String[] xq = ds[1].split("-");
                                        int xqId = Integer.parseInt(xq[0]);
                                        int doorId = Integer.parseInt(xq[1]);
                                        udpHelp.newControlDelCard(newId, xqId, doorId, originalRepairTime);
                                    } else if (mCurrentNewControl != null && mCurrentNewControl.getType() == 3) {
                                        String[] ds = mUSerIdList.get(mCurrentTrans).split(":");
                                        String[] xq = ds[1].split("-");
                                        int xqId = Integer.parseInt(xq[0]);
                                        udpHelp.newControlDelCard(newId, xqId, 0, originalRepairTime);
                                    } else {
                                        udpHelp.newControlDelCard(newId, 0, 0, originalRepairTime);
                                    }

                                    return "";
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    //数据发送中
                                    mView.showProgress(mView.getMContext()
                                            .getString(R.string.del_data_index, mCurrentTrans + 1 + "", mAllTrans + ""));
                                }
                            })
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    mView.hideProgress();
                                }
                            })
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    isTransing = false;
                                }
                            });
                }

                break;

            case "ORDER_UserCardRecharge":
                //修改用户
                if (mCardInfoList != null && !mCardInfoList.isEmpty()) {
                    // sendChargeCardInfo sends changes one card per reply, unlike the bulk add
                    // send.
                    mView.showProgress(mView.getMContext().getString(R.string.trans_data_ing));
                    sendChargeCardInfo();
                } else {
                    mView.showError(mView.getMContext().getString(R.string.no_data_trans));
                    mView.hideProgress();
                }
                break;
        }
    }

    /**
     * 人脸数据获取
     */
    private void syncFace() {
        // Loads the face picture that saveFaceDatas cached and sends it, encoded, with the user's
        // newid. Both methods build the file name the same way: "FaceDir", then the last ten
        // Base64 characters of the URL, then "_.jpg". They must change together. A missing file
        // gives an empty string and only a tip, with no UDP send.
        if (mCurrentUser != null) {
            addSubscrebe(rx.Observable.just(mCurrentUser)
                    .map(new Func1<SyncDataEntity, String>() {
                        @Override
                        public String call(SyncDataEntity faceEntity) {
                            File cacheDirectory = FileUtils.getCacheDirectory(App.getInstance(), "");
                            String faceUrl = faceEntity.getFace_url();
                            String datas = EncodeUtils.base64Encode2String(faceUrl.getBytes());
                            if (datas.length() > 10) {
                                datas = datas.substring(datas.length() - 10, datas.length());
                            }
                            File file = new File(cacheDirectory, "FaceDir" + datas + "_.jpg");
                            if (com.blankj.utilcode.util.FileUtils.isFileExists(file)) {
                                byte[] bytes = FileIOUtils.readFile2BytesByStream(file);
                                return UdpSendUtils.byteToHexStringBySB(bytes);
                            }
                            return "";
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            if (TextUtils.isEmpty(s)) {
                                mView.showMyTips(mView.getMContext().getString(R.string.face_data_null));
                            } else {
                                // The send mode is set back to REPLACE before every face.
                                udpHelp.setSendModel(FaceMode.REPLACE);
                                udpHelp.newControlFaceSync(s, mCurrentUser.getNewid());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }));
        } else {
            mView.showError(mView.getMContext().getString(R.string.sync_data_null));
        }
    }

    /**
     * Shows the devices listed under the first member of the current cell, each stamped with that
     * member's user_state. Nothing is shown when there is no member or no device list.
     */
    public void getNewControlList() {
        List<EelevatorMemeberBean.ResultBean.InfoBean> listMemeber = getCurrentCellElevatorInfo();
        if (listMemeber != null && listMemeber.size() > 0) {
            EelevatorMemeberBean.ResultBean.InfoBean infoBean = listMemeber.get(0);
            EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean xiaoqu_info = infoBean.getXiaoqu_info();
            List<NewControlDevEntity> deviceList = xiaoqu_info.getDeviceList();
            if (deviceList == null) {
                return;
            }
            for (NewControlDevEntity devEntity : deviceList) {
                devEntity.setUser_state(xiaoqu_info.getUser_state());
            }
            mView.showNewControDev(deviceList);
        }
    }


    /**
     * Refreshes the logged-in user's data from the server and, on success, the member list. It
     * needs a current cell and a stored IMEI; without an IMEI it returns silently.
     */
    @Override
    public void getBaseInfo() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCell == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        final String user_id = currentCell.getUser_id();
        final String xqId = currentCell.getXiaoqu_id();
        final String menpai = currentCell.getMenpai();
        String imei = mSpUtilsHelper.getIMEI();
        if (imei == null || "".equals(imei)) {
            return;
        }
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getBaseInfo(user_id, imei)
                .compose(RxUtil.<UserInfoBean>rxSchedulerHelper())
                .compose(RxUtil.<UserInfoBean>handleMyResult())
                .subscribe(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean bean) {
                        mView.hideProgress();
                        // Codes 1 and -1 both report no user, but only 1 posts the exit event.
                        // Codes 0 and 4 replace the stored user info and fetch members if the save
                        // wrote rows.
                        switch (bean.getCode()) {
                            case -1:
                                mView.showError(mView.getMContext().getString(R.string.user_no_exist));
                                break;
                            case 1:
                                mView.showError(mView.getMContext().getString(R.string.user_no_exist));
                                //跳转至登陆页面
                                ExitMainEvent exitEvent = new ExitMainEvent();
                                exitEvent.setWhat("exit");
                                EventBus.getDefault().post(exitEvent);
                                break;
                            case 0:
                            case 4:
                                mLiteOrmHelper.deleteUserInfo();
                                if (mLiteOrmHelper.saveUserInfo(bean)>0) {
                                    getMembers(user_id, xqId, menpai);
                                }
                                // A server token different from the stored one posts the same exit
                                // event as code 1, after the new data has already been saved.
                                if (!mSpUtilsHelper.getToken().equals(bean.getInfo().getToken())) {
                                    ExitMainEvent event = new ExitMainEvent();
                                    event.setWhat("exit");
                                    EventBus.getDefault().post(event);
                                }
                                break;
                            case 2:
                                mView.showError(bean.getMsg());
                                break;

                            default:
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        KLog.e(throwable.getMessage());
                        mView.showError(mView.getMContext().getString(R.string.refresh_fail));
                        mView.hideProgress();
                    }
                }));
    }

    /**
     * 获取对应小区的住户信息
     *
     * @param uid
     * @param xid
     * @param menPai
     */
    private void getMembers(String uid, String xid, String menPai) {
        // Fetches the cell's members and accepts them only when ret is 200, a result exists and
        // its code is 0. Each face URL is downloaded to the cache. The cached member list is then
        // replaced, and getSyncData and getNewControlList rebuild state from it. The downloads run
        // separately, so they may still be in progress when the face lists are rebuilt.
        mView.showProgress(mView.getMContext().getString(R.string.geting));
        addSubscrebe(mRetrofitHelper.getMemerberInfo(uid, xid, menPai)
                .subscribeOn(rx.schedulers.Schedulers.io())    //在那个线程上执行一些操作
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())// 声明那个线程上执行
                .subscribe(new rx.Observer<EelevatorMemeberBean>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   mView.hideProgress();
                               }

                               @Override
                               public void onNext(EelevatorMemeberBean memeberBean) {
                                   if (memeberBean.getRet() != 200) {
                                       mView.hideProgress();
                                       mView.showError(mView.getMContext().getString(R.string.refresh_fail));
                                       return;
                                   }
                                   if (memeberBean.getResult() == null) {
                                       mView.hideProgress();
                                       mView.showError(mView.getMContext().getString(R.string.refresh_fail));
                                       return;
                                   }
                                   if (memeberBean.getResult().getCode() != 0) {
                                       mView.hideProgress();
                                       mView.showError(mView.getMContext().getString(R.string.refresh_fail));
                                       return;
                                   }
                                   List<EelevatorMemeberBean.ResultBean.InfoBean> info = memeberBean.getResult().getInfo();
                                   if (info != null) {
                                       for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : info) {
                                           if (!TextUtils.isEmpty(infoBean.getFace_url())) {
                                               // The prefix is added before the list is saved, so
                                               // the URL that getSyncData later copies into each
                                               // face entry matches the one used for the cache file
                                               // name.
                                               if (!infoBean.getFace_url().contains("http")) {
                                                   infoBean.setFace_url("http://" + infoBean.getFace_url());
                                               }
                                               saveFaceDatas(infoBean.getFace_url());
                                           }
                                       }
                                   }
                                   mLiteOrmHelper.deleteElevatorInfo();
                                   mLiteOrmHelper.saveElevatorInfo(memeberBean);
                                   getSyncData();
                                   getNewControlList();
                                   mView.showError(mView.getMContext().getString(R.string.refresh_succ));
                                   mView.hideProgress();
                               }
                           }
                ));
    }

    /**
     * Rebuilds mSyncDataFace from the cached members, one entry per face_data record; the blue and
     * finger lists are only cleared here. Entries with newid 0 are dropped. The order of the
     * overrides matters: users in state 3 or 4 first get card_state "5" and reg_state "0". Then
     * any device entry for the face's mac with is_check other than 1 sets card_state "3" instead.
     */
    public void getSyncData() {
        List<EelevatorMemeberBean.ResultBean.InfoBean> listMemeber = getCurrentCellElevatorInfo();
        if (listMemeber == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }

        //同步数据准备
        mSyncDataFinger.clear();
        mSyncDataFace.clear();
        mSyncDataBlue.clear();
        for (EelevatorMemeberBean.ResultBean.InfoBean infoBean : listMemeber) {
            if (infoBean.getXiaoqu_info() == null) continue;
            if (infoBean.getXiaoqu_info().getFace_data() != null) {
                EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean infoBeans = infoBean.getXiaoqu_info();
                List<EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FaceInfoBean> faceList = infoBeans.getFace_data();
                for (EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean.FaceInfoBean faceInfoBean : faceList) {
                    SyncDataEntity entity = new SyncDataEntity();
                    entity.setType("3");
                    entity.setNewid(TextUtils.isEmpty(infoBeans.getNewid()) ? 0 : Integer.parseInt(infoBeans.getNewid()));
                    // card_state "5" marks the face for deletion in getSyncFaceData and
                    // isNeedSyncFace, unless del_state is already "1".
                    if (infoBeans.getUser_state() == 3 || infoBeans.getUser_state() == 4) {
                        entity.setCard_state("5");
                        entity.setReg_state("0");
                    } else {
                        entity.setCard_state(faceInfoBean.getCard_state());
                        entity.setReg_state(faceInfoBean.getReg_state());
                    }
                    entity.setDel_state(faceInfoBean.getDel_state());
                    entity.setCard_id(faceInfoBean.getCard_id());
                    entity.setDt_mac_id(faceInfoBean.getDt_mac_id());
                    entity.setFace_url(infoBean.getFace_url());
                    entity.setUser_name(infoBean.getTrue_name());
                    entity.setMenpai(infoBeans.getMenpai());
                    if (infoBeans.getDeviceList() != null) {
                        List<NewControlDevEntity> deviceList = infoBeans.getDeviceList();
                        for (NewControlDevEntity devEntity : deviceList) {
                            String faceMacId = faceInfoBean.getDt_mac_id();
                            // For example, a face whose mac is listed with is_check 0 ends with
                            // card_state "3", even for a user in state 3, so it is queued for
                            // sending rather than deletion.
                            if (devEntity.getDt_mac_id().equals(faceMacId) && 1 != devEntity.getIs_check()) {
                                //未同步到新控的数据不同步到人脸
                                entity.setCard_state("3");
                                entity.setReg_state("0");
                            }
                        }
                    }
                    if (entity.getNewid() != 0) {
                        mSyncDataFace.add(entity);
                    }
                }
            }
        }
    }

    /**
     * Returns true when some face entry for the current device is not marked "5" and has reg_state
     * "1". It reads mCurrentNewControl without a null check, so a device must be chosen first.
     */
    public boolean isHavaFaceData() {
        for (SyncDataEntity syncDataEntity : mSyncDataFace) {
            if ("5".equals(syncDataEntity.getCard_state())) {
                continue;
            }
            if (syncDataEntity.getDt_mac_id() != null && syncDataEntity.getDt_mac_id().equals(mCurrentNewControl.getDt_mac_id())) {
                if ("1".equals(syncDataEntity.getReg_state())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前新控是否有人脸数据需要同步
     */
    private List<SyncDataEntity> mSyncDataBlue;
    /**
     * mSyncDataFace holds every face entry built by getSyncData. The two NeedSync lists hold the
     * current device's share of it, split by getSyncFaceData or isNeedSyncFace into faces to send
     * and faces to delete. All five lists are created in the constructor and only cleared
     * afterwards.
     */
    private List<SyncDataEntity> mSyncDataFace;
    private List<SyncDataEntity> mSyncDataFinger;
    private List<SyncDataEntity> mSyncDataFaceNeedSync;
    private List<SyncDataEntity> mDelFaceNeedSync;

    /**
     * Splits the current device's face entries. card_state "5" with del_state other than "1" goes
     * to mDelFaceNeedSync; everything else goes to mSyncDataFaceNeedSync, including faces already
     * deleted. Returns true when either list is non-empty, and false when no device is chosen.
     */
    public boolean getSyncFaceData() {
        if (mCurrentNewControl == null) {
            return false;
        }
        mSyncDataFaceNeedSync.clear();
        mDelFaceNeedSync.clear();
        for (SyncDataEntity syncDataEntity : mSyncDataFace) {
            if (syncDataEntity.getDt_mac_id() != null && syncDataEntity.getDt_mac_id().equals(mCurrentNewControl.getDt_mac_id())) {
                if ("5".equals(syncDataEntity.getCard_state()) && !"1".equals(syncDataEntity.getDel_state())) {
                    mDelFaceNeedSync.add(syncDataEntity);
                } else {
                    mSyncDataFaceNeedSync.add(syncDataEntity);
                }
            }
        }
        return mSyncDataFaceNeedSync.size() > 0 || mDelFaceNeedSync.size() > 0;
    }

    /**
     * A narrower split than getSyncFaceData. Entries with card_state "4" or reg_state "1" are not
     * sent again; of those, only card_state "5" with del_state not "1" is queued for deletion.
     * Every other entry goes to the send list: card_state "4" with reg_state "0" is dropped, while
     * card_state "2" with reg_state "0" is sent. Both lists are cleared first, so whichever of the
     * two methods ran last decides what is sent.
     */
    public boolean isNeedSyncFace() {
        if (mCurrentNewControl == null) {
            return false;
        }
        mSyncDataFaceNeedSync.clear();
        mDelFaceNeedSync.clear();
        for (SyncDataEntity syncDataEntity : mSyncDataFace) {
            if (syncDataEntity.getDt_mac_id() != null && syncDataEntity.getDt_mac_id().equals(mCurrentNewControl.getDt_mac_id())) {
                if ("4".equals(syncDataEntity.getCard_state()) || "1".equals(syncDataEntity.getReg_state())) {
                    if ("5".equals(syncDataEntity.getCard_state()) && !"1".equals(syncDataEntity.getDel_state())) {
                        mDelFaceNeedSync.add(syncDataEntity);
                    }
                } else {
                    mSyncDataFaceNeedSync.add(syncDataEntity);
                }
            }
        }
        return mSyncDataFaceNeedSync.size() > 0 || mDelFaceNeedSync.size() > 0;
    }


    /**
     * 是否含有需要删除的指令脸
     *
     * @return
     */
    public boolean isNeedSyncDelFace() {
        // Reads the list left by the most recent getSyncFaceData or isNeedSyncFace call.
        return mDelFaceNeedSync.size() > 0;
    }

    /**
     * Appends every built entry to the caller's list in blue, face, finger order. The caller's
     * list must not be null.
     */
    public void setSyncDataList(List<SyncDataEntity> entityList) {
        entityList.addAll(mSyncDataBlue);
        entityList.addAll(mSyncDataFace);
        entityList.addAll(mSyncDataFinger);
    }

    /**
     * Must be called before the builders and send paths, which all read this device.
     */
    public void setCurrentControl(NewControlDevEntity currentControl) {
        this.mCurrentNewControl = currentControl;
    }

    /**
     * 总发送几次
     */
    private int mAllTrans;
    /**
     * 当前发送几次
     */
    private int mCurrentTrans;

    /**
     * Sends card changes one card per reply, paced as in sendMsgNewControl with a retry budget of
     * three per card. Each card becomes a hex record built from the device's dt_id, lou, area and
     * DoorType, and goes out through newControlUserRechange. The ORDER_UserCardRecharge reply
     * advances the counter.
     */
    private void sendChargeCardInfo() {
        mAllTrans = mCardInfoList.size();
        mCurrentTrans = 0;
        isTransing = false;
        userDisposable = Observable.fromArray(mCardInfoList.toArray(new UserCard[]{}))
                .delay(2, TimeUnit.SECONDS)
                .flatMap(new Function<UserCard, ObservableSource<UserCard>>() {
                    @Override
                    public ObservableSource<UserCard> apply(UserCard o) throws Exception {
                        if (!isTransing && mCurrentTrans < mAllTrans) {
                            isTransing = true;
                            return Observable.just(mCardInfoList.get(mCurrentTrans));
                        }
                        return null;
                    }
                })
                .retry(mAllTrans * 3, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        return isTransing;
                    }
                })
                .map(new Function<UserCard, String>() {
                    @Override
                    public String apply(UserCard userCard) throws Exception {
                        // Computed again for each card from the current device; the DoorType
                        // mapping matches the bulk send.
                        int dt_id = TextUtils.isEmpty(mCurrentNewControl.getDt_id()) ? 0 : Integer.parseInt(mCurrentNewControl.getDt_id());
                        DoorType doorType = DoorType.UNIT;
                        if (mCurrentNewControl.getType() == 1) {
                            doorType = DoorType.BIG;
                        } else if (mCurrentNewControl.getType() == 2) {
                            doorType = DoorType.AREA;
                        } else if (mCurrentNewControl.getType() == 3) {
                            doorType = DoorType.LOU;
                        }
                        String s = udpHelp.getCardHexString(userCard,
                                dt_id, mCurrentNewControl.getLou(),
                                mCurrentNewControl.getAreaid(), doorType);
                        return udpHelp.newControlUserRechange(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        //数据发送中
                        mView.showProgress(mView.getMContext()
                                .getString(R.string.import_data_index, mCurrentTrans + 1 + "", mAllTrans + ""));
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Deletes the faces in mDelFaceNeedSync from the device by newid, one per reply, paced like
     * the other sends with a budget of three per face. mCurrentUser follows each face sent, so
     * after the run it holds the last one, which the ORDER_FACE_CODE_DEL reply stores.
     */
    private void sendDelFaceInfo() {
        mAllTrans = mDelFaceNeedSync.size();
        mCurrentTrans = 0;
        isTransing = false;
        userDisposable = Observable.fromArray(mDelFaceNeedSync.toArray(new SyncDataEntity[]{}))
                .delay(2, TimeUnit.SECONDS)
                .flatMap(new Function<SyncDataEntity, ObservableSource<SyncDataEntity>>() {
                    @Override
                    public ObservableSource<SyncDataEntity> apply(SyncDataEntity o) throws Exception {
                        if (!isTransing && mCurrentTrans < mAllTrans) {
                            isTransing = true;
                            return Observable.just(mDelFaceNeedSync.get(mCurrentTrans));
                        }
                        return null;
                    }
                })
                .retry(mAllTrans * 3, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) throws Exception {
                        return isTransing;
                    }
                })
                .map(new Function<SyncDataEntity, String>() {
                    @Override
                    public String apply(SyncDataEntity entity) throws Exception {
                        mCurrentUser = entity;
                        //删除人脸
                        udpHelp.newControlFaceDel(entity.getNewid());
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        //数据发送中
                        mView.showProgress(mView.getMContext()
                                .getString(R.string.sync_data_index, mCurrentTrans + 1 + "", mAllTrans + ""));
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Disposes every RxJava 2 stream held in the four fields and releases the UDP helper. RxJava 1
     * subscriptions added with addSubscrebe are not touched here.
     */
    public void finish() {
        if (userDisposable != null) {
            userDisposable.dispose();
        }
        if (disposableCard != null) {
            disposableCard.dispose();
        }
        if (disposableFace != null) {
            disposableFace.dispose();
        }
        if (disposableRoom != null) {
            disposableRoom.dispose();
        }
        udpHelp.release();
    }

    /**
     * 上传卡号信息的时候，如果是同步未同步的成功的卡到设备了，将同步信息上传至服务器，用于统计
     */
    public void postSyncState() {
        // The three uploads run independently. Each checks the current cell and shows its own
        // error, so with no cell the error appears three times.
        postFaceState();
        postUserCardState();
        postDelUserCardState();
    }

    /**
     * Uploads each stored deletion record "user_id:menpai:dt_id:dt_mac_id[:fifth]" as its own
     * request; a record with fewer than five fields sends "0" as the last argument. delDone counts
     * successful responses across all records. This stream is not added to the presenter's
     * subscriptions, so finish does not stop it.
     */
    private void postDelUserCardState() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

        if (currentCell == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        final String xqId = currentCell.getXiaoqu_id();

        String delUserCardIdStr = mSpUtilsHelper.getDelUserCardId();
        if (!TextUtils.isEmpty(delUserCardIdStr)) {
            final String[] delRecords = delUserCardIdStr.split(",");
            final int[] delDone = {0};
            rx.Observable.from(delRecords)
                    .flatMap(new Func1<String, rx.Observable<HttpResponse<BaseEntity>>>() {
                        @Override
                        public rx.Observable<HttpResponse<BaseEntity>> call(String urlStr) {
                            String[] split = urlStr.split(":");
                            String repairTime = "0";
                            if (split.length >= 5) {
                                repairTime = split[4];
                            }
                            return mRetrofitHelper.postDelCardState(xqId, split[0],
                                    split[1], split[2], split[3], repairTime);
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.io())    //在那个线程上执行一些操作
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())// 声明那个线程上执行
                    .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                        @Override
                        public void call(HttpResponse<BaseEntity> responseBody) {
                            BaseEntity responseProgress = responseBody.getResult();
                            if (responseProgress!=null&&responseProgress.getCode()==0) {
                                // The stored string is cleared once every record's request has
                                // succeeded.
                                if (++delDone[0] == delRecords.length) {
                                    // With three records and one failed request the counter stops
                                    // at 2, so the string is kept and the next upload sends all
                                    // three again, including the two that succeeded.
                                    mSpUtilsHelper.saveDelUserCardId("");
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Uploads face results per device mac. The stored mac list is split on commas, and each mac's
     * stored id is sent with state "4" for synced faces; deleted faces follow the same steps with
     * state "5". Macs with no stored id are skipped.
     */
    private void postFaceState() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCell == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }

        final String xqId = currentCell.getXiaoqu_id();

        String syncFaceDtIdStr = mSpUtilsHelper.getSyncFaceDtId();
        if (!TextUtils.isEmpty(syncFaceDtIdStr)) {
            // Both blocks store their stream in disposableFace, so the second assignment replaces
            // the first reference.
            disposableFace = Observable.fromArray(syncFaceDtIdStr.split(","))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(final String dt_mac_id) throws Exception {
                            String creat_time = mSpUtilsHelper.getFaceStateId(dt_mac_id);
                            if (TextUtils.isEmpty(creat_time)) {
                                return;
                            }
                            // The Retrofit request is an RxJava 1 call subscribed inside the
                            // RxJava 2 consumer; its subscription is not kept in any field.
                            mRetrofitHelper.postSyncFaceState(xqId, creat_time, dt_mac_id, "4")
                                    .subscribeOn(rx.schedulers.Schedulers.io())    //在那个线程上执行一些操作
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())// 声明那个线程上执行
                                    .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                                        @Override
                                        public void call(HttpResponse<BaseEntity> responseBody) {
                                            BaseEntity result = responseBody.getResult();
                                            if (result != null && result.getCode() == 0) {
                                                mSpUtilsHelper.setSyncFaceStateId(dt_mac_id, "");
                                                // Success clears this mac's id, and the mac list
                                                // once no listed mac has an id left.
                                                if (mSpUtilsHelper.isAllFaceStateCleared(mSpUtilsHelper.getSyncFaceDtId(), false)) {
                                                    mSpUtilsHelper.setSyncFaceDtId("");
                                                }
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }

        String delsyncFaceDtId = mSpUtilsHelper.getDelSyncFaceDtId();
        if (!TextUtils.isEmpty(delsyncFaceDtId)) {
            disposableFace = Observable.fromArray(delsyncFaceDtId.split(","))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(final String dt_mac_id) throws Exception {
                            String creat_time = mSpUtilsHelper.getDelFaceStateId(dt_mac_id);
                            if (TextUtils.isEmpty(creat_time)) {
                                return;
                            }
                            mRetrofitHelper.postSyncFaceState(xqId, creat_time, dt_mac_id, "5")
                                    .subscribeOn(rx.schedulers.Schedulers.io())    //在那个线程上执行一些操作
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())// 声明那个线程上执行
                                    .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                                        @Override
                                        public void call(HttpResponse<BaseEntity> responseBody) {
                                            BaseEntity result = responseBody.getResult();
                                            if (result != null && result.getCode() == 0) {
                                                mSpUtilsHelper.setDelSyncFaceStateId(dt_mac_id, "");
                                                // Passes true here, where the sync records above
                                                // pass false.
                                                if (mSpUtilsHelper.isAllFaceStateCleared(mSpUtilsHelper.getDelSyncFaceDtId(), true)) {
                                                    mSpUtilsHelper.setDelSyncFaceDtId("");
                                                }
                                            }
                                        }
                                    }, new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable throwable) {
                                            throwable.printStackTrace();
                                        }
                                    });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Uploads two kinds of stored records: downloaded cards per unit dt_id, and room deletions.
     * For each dt_id in the unit list, its "dt_mac_id:newid" entries are grouped by mac, and one
     * request goes out per mac. For example, "88:5,88:6,90:7" becomes 88 → "5,6" and 90 → "7".
     */
    private void postUserCardState() {
        UserInfoBean.InfoBean.XiaoquInfoBean currentCell = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
        if (currentCell == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }

        final String xqId = currentCell.getXiaoqu_id();

        String cardUnitIdStr = mSpUtilsHelper.getCardUnitId();
        if (!TextUtils.isEmpty(cardUnitIdStr)) {
            disposableCard = Observable.fromArray(cardUnitIdStr.split(","))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(final String dt_id) throws Exception {
                            String downUserCardIdStr = mSpUtilsHelper.getDownUserCardId(dt_id);
                            if (!TextUtils.isEmpty(downUserCardIdStr)) {
                                Map<String, String> hashMap = new HashMap<>();
                                String[] split1 = downUserCardIdStr.split(",");
                                for (String card_id : split1) {
                                    String[] split = card_id.split(":");
                                    // Entries that do not split into exactly two parts are
                                    // skipped. If none remain, no request is made and nothing is
                                    // cleared.
                                    if (split.length != 2) continue;
                                    if (hashMap.containsKey(split[0])) {
                                        String s = hashMap.get(split[0]) + ",";
                                        s += split[1];
                                        hashMap.put(split[0], s);
                                    } else {
                                        hashMap.put(split[0], split[1]);
                                    }
                                }
                                // keyCount and keyDone count per dt_id, so one failed mac keeps
                                // all of that unit's records for the next upload.
                                final int keyCount = hashMap.size();
                                final int[] keyDone = {0};
                                Set<String> strings = hashMap.keySet();
                                for (String key : strings) {
                                    String s = hashMap.get(key);
                                    mRetrofitHelper.postUserCardState(xqId, s, key, dt_id)
                                            .subscribeOn(rx.schedulers.Schedulers.io())    //在那个线程上执行一些操作
                                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())// 声明那个线程上执行
                                            .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                                                @Override
                                                public void call(HttpResponse<BaseEntity> responseBody) {
                                                    BaseEntity result = responseBody.getResult();
                                                    if (result != null && result.getCode() == 0) {
                                                        // Once every key of this dt_id has succeeded, its records
                                                        // are cleared, and the unit list once no unit has records.
                                                        if (++keyDone[0] == keyCount) {
                                                            mSpUtilsHelper.saveDownUserCardId(dt_id, "", "");
                                                            if (mSpUtilsHelper.isAllCardUnitCleared()) {
                                                                mSpUtilsHelper.saveCardUnit("");
                                                            }
                                                        }
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }

        String delUserRoomIdStr = mSpUtilsHelper.getDelUserRoomId();
        if (!TextUtils.isEmpty(delUserRoomIdStr)) {
            // Each room record "user_id:menpai:dt_id:dt_mac_id" is sent on its own. Records with
            // fewer than four fields are skipped and stay stored.
            disposableRoom = Observable.fromArray(delUserRoomIdStr.split(","))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(final String idStr) throws Exception {
                            if (!TextUtils.isEmpty(idStr)) {
                                String[] split = idStr.split(":");
                                if (split.length < 4) {
                                    return;
                                }
                                final String userid = split[0];
                                final String menpai = split[1];
                                final String room_id = split[2];
                                String mac_id = split[3];
                                mRetrofitHelper.postDelOneRoom(xqId, userid, menpai, room_id, mac_id)
                                        .subscribeOn(rx.schedulers.Schedulers.io())    //在那个线程上执行一些操作
                                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())// 声明那个线程上执行
                                        .subscribe(new Action1<HttpResponse<BaseEntity>>() {
                                            @Override
                                            public void call(HttpResponse<BaseEntity> responseBody) {
                                              BaseEntity result=responseBody.getResult();
                                                if (result != null && result.getCode() == 0) {
                                                    // Only this record is taken out of the stored room records.
                                                    String rest = mSpUtilsHelper.removeRecord(mSpUtilsHelper.getDelUserRoomId(), idStr);
                                                    mSpUtilsHelper.saveDelUserRoomId("");
                                                    mSpUtilsHelper.saveDelUserRoomId(rest);
                                                }
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                throwable.printStackTrace();
                                            }
                                        });
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * 保存当前用户的静脉到本地
     *
     * @param mVeinUrl
     */
    public void saveFingerDatas(String mVeinUrl) {
        // Downloads a vein file into the cache unless it is already there, naming it "VeinDir"
        // plus the last ten Base64 characters of the URL. An existing file emits an empty string
        // instead of downloading; either way only a log line follows. The URL must not be null,
        // since getBytes is called on it.
        addSubscrebe(rx.Observable.just(mVeinUrl)
                .flatMap(new Func1<String, rx.Observable<String>>() {
                    @Override
                    public rx.Observable<String> call(String url) {
                        //新建一个文件夹 用于创建文件
                        File cacheDirectory = FileUtils.getCacheDirectory(App.getInstance(), "");
                        String datas = EncodeUtils.base64Encode2String(url.getBytes());
                        // A Base64 text of ten characters or fewer is used whole.
                        if (datas.length() > 10) {
                            datas = datas.substring(datas.length() - 10, datas.length());
                        }
                        File currentFile = new File(cacheDirectory, "VeinDir" + datas);
                        if (com.blankj.utilcode.util.FileUtils.isFileExists(currentFile)) {
                            return rx.Observable.just("");
                        }
                        return mRetrofitHelper.downloadFingerFileToFile(url, currentFile);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())    //在那个线程上执行一些操作
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())// 声明那个线程上执行
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        KLog.w(" Memerber 下载静脉文件成功 s = " + s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 保存头像图片至内存
     *
     * @param wxImagePath
     */
    private void saveFaceDatas(String wxImagePath) {
        // Follows the same cache-or-download steps as saveFingerDatas, using the "FaceDir…_.jpg"
        // name that syncFace looks up. getMembers calls it for each member with a face URL.
        addSubscrebe(rx.Observable.just(wxImagePath)
                .flatMap(new Func1<String, rx.Observable<String>>() {
                    @Override
                    public rx.Observable<String> call(String url) {
                        //新建一个文件夹 用于创建文件
                        File cacheDirectory = FileUtils.getCacheDirectory(App.getInstance(), "");
                        String datas = EncodeUtils.base64Encode2String(url.getBytes());
                        if (datas.length() > 10) {
                            datas = datas.substring(datas.length() - 10, datas.length());
                        }
                        File currentFile = new File(cacheDirectory, "FaceDir" + datas + "_.jpg");
                        if (com.blankj.utilcode.util.FileUtils.isFileExists(currentFile)) {
                            return rx.Observable.just("");
                        }
                        return mRetrofitHelper.downloadFingerFileToFile(url, currentFile);
                    }
                })
                .subscribeOn(rx.schedulers.Schedulers.io())    //在那个线程上执行一些操作
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())// 声明那个线程上执行
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        KLog.w(" Memerber 下载人脸图片成功 s = " + s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    public void addSub(Subscription subscription) {
        // Passes the view's RxJava 1 subscriptions to the same addSubscrebe that the presenter's
        // own streams use.
        addSubscrebe(subscription);
    }

    /**
     * 判断是否多房间用户
     */
    public boolean getIsMoreRoom() {
        // Counts the stored cells of type 0 whose xiaoqu id equals that of the first member of the
        // current cell; two or more mean a multi-room user. A user with two type-0 cells in the
        // same xiaoqu gets true, and one with a type-0 and a type-1 cell gets false. No stored
        // cells or no member list gives false.
        List<UserInfoBean.InfoBean.XiaoquInfoBean> allCellInfo = Utils.getAllCellInfo(mLiteOrmHelper);
        if (allCellInfo == null || allCellInfo.isEmpty()) {
            return false;
        }

        //获取到当前设备所在的小区并判断是否属于多房间
        List<EelevatorMemeberBean.ResultBean.InfoBean> currentlist = getCurrentCellElevatorInfo();
        if (currentlist == null || currentlist.isEmpty()) {
            return false;
        }
        EelevatorMemeberBean.ResultBean.InfoBean currentCell = currentlist.get(0);
        int count = 0;
        for (UserInfoBean.InfoBean.XiaoquInfoBean infoBean : allCellInfo) {
            if (infoBean.getType() != 0) continue;
            if (infoBean.getXiaoqu_id().equals(currentCell.getXiaoqu_info().getXiaoqu_id())) {
                count++;
            }
        }
        return count >= 2;
    }

}
