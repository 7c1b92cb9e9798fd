/*
 * Drives the community tab's view from the locally stored user record: most actions first read the
 * current community through currentCell and pass it through checkUsable, which turns the code from
 * Utils.isOutOfDate into an error message or a loss report. Server requests go through
 * RetrofitHelper as Rx chains, mostly registered with addSubscrebe. They write their answers to
 * LiteOrmHelper or SpUtilsHelper and then either update the view or post EventBus events that make
 * the main screen reload. Bluetooth opening needs initBle first, which sets up the adapter,
 * LeProxy, vibrator, tone and the local broadcast receiver. After that, getEquipment scans for
 * SCAN_MILLIS and lists matching devices, and connect starts a connection guarded by a timeout.
 * The GATT-connected broadcast triggers sendOpen, and either the data broadcast or the timeout
 * ends in finishOpening, which disconnects and may restart the automatic-opening service.
 * onDestroy undoes initBle and the shake listener, then calls unSubscribe.
 */
package com.norrano.elevator.presenter.auth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.QRCodeUtil;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.RxPresenter;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.bluetooth.OpenElevatorEntity;
import com.norrano.elevator.model.bean.community.ApplyTable;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.community.MyCommonListBean;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.bean.main.KeyPageBean;
import com.norrano.elevator.model.bean.main.OpenEntity;
import com.norrano.elevator.model.bean.main.SetKeyPagePswEntity;
import com.norrano.elevator.model.bean.main.SlideShowBean;
import com.norrano.elevator.model.bean.main.YzxSheBeiEntity;
import com.norrano.elevator.model.bean.my.AJBQrcodeEntity;
import com.norrano.elevator.model.bean.my.ReportLossBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.event.UnpdateMainDateEvent;
import com.norrano.elevator.model.http.HttpResponse;
import com.norrano.elevator.model.http.RetrofitHelper;
import com.norrano.elevator.presenter.contract.main.CommunityContract;
import com.norrano.elevator.service.DaemonEnv;
import com.norrano.elevator.service.TraceServiceImpl;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.util.AESCrypt;
import com.norrano.elevator.util.BuletoothMac;
import com.norrano.elevator.util.RxUtil;
import com.norrano.elevator.util.ShakeUtils;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.yzxtcp.UCSManager;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The community (home) tab: current community and notice, function grid, slideshow, common
 * questions, the host QR code, cloud intercom and key page, loss report, and opening doors by
 * Bluetooth (list of nearby devices, shake to open).
 */
public class CommunityPresenter extends RxPresenter<CommunityContract.View> implements CommunityContract.Presenter {

    /**
     * How long a Bluetooth scan runs before the found devices are listed.
     */
    private static final long SCAN_MILLIS = 3000;
    /**
     * How long a connection may take before the opening counts as failed.
     */
    private static final long CONNECT_TIMEOUT_SECONDS = 8;

    /**
     * Serializes OpenEntity for the intercom message and OpenElevatorEntity for the Bluetooth
     * write.
     */
    private final Gson mGson;
    /**
     * Preferences read and written here: current community and door, IMEI, login name and
     * password, token, floor selection and the function switches set by getApplyTables.
     */
    private final SpUtilsHelper mSpUtilsHelper;
    /**
     * Local store of the user record, room members, function tables and common questions; most
     * methods read the current community from it through currentCell.
     */
    private final LiteOrmHelper mLiteOrmHelper;
    /**
     * Receives the shake listener from initShark; clearState and onDestroy pause it, and onDestroy
     * also removes the listener.
     */
    private final ShakeUtils mShakeUtils;
    private final RetrofitHelper mRetrofitHelper;

    /**
     * Set by initVibrator (which initBle calls) and set back to null by closeinitVibrator; signal
     * vibrates only while it is non-null.
     */
    private Vibrator mVibrator;
    /**
     * Created at most once by initSoundPool and released by closeSoundPool; signal beeps only when
     * it exists and mPlaySound is true.
     */
    private ToneGenerator mToneGenerator;

    /**
     * Null until initBle runs; while it is null, connect reports connect_fail, and finishOpening
     * and onDestroy skip the disconnect.
     */
    private LeProxy mLeProxy;
    /**
     * Null when the system returns no BluetoothManager; getEquipment then reports no_support_blue
     * instead of scanning.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Application context from initBle, used both to register and to unregister mBleReceiver, so
     * both calls go to the same LocalBroadcastManager.
     */
    private Context mBleContext;
    /**
     * True from the start of a scan until stopScanBluetooth; while it is true, getEquipment
     * returns at once and shakes are ignored.
     */
    private boolean mScanning = false;
    /**
     * Taken from the last getEquipment call and read by signal to decide whether to beep.
     */
    private boolean mPlaySound = false;
    /**
     * Devices kept by the current scan. The scan callback and the scan timer touch it only inside
     * synchronized (mFound), and the timer hands the view a copy.
     */
    private final List<BluetoothSltEntity> mFound = new ArrayList<>();
    /**
     * Address of the door being opened, or "" when none. The receiver ignores broadcasts for any
     * other address, the timeout compares against it, and finishOpening clears it.
     */
    private String mConnectingMac = "";
    /**
     * Timer that ends the scan after SCAN_MILLIS; each getEquipment call cancels the previous one.
     */
    private Subscription mScanSubscription;
    /**
     * Connection timeout started by connect; finishOpening cancels it, so a finished attempt is
     * not failed a second time.
     */
    private Subscription mConnectSubscription;

    /**
     * The devices the key page was last asked for, kept to show them again after the password is
     * set.
     */
    private List<YzxSheBeiEntity.InfoBean> mKeySheBeis = new ArrayList<>();

    /**
     * Dagger supplies the five helpers; nothing device-related is touched here, so Bluetooth,
     * vibration and sound work only after initBle.
     */
    @Inject
    public CommunityPresenter(Gson pGson, SpUtilsHelper spUtilsHelper, LiteOrmHelper liteOrmHelper,
                              ShakeUtils pShakeUtils, RetrofitHelper retrofitHelper) {
        mGson = pGson;
        mSpUtilsHelper = spUtilsHelper;
        mLiteOrmHelper = liteOrmHelper;
        mShakeUtils = pShakeUtils;
        mRetrofitHelper = retrofitHelper;
    }

    /**
     * Looked up from the store on each call, never cached, so it reflects the last saved user and
     * community; every caller treats null as no community.
     */
    private UserInfoBean.InfoBean.XiaoquInfoBean currentCell() {
        return Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
    }

    /**
     * Shows the validity message for the current community and answers true when it may be used.
     */
    private boolean checkUsable(UserInfoBean.InfoBean.XiaoquInfoBean cell) {
        // No community: user_no_exist is shown and the action is refused.
        if (cell == null) {
            mView.showError(App.getInstance().getResources().getString(R.string.user_no_exist));
            return false;
        }
        // Only code 0 lets the action go on. Code -1 opens the loss report instead of showing a
        // message. Any code not listed here, 7 for example, falls to tip_xq_dongjie.
        int message;
        switch (Utils.isOutOfDate(cell, mLiteOrmHelper)) {
            case 0:
                return true;
            case -1://挂失: the member page reports the loss from this phone
                reportLoss();
                return false;
            case 1://已过有效期
                message = R.string.tip_room_yxq_out;
                break;
            case 2://当日无权限
                message = R.string.tip_today_no_user;
                break;
            case 3:
                message = R.string.tip_no_use_time;
                break;
            case 4://时间未更新
                message = R.string.get_new_net_date;
                break;
            case 5://冻结
                message = R.string.user_frozen;
                break;
            case 6://已删除
                message = R.string.del_room;
                break;
            default:
                message = R.string.tip_xq_dongjie;
        }
        // Every refused case except -1 ends here with its chosen text and false.
        mView.showError(App.getInstance().getResources().getString(message));
        return false;
    }

    // ------------------------------------------------------------------ community and user

    @Override
    public void getInfoFromDataBase() {
        // The cell may be null; it is passed to the view as it is.
        mView.showInfo(currentCell());
    }

    public boolean isXiaoQuNull() {
        return currentCell() == null;
    }

    public boolean isFrozen() {
        return Utils.isFrozenState(mLiteOrmHelper);
    }

    @Override
    public void getAllCellInfo() {
        // With no communities stored at all, the view is asked to add one and no popup is shown.
        List<UserInfoBean.InfoBean.XiaoquInfoBean> cells = Utils.getAllCellInfo(mLiteOrmHelper);
        if (cells == null || cells.isEmpty()) {
            mView.showNeedAddCell();
            return;
        }
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        // Door and room nickname of the current community mark the current entry in the popup;
        // they are "" when none is current.
        String menpai = cell == null ? "" : cell.getMenpai();
        String roomNick = cell == null ? "" : Utils.getRoomNick(cell);
        mView.showPop(new ArrayList<>(cells), menpai, roomNick);
    }

    @Override
    public void saveCellInfo(String id, String name) {
        // Only writes the two preferences; nothing is reloaded or shown from here.
        mSpUtilsHelper.setCellInfo(id);
        mSpUtilsHelper.setMenpaiInfo(name);
    }

    /**
     * With no community there is nothing to open: shake and scanning stop.
     */
    public void clearState() {
        // Stops shake detection and any running scan; a scan that is not running is left alone.
        mShakeUtils.onPause();
        stopScanBluetooth();
    }

    /**
     * Reloads the user and his communities from the server; the community page then reloads from
     * the store (UnpdateMainDateEvent).
     */
    @Override
    public void getUserId() {
        // Same request as refreshNotice; only the follow-up differs.
        loadBaseInfo(false);
    }

    /**
     * Like getUserId, then shows the current community's notice.
     */
    @Override
    public void refreshNotice() {
        loadBaseInfo(true);
    }

    /**
     * noticeOnly picks the follow-up of a successful reload: true shows the notice of the freshly
     * stored community, false posts a refresh event to the main screen.
     */
    private void loadBaseInfo(final boolean noticeOnly) {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        // The server request needs the current community's user id, so without one only
        // showNoAllXiaoQu happens.
        if (cell == null) {
            mView.showNoAllXiaoQu();
            return;
        }
        String imei = mSpUtilsHelper.getIMEI();
        // Without an IMEI no request is sent, and showGrant is called instead.
        if (TextUtils.isEmpty(imei)) {
            mView.showGrant();
            return;
        }
        // The two RxUtil transformers set the threads and unwrap the answer, so the subscriber
        // receives the UserInfoBean itself.
        addSubscrebe(mRetrofitHelper.getBaseInfo(cell.getUser_id(), imei)
                .compose(RxUtil.<UserInfoBean>rxSchedulerHelper())
                .compose(RxUtil.<UserInfoBean>handleMyResult())
                .subscribe(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean user) {
                        // Codes 0 and 4 both count as success; the stored user is deleted before
                        // the new one is saved.
                        switch (user.getCode()) {
                            case 0:
                            case 4:
                                mLiteOrmHelper.deleteUserInfo();
                                mLiteOrmHelper.saveUserInfo(user);
                                // Runs after the save, so the member request uses the community
                                // that was just stored.
                                getMemeber();
                                if (noticeOnly) {
                                    mView.showRefreshNotice(currentCell());
                                } else {
                                    UnpdateMainDateEvent event = new UnpdateMainDateEvent();
                                    event.setWhat("MainActivity");
                                    event.setRefresh(true);
                                    EventBus.getDefault().post(event);
                                }
                                break;
                            case 1:
                                // Code 1: the error is shown and the main screen is told to exit.
                                // Any other code is ignored without a message.
                                mView.showError(mView.getMContext().getString(R.string.user_no_exist));
                                ExitMainEvent exitMainEvent = new ExitMainEvent();
                                exitMainEvent.setWhat("exit");
                                EventBus.getDefault().post(exitMainEvent);
                                break;
                            default:
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Request failures are only logged; the view shows nothing.
                        KLog.e(throwable.getMessage());
                    }
                }));
    }

    /**
     * Signs in again with the stored name and password after the account was used elsewhere; when
     * that fails the user is signed out.
     */
    public void loginAgin() {
        String name = mSpUtilsHelper.getUserName();
        String psw = mSpUtilsHelper.getUserPsw();
        // Without a stored name or password there is nothing to sign in with, so the user is
        // signed out at once.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(psw)) {
            exit();
            return;
        }
        mView.showProgress();
        mRetrofitHelper.getUserInfo(name, psw, "1", mSpUtilsHelper.getIMEI(), "")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<HttpResponse<UserInfoBean>>() {
                    @Override
                    public void accept(HttpResponse<UserInfoBean> response) {
                        mView.hideProgress();
                        UserInfoBean user = response.getResult();
                        // Success needs ret 200, a result and code 0 or 4. The token is saved
                        // first, then the user record is replaced and the main screen refreshed;
                        // any other answer signs the user out.
                        if (response.getRet() == 200 && user != null && (user.getCode() == 0 || user.getCode() == 4)) {
                            mSpUtilsHelper.setToken(user.getInfo().getToken());
                            mLiteOrmHelper.deleteUserInfo();
                            mLiteOrmHelper.saveUserInfo(user);
                            UnpdateMainDateEvent event = new UnpdateMainDateEvent();
                            event.setWhat("MainActivity");
                            event.setRefresh(true);
                            EventBus.getDefault().post(event);
                        } else {
                            exit();
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A network failure shows login_fail but does not sign out, unlike a
                        // rejected answer.
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.login_fail));
                    }
                });
    }

    /**
     * Posts the same exit event as the code 1 branch of loadBaseInfo.
     */
    private void exit() {
        ExitMainEvent event = new ExitMainEvent();
        event.setWhat("exit");
        EventBus.getDefault().post(event);
    }

    // ------------------------------------------------------------------ members and loss

    @Override
    public void clearMemeber() {
        // Deletes the stored members; getMemeber fills them again.
        mLiteOrmHelper.deleteElevatorInfo();
    }

    /**
     * Fetches the members of the current room and stores them.
     */
    public void getMemeber() {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        // Without a community nothing is requested.
        if (cell == null) {
            return;
        }
        addSubscrebe(mRetrofitHelper.getMemerberInfo(cell.getUser_id(), cell.getXiaoqu_id(), cell.getMenpai())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EelevatorMemeberBean>() {
                    @Override
                    public void call(EelevatorMemeberBean bean) {
                        // The store is replaced only when ret is 200, a result exists and its code
                        // is 0; otherwise the earlier members stay. Failures are only logged.
                        if (bean.getRet() == 200 && bean.getResult() != null && bean.getResult().getCode() == 0) {
                            mLiteOrmHelper.deleteElevatorInfo();
                            mLiteOrmHelper.saveElevatorInfo(bean);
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
     * Opens the loss report for the signed-in user's own entry among the room's members.
     */
    @Override
    public void reportLoss() {
        // Also reached from checkUsable when the community reports -1.
        ownMember(false);
    }

    /**
     * Finds the signed-in user's own entry among the room's members: opens its loss report, or with
     * takeOver moves its key to this phone.
     */
    private void ownMember(boolean takeOver) {
        // Shared by reportLoss and postLoss; takeOver picks what happens to the member found.
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        if (cell == null) {
            mView.showError(mView.getMContext().getString(R.string.user_no_exist));
            return;
        }
        List<EelevatorMemeberBean> stored = mLiteOrmHelper.getElevatorInfo();
        // Only the first stored member record is searched; getMemeber deletes the old records
        // before saving one.
        if (stored != null && !stored.isEmpty() && stored.get(0).getResult() != null
                && stored.get(0).getResult().getInfo() != null) {
            for (EelevatorMemeberBean.ResultBean.InfoBean member : stored.get(0).getResult().getInfo()) {
                // A member matches by the same user id in its community info, or by a phone equal
                // to the stored login name; the first match wins.
                boolean sameUser = member.getXiaoqu_info() != null
                        && TextUtils.equals(member.getXiaoqu_info().getUser_id(), cell.getUser_id());
                if (sameUser || TextUtils.equals(member.getPhone(), mSpUtilsHelper.getUserName())) {
                    if (takeOver) {
                        takeOver(member);
                    } else {
                        mView.jumpReportLooss(member);
                    }
                    return;
                }
            }
        }
        // The members are not stored yet: fetch them and try once more.
        getMemeber();
        // Reached when no member matches or none are stored: a fetch starts and get_fail is shown
        // at once. The fetch runs in the background, so only a later call can use its result.
        mView.showError(mView.getMContext().getString(R.string.get_fail));
    }

    public void postLoss() {
        // Same search as reportLoss, but the matched member's key is moved to this phone.
        ownMember(true);
    }

    /**
     * Card.EditCardState with this phone's Bluetooth MAC and IMEI; the user is then reloaded.
     */
    private void takeOver(EelevatorMemeberBean.ResultBean.InfoBean member) {
        EelevatorMemeberBean.ResultBean.InfoBean.XiaoquInfoBean x = member.getXiaoqu_info();
        // Without the member's community info there is no card or community id to send.
        if (x == null) {
            mView.showError(mView.getMContext().getString(R.string.get_fail));
            return;
        }
        // Sends the member's card, community and id together with this phone's Bluetooth MAC and
        // IMEI; the "3" and "" are passed exactly as shown.
        addSubscrebe(mRetrofitHelper.reportLoss(x.getCard_id(), x.getXiaoqu_id(), "3", "", member.getId(),
                BuletoothMac.getPhoneBlueMac(), mSpUtilsHelper.getIMEI())
                .compose(RxUtil.<ReportLossBean>rxSchedulerHelper())
                .compose(RxUtil.<ReportLossBean>handleMyResult())
                .subscribe(new Action1<ReportLossBean>() {
                    @Override
                    public void call(ReportLossBean bean) {
                        // On code 0 the user record is reloaded from the server. The server
                        // message is shown whatever the code.
                        if (bean.getCode() == 0) {
                            getUserId();
                        }
                        mView.showError(bean.getMsg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        KLog.e(throwable.getMessage());
                    }
                }));
    }

    public void jumpTongBu() {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        if (cell != null) {
            // Passes the community's isNew value; without a community nothing opens.
            mView.jumpTongBu(cell.getIsNew());
        }
    }

    // ------------------------------------------------------------------ functions and content

    public List<ApplyTable> getApplyTables() {
        // Without a community the grid holds only the user guide entry.
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        if (cell == null) {
            // The user guide needs no community (gotoFunc opens it first).
            ApplyTable guide = new ApplyTable();
            guide.setFunc_key("YHZN");
            return new ArrayList<>(Arrays.asList(guide));
        }
        // The community's functions switch its Bluetooth, QR and visitor entries on or off.
        List<String> keys = new ArrayList<>();
        // Keys of every function table stored for the current community.
        for (ApplyTable table : mLiteOrmHelper.getApplyTableList(cell.getXiaoqu_id())) {
            keys.add(table.getFunc_key());
        }
        // Each switch is written true or false on every call, so a function the community drops is
        // switched off the next time the grid loads.
        mSpUtilsHelper.isOpenBlue(keys.contains("YYY"));
        mSpUtilsHelper.isOpenEWM(keys.contains("EWM"));
        mSpUtilsHelper.isOpenFKEWM(keys.contains("FKEWM"));
        mSpUtilsHelper.isOpenFKMM(keys.contains("FKMM"));
        // The view gets a copy, and null becomes an empty list.
        List<ApplyTable> tables = mLiteOrmHelper.getMyFuncList(cell.getXiaoqu_id());
        return tables == null ? new ArrayList<ApplyTable>() : new ArrayList<>(tables);
    }

    public boolean isShowAd() {
        return mSpUtilsHelper.isShowAd();
    }

    public void setFirstOpen() {
        mSpUtilsHelper.setFirstOpen();
    }

    /**
     * Common questions: shown from the store at once, then from the server, which replaces the
     * store.
     */
    public void getMyCommonList() {
        // Stored questions appear at once, before the request starts; an empty store shows nothing
        // yet.
        List<MyCommonListBean.InfoBean> stored = mLiteOrmHelper.getCommonList();
        if (stored != null && !stored.isEmpty()) {
            mView.showCommonList(stored);
        }
        // "en" sends 1; any other language, including null, sends 0.
        int language = "en".equals(mView.getLanguage()) ? 1 : 0;
        addSubscrebe(mRetrofitHelper.getCommonList(language)
                .compose(RxUtil.<MyCommonListBean>rxSchedulerHelper())
                .compose(RxUtil.<MyCommonListBean>handleMyResult())
                .subscribe(new Action1<MyCommonListBean>() {
                    @Override
                    public void call(MyCommonListBean bean) {
                        // The store is replaced only on code 0 with a list; otherwise the
                        // questions already shown stay.
                        if (bean.getCode() == 0 && bean.getInfo() != null) {
                            mLiteOrmHelper.delCommonList();
                            mLiteOrmHelper.saveCommonList(bean.getInfo());
                            mView.showCommonList(bean.getInfo());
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
     * The slideshow of the current community; showProgress only when asked.
     */
    public void getSlideshow(final boolean showProgress) {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        if (cell == null) {
            return;
        }
        // hideProgress in both callbacks is guarded by the same flag, so progress is hidden only
        // when it was shown.
        if (showProgress) {
            mView.showProgress();
        }
        addSubscrebe(mRetrofitHelper.getSlideShow(cell.getXiaoqu_id())
                .compose(RxUtil.<SlideShowBean>rxSchedulerHelper())
                .compose(RxUtil.<SlideShowBean>handleMyResult())
                .subscribe(new Action1<SlideShowBean>() {
                    @Override
                    public void call(SlideShowBean bean) {
                        if (showProgress) {
                            mView.hideProgress();
                        }
                        // A non-zero code leaves the slideshow as it is.
                        if (bean.getCode() == 0) {
                            mView.showSildeShow(bean.getInfo());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (showProgress) {
                            mView.hideProgress();
                        }
                        KLog.e(throwable.getMessage());
                    }
                }));
    }

    public boolean isSupportCallRoom() {
        return Utils.isSupportCallRoom(mLiteOrmHelper);
    }

    public boolean isSupportShowCallRoomState() {
        return Utils.isShowCallRoomState(mLiteOrmHelper);
    }

    public void goToRoomCall() {
        // The room call opens only when checkUsable passes.
        if (checkUsable(currentCell())) {
            mView.goToRoomCall();
        }
    }

    /**
     * The visitor key pad, when the community supports it and it is switched on.
     */
    public void getKeyboard() {
        // Both the community's keyboard support and the FKMM switch written by getApplyTables must
        // be on; otherwise the error appears before usability is checked.
        if (!(Utils.isSupportKeyboard(mLiteOrmHelper) && mSpUtilsHelper.isOpenFKMM())) {
            mView.showError(mView.getMContext().getString(R.string.no_support_keypwd));
            return;
        }
        if (checkUsable(currentCell())) {
            mView.gotoKeyboard();
        }
    }

    // ------------------------------------------------------------------ QR codes

    public boolean isSupportAjb() {
        return Utils.isSupportAJB(mLiteOrmHelper);
    }

    public boolean isHaiKangQRCode() {
        return Utils.isHaiKangQRCode(mLiteOrmHelper);
    }

    public boolean isSupportQRcode() {
        // Needs both the community's QR support and the EWM switch from getApplyTables.
        return Utils.isSupportQRCode(mLiteOrmHelper) && mSpUtilsHelper.isOpenEWM();
    }

    @Override
    public void getFloorListForHost() {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        // The floor list opens only for a usable community, and gets that same cell.
        if (checkUsable(cell)) {
            mView.showFloorListForHost(cell);
        }
    }

    @Override
    public void getFloorList(boolean isForce) {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        if (checkUsable(cell)) {
            // isForce is passed through unchanged.
            mView.showFloorList(cell, isForce);
        }
    }

    /**
     * The door code from the Ajb platform, valid for 30 minutes from now.
     */
    public void getAjbQrcode(final UserInfoBean.InfoBean.XiaoquInfoBean cell) {
        // Start and end use the device's locale and time zone. For example, a call at 10:00:00
        // sends 10:00:00 as start and 10:30:00 as end.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date now = new Date();
        String start = format.format(now);
        String end = format.format(new Date(now.getTime() + TimeUnit.MINUTES.toMillis(30)));
        mView.showProgress();
        // Uses the cell it is given, not currentCell. Success needs code 200 and data; every other
        // answer and every failure shows create_qrcode_fail.
        addSubscrebe(mRetrofitHelper.getAJBQrcode(cell.getAJB_AppID(), cell.getAJB_XqNum(), cell.getFangjian(),
                start, end, 1, cell.getAJB_APPSecret())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AJBQrcodeEntity>() {
                    @Override
                    public void call(AJBQrcodeEntity entity) {
                        mView.hideProgress();
                        if (entity.getCode() == 200 && entity.getData() != null) {
                            mView.showAjbQrcodeList(cell, entity.getData().getDoorCode());
                        } else {
                            mView.showError(mView.getMContext().getString(R.string.create_qrcode_fail));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.create_qrcode_fail));
                    }
                }));
    }

    /**
     * The host's elevator QR code for the home page, valid 30 minutes. The floor pickers open the
     * floor choice; the chosen floors (setMFloors) go into the code instead of all floors unless
     * floors are chosen automatically.
     */
    public String initQRcode(LinearLayout floorPicker1, LinearLayout floorPicker2) {
        final UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        // No community or no floor list: "" is returned and the pickers keep their old listeners.
        if (cell == null || TextUtils.isEmpty(cell.getLcqx())) {
            return "";
        }
        // One listener serves both pickers. It builds the choices from the cell captured at this
        // call, with the selection stored at the time of the click.
        View.OnClickListener chooseFloors = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showLcqxDialog(floorChoices(cell));
            }
        };
        floorPicker1.setOnClickListener(chooseFloors);
        floorPicker2.setOnClickListener(chooseFloors);
        mView.showElevatorNum(cell.getDt_number());
        // Also shows the validity text, as a side effect of hostCode.
        return hostCode(cell);
    }

    private List<CommunityFragment.LC> floorChoices(UserInfoBean.InfoBean.XiaoquInfoBean cell) {
        // The stored selection is split on whitespace; when it is empty, the isEmpty test below
        // ticks every floor instead.
        List<String> chosen = Arrays.asList(mSpUtilsHelper.getAutoLcQx().trim().split("\\s+"));
        List<CommunityFragment.LC> floors = new ArrayList<>();
        // Example: floors "1,2,3" with the stored selection "2 3" give 1 unticked and 2 and 3
        // ticked. Blank entries, as in "1,,2", are skipped.
        for (String floor : cell.getLcqx().split(",")) {
            if (TextUtils.isEmpty(floor.trim())) {
                continue;
            }
            boolean check = TextUtils.isEmpty(mSpUtilsHelper.getAutoLcQx()) || chosen.contains(floor.trim());
            floors.add(new CommunityFragment.LC(floor.trim(), floor.trim(), check));
        }
        return floors;
    }

    /**
     * Stores the floors ticked in the floor dialog and shows the code for them.
     */
    public void setMFloors(List<CommunityFragment.LC> floors) {
        // Ticked floors are joined by single spaces; ticking 2 and 5 stores "2 5". Ticking none
        // stores "", and hostCode then uses every floor.
        StringBuilder sb = new StringBuilder();
        for (CommunityFragment.LC lc : floors) {
            if (lc.isCheck) {
                sb.append(lc.lc).append(" ");
            }
        }
        mSpUtilsHelper.setAutoLcQx(sb.toString().trim());
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        if (cell != null) {
            // Without a community the selection is still saved, but no code is rebuilt.
            mView.updateQrcode(hostCode(cell));
        }
    }

    private String hostCode(UserInfoBean.InfoBean.XiaoquInfoBean cell) {
        try {
            // Starts from every floor, commas turned to spaces. The stored selection replaces it
            // only when automatic selection is off and a selection exists.
            String floors = cell.getLcqx().replace(",", " ");
            if (!mSpUtilsHelper.isAutoSelectLc() && !TextUtils.isEmpty(mSpUtilsHelper.getAutoLcQx())) {
                floors = mSpUtilsHelper.getAutoLcQx();
            }
            // Two floors or fewer give "01", more give "02". For example, "3 5" gives "01" and
            // "1,2,3", read as "1 2 3", gives "02".
            String callType = floors.trim().split("\\s+").length <= 2 ? "01" : "02";
            // Any exception in this block, decryption included, is logged and turns into "".
            String psw = new AESCrypt().decrypt(cell.getCardPwd());
            String elevatorNum = cell.getEwmCode() == null ? "" : cell.getEwmCode().getDy();
            String doorNum = cell.getEwmCode() == null ? "" : cell.getEwmCode().getMj();
            // isNew 2 selects newid; every other value uses user_id.
            String userId = cell.getIsNew() == 2 ? cell.getNewid() : cell.getUser_id();
            // The static flag is set before createNewQRcode, which runs on the same thread right
            // after.
            QRCodeUtil.isDisnable = cell.getIsDisabled();
            String code = QRCodeUtil.createNewQRcode("", "30", floors, callType, psw, elevatorNum, doorNum,
                    cell.getFangjian(), userId, "N", "N");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Computed separately from the code, as now plus 30 minutes; a call at 10:00:00 shows
            // 10:30:00.
            mView.showTvValidate(format.format(new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30))));
            return code;
        } catch (Exception e) {
            KLog.e(e.getMessage());
            return "";
        }
    }

    // ------------------------------------------------------------------ cloud intercom

    /**
     * The intercom devices of the current room's unit; isVisitor selects the key page (true) or
     * the video call (false) in the view.
     */
    public void getCloudy(final boolean isVisitor) {
        // Cloud support is checked before the community's usability, so an unsupported community
        // never reaches checkUsable's messages.
        if (!Utils.isSupportCloud(mLiteOrmHelper)) {
            mView.showError(mView.getMContext().getString(R.string.none_talkback_device));
            return;
        }
        final UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        if (!checkUsable(cell)) {
            return;
        }
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getYzxShebeiList(cell.getUser_id())
                .compose(RxUtil.<YzxSheBeiEntity>rxSchedulerHelper())
                .compose(RxUtil.<YzxSheBeiEntity>handleMyResult())
                .subscribe(new Action1<YzxSheBeiEntity>() {
                    @Override
                    public void call(YzxSheBeiEntity response) {
                        mView.hideProgress();
                        List<YzxSheBeiEntity.InfoBean> list = new ArrayList<>();
                        if (response.getCode() == 0 && response.getInfo() != null) {
                            // Only devices in the same community and the same unit as the door
                            // number stay.
                            String unit = unitOf(cell.getMenpai());
                            for (YzxSheBeiEntity.InfoBean bean : response.getInfo()) {
                                if (TextUtils.equals(cell.getXiaoqu_id(), bean.getXiaoqu_id())
                                        && TextUtils.equals(unit, bean.getUnit())) {
                                    list.add(bean);
                                }
                            }
                        }
                        // The list is shown even when it is empty or the code was non-zero; in
                        // those cases it is empty.
                        mView.showCloudy(list, isVisitor);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.get_fail));
                    }
                }));
    }

    /**
     * The door number without its last part: "1-2-301" gives "1-2".
     */
    private static String unitOf(String menpai) {
        // With no "-" the unit is "", which only matches devices whose unit is also empty. With
        // several dashes, only the part after the last one is cut: "A-1-2-3" gives "A-1-2".
        if (menpai == null || !menpai.contains("-")) {
            return "";
        }
        return menpai.substring(0, menpai.lastIndexOf('-'));
    }

    /**
     * The key page of the room: its password with the devices, or the password dialog when none
     * is set.
     */
    public void getKeyPage(List<YzxSheBeiEntity.InfoBean> sheBeis) {
        // Saved before the community check, so setKeyPagePsw can show the same devices again after
        // a successful save.
        mKeySheBeis = sheBeis;
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        if (cell == null) {
            return;
        }
        mView.showProgress();
        addSubscrebe(mRetrofitHelper.getKeyPage(cell.getXiaoqu_id(), cell.getUser_id(), cell.getMenpai())
                .compose(RxUtil.<KeyPageBean>rxSchedulerHelper())
                .compose(RxUtil.<KeyPageBean>handleMyResult())
                .subscribe(new Action1<KeyPageBean>() {
                    @Override
                    public void call(KeyPageBean response) {
                        mView.hideProgress();
                        // A code of 0 with a non-blank password shows the key list; any other
                        // answer opens the password dialog.
                        if (response.getCode() == 0 && response.getInfo() != null
                                && !TextUtils.isEmpty(response.getInfo().getPasswd())) {
                            mView.showKeyList(mKeySheBeis, response.getInfo().getPasswd());
                        } else {
                            mView.showEmptyPwd();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        KLog.e(throwable.getMessage());
                        mView.showError(mView.getMContext().getString(R.string.get_fail));
                    }
                }));
    }

    /**
     * Stores the key page password (the room number followed by the entered digits) and shows
     * the key page again.
     */
    public void setKeyPagePsw(String psw) {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        if (cell == null) {
            return;
        }
        mView.showProgress();
        // Example: room "301" and entered "1234" store "3011234".
        addSubscrebe(mRetrofitHelper.setKeyPage(cell.getXiaoqu_id(), cell.getUser_id(), cell.getMenpai(), cell.getFangjian() + psw)
                .compose(RxUtil.<SetKeyPagePswEntity>rxSchedulerHelper())
                .compose(RxUtil.<SetKeyPagePswEntity>handleMyResult())
                .subscribe(new Action1<SetKeyPagePswEntity>() {
                    @Override
                    public void call(SetKeyPagePswEntity response) {
                        mView.hideProgress();
                        // A non-empty server message is shown whether or not the save worked; only
                        // code 0 reloads the key page.
                        if (!TextUtils.isEmpty(response.getMsg())) {
                            mView.showError(response.getMsg());
                        }
                        if (response.getCode() == 0) {
                            getKeyPage(mKeySheBeis);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.hideProgress();
                        mView.showError(mView.getMContext().getString(R.string.set_fail));
                    }
                }));
    }

    /**
     * Sends the open-door message of the current room to an intercom device.
     */
    public void setTranMsg(String sheBeiName, String userId, String shebeiId) {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        // Without a community or a target user id, nothing is sent.
        if (cell == null || TextUtils.isEmpty(userId)) {
            return;
        }
        OpenEntity entity = new OpenEntity();
        entity.setMenpai(cell.getMenpai());
        entity.setUnit(cell.getDy_number());
        entity.setUserId(cell.getUser_id());
        entity.setXqId(cell.getXiaoqu_id());
        // Mj and Th are filled only when the community has an ewmCode.
        if (cell.getEwmCode() != null) {
            entity.setMj(cell.getEwmCode().getMj());
            entity.setTh(cell.getEwmCode().getDy());
        }
        entity.setShebeiId(shebeiId);
        entity.setType("1");
        entity.setPsw("");
        // Serialized once; onTranslate returns the same string for this message.
        final String openStr = mGson.toJson(entity);
        KLog.e("open " + sheBeiName + ": " + openStr);
        // The callbacks check mView because the answer can arrive after the view has been
        // detached.
        UCSManager.sendTransData(userId, new UCSTransStock() {
            @Override
            public String onTranslate() {
                return openStr;
            }
        }, new OnSendTransRequestListener() {
            @Override
            public void onSuccess(String msgId, String ackData) {
                if (mView != null) {
                    mView.showError(mView.getMContext().getString(R.string.send_open_door_succ));
                }
            }

            @Override
            public void onError(int errorCode, String msgId) {
                if (mView != null) {
                    mView.showError(mView.getMContext().getString(R.string.send_open_door_fail));
                }
            }
        });
    }

    // ------------------------------------------------------------------ shake, vibration, sound

    /**
     * Shaking the phone looks for nearby doors, when shake opening is switched on.
     */
    @Override
    public void initShark() {
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                // Shakes are ignored without a view, with shake opening switched off, or while a
                // scan runs.
                if (mView == null || !mSpUtilsHelper.isBlueShake() || mScanning) {
                    return;
                }
                if (!Utils.isSupportBluetooth(mLiteOrmHelper)) {
                    return;
                }
                // Opening goes through the view's permission check, with true passed as is.
                mView.checkBluePermission(true);
            }
        });
    }

    @Override
    public void sharkOnResume() {
        mShakeUtils.onResume();
    }

    @Override
    public void sharkOnPause() {
        mShakeUtils.onPause();
    }

    @Override
    public void initVibrator(Activity activity) {
        // Needs an Activity; the vibrator stays null until this runs.
        mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public void closeinitVibrator() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        // Set to null so signal stops vibrating.
        mVibrator = null;
    }

    @Override
    public void initSoundPool(Activity activity) {
        // Repeated calls keep the existing generator instead of making another.
        if (mToneGenerator == null) {
            mToneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        }
    }

    @Override
    public void closeSoundPool() {
        if (mToneGenerator != null) {
            mToneGenerator.release();
            // Set to null so a later initSoundPool can create a new generator.
            mToneGenerator = null;
        }
    }

    /**
     * Vibrates for 300 ms when a vibrator exists, and beeps for 200 ms only when sound was asked
     * for.
     */
    private void signal() {
        if (mVibrator != null) {
            mVibrator.vibrate(300);
        }
        if (mPlaySound && mToneGenerator != null) {
            mToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
        }
    }

    // ------------------------------------------------------------------ Bluetooth

    public void initBle(Activity activity) {
        // The application context, not the activity, is kept for the receiver registration that
        // onDestroy reverses.
        mBleContext = activity.getApplicationContext();
        mLeProxy = LeProxy.getInstance();
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        initVibrator(activity);
        initSoundPool(activity);
        IntentFilter filter = new IntentFilter();
        filter.addAction(LeProxy.ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_DATA_AVAILABLE);
        // The receiver hears only the connected and data actions; every other LeProxy broadcast is
        // not delivered to it.
        LocalBroadcastManager.getInstance(mBleContext).registerReceiver(mBleReceiver, filter);
    }

    /**
     * Action compared with the broadcast action in mBleReceiver.
     */
    private static final String ACTION_DATA_AVAILABLE = ".LeProxy.ACTION_DATA_AVAILABLE";

    /**
     * Lists the doors nearby: the device dialog opens, a scan runs for a few seconds, and the
     * devices found are shown. Automatic opening pauses meanwhile (openAutoOpenDoor resumes it).
     */
    @Override
    public void getEquipment(boolean playSound) {
        // Saved before any check, so even a refused call changes whether signal beeps.
        mPlaySound = playSound;
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        if (!checkUsable(cell)) {
            return;
        }
        if (mBluetoothAdapter == null) {
            mView.showError(mView.getMContext().getString(R.string.no_support_blue));
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            mView.showError(mView.getMContext().getString(R.string.blue_close_open_blue));
            mView.turnOnBluetooth();
            return;
        }
        // A running scan is left alone; its timer will show the results.
        if (mScanning) {
            return;
        }
        // The automatic-opening service is stopped for the manual scan; openAutoOpenDoor sets the
        // flag false and restarts it.
        TraceServiceImpl.sShouldStopService = true;
        TraceServiceImpl.stopService();
        synchronized (mFound) {
            mFound.clear();
        }
        // Set before the scan starts, so shakes and repeated calls stop at once.
        mScanning = true;
        mView.showBluetoothDialog();
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        // Cancelling the previous timer leaves exactly one timer to end this scan.
        if (mScanSubscription != null) {
            mScanSubscription.unsubscribe();
        }
        mScanSubscription = Observable.just(true)
                .delay(SCAN_MILLIS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // After SCAN_MILLIS, 3000 ms, the scan is stopped on the main thread
                        // before the results are read.
                        stopScanBluetooth();
                        if (mView == null) {
                            return;
                        }
                        List<BluetoothSltEntity> found;
                        synchronized (mFound) {
                            // The copy is taken under the lock, so later scan callbacks cannot
                            // change the list the view gets.
                            found = new ArrayList<>(mFound);
                        }
                        if (found.isEmpty()) {
                            mView.showError(mView.getMContext().getString(R.string.no_scan_device));
                        } else {
                            signal();
                        }
                        // The list is shown in both cases, empty or not; signal runs only when
                        // something was found.
                        mView.showBluetoothInfo(found);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        stopScanBluetooth();
                    }
                });
        // Registered so that unSubscribe in onDestroy cancels a pending timer.
        addSubscrebe(mScanSubscription);
    }

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            // The door and elevator controllers advertise "ID..." or "XMT_M1..." names.
            if (TextUtils.isEmpty(name) || !(name.contains("ID") || name.contains("XMT_M1"))) {
                return;
            }
            // An address already kept is ignored, so each device appears once per scan.
            synchronized (mFound) {
                for (BluetoothSltEntity entity : mFound) {
                    if (device.getAddress().equals(entity.getMac())) {
                        return;
                    }
                }
                // The community is read on each advertisement; without one nothing is kept.
                UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
                if (cell == null) {
                    return;
                }
                BluetoothSltEntity entity = new BluetoothSltEntity();
                // Only the room's elevators and doors are listed, typed and dated by its records.
                if (cell.getDt_list() != null) {
                    // Elevator addresses type the entry "e" and door addresses "d". Doors are
                    // checked second, so an address in both lists ends up "d".
                    for (UserInfoBean.InfoBean.XiaoquInfoBean.DtListBean dt : cell.getDt_list()) {
                        if (device.getAddress().equals(dt.getDt_mac())) {
                            entity.setType("e");
                        }
                    }
                }
                if (cell.getDoor_list() != null) {
                    for (UserInfoBean.InfoBean.XiaoquInfoBean.DoorListBean door : cell.getDoor_list()) {
                        if (device.getAddress().equals(door.getDoor_mac())) {
                            entity.setType("d");
                        }
                    }
                }
                if (cell.getDevice_list() != null) {
                    // Device records only add the ids, turned into strings; they do not set a
                    // type.
                    for (UserInfoBean.InfoBean.XiaoquInfoBean.Device record : cell.getDevice_list()) {
                        if (device.getAddress().equals(record.getBlue_mac())) {
                            entity.setDt_id(record.getDtId() + "");
                            entity.setDt_mac_id(record.getDt_mac_id() + "");
                        }
                    }
                }
                // An address in neither the elevator nor the door list is dropped, even when a
                // device record matches it.
                if (entity.getType() == null) {
                    return;
                }
                // Validity end, address, advertised name, community name and floors come from the
                // same cell.
                entity.setValidate(cell.getYxq_end());
                entity.setMac(device.getAddress());
                entity.setMacName(name);
                entity.setCellName(cell.getXiaoqu_name());
                entity.setLcqx(cell.getLcqx());
                mFound.add(entity);
            }
        }
    };

    @Override
    public void stopScanBluetooth() {
        // Safe to call repeatedly: only a running scan is stopped.
        if (!mScanning) {
            return;
        }
        mScanning = false;
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    /**
     * Resumes automatic opening when the user has it switched on.
     */
    public void openAutoOpenDoor() {
        if (mSpUtilsHelper.isAutoOpenDoor()) {
            // The flag is cleared before the service starts; getEquipment sets it again for a
            // manual scan.
            TraceServiceImpl.sShouldStopService = false;
            DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
        }
    }

    /**
     * Connects to the chosen door and opens it with the room's floors and card password.
     */
    public void connect(String mac, String macName) {
        // No proxy (initBle not run) or no address: connect_fail is shown, and no timeout or
        // service restart follows.
        if (mLeProxy == null || TextUtils.isEmpty(mac)) {
            mView.hideProgress();
            mView.showError(mView.getMContext().getString(R.string.connect_fail));
            return;
        }
        KLog.e("connect " + macName + " " + mac);
        // A scan still running is stopped before the connection attempt.
        stopScanBluetooth();
        // Set before connecting, so the receiver accepts broadcasts for this address from the
        // first one.
        mConnectingMac = mac;
        mLeProxy.connect(mac, true);
        // A previous attempt's timeout is cancelled so it cannot end this one.
        if (mConnectSubscription != null) {
            mConnectSubscription.unsubscribe();
        }
        mConnectSubscription = Observable.just(mac)
                .delay(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // After 8 seconds the attempt fails only if the same address is still
                        // pending; finishOpening clears mConnectingMac, so a finished attempt does
                        // not fail again.
                        if (s.equals(mConnectingMac)) {
                            finishOpening(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error in the timer also ends the attempt as failed.
                        finishOpening(false);
                    }
                });
        addSubscrebe(mConnectSubscription);
    }

    /**
     * Opens the door whose address was read from its QR code.
     */
    public void scanOpen(String mac) {
        if (!checkUsable(currentCell())) {
            return;
        }
        // The progress text is set here; connect hides it again on every outcome.
        mView.showProgress(mView.getMContext().getString(R.string.opening));
        connect(mac, "");
    }

    private final BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String address = intent.getStringExtra(LeProxy.EXTRA_ADDRESS);
            // Broadcasts without an address, or for another device, are ignored; after
            // finishOpening clears mConnectingMac, every broadcast is ignored.
            if (TextUtils.isEmpty(address) || !address.equals(mConnectingMac)) {
                return;
            }
            if (LeProxy.ACTION_GATT_CONNECTED.equals(intent.getAction())) {
                sendOpen();
            } else if (ACTION_DATA_AVAILABLE.equals(intent.getAction())) {
                // Success only when the code extra equals "0"; anything else, a missing extra
                // included, counts as failure.
                finishOpening("0".equals(intent.getStringExtra(".LeProxy.EXTRA_CODE")));
            }
        }
    };

    private void sendOpen() {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = currentCell();
        // Without a community or floors there is nothing to send, and the attempt fails.
        if (cell == null || TextUtils.isEmpty(cell.getLcqx())) {
            finishOpening(false);
            return;
        }
        try {
            // Same floor choice and the same "01"/"02" rule as hostCode: "1,2,3" with automatic
            // selection gives the floors "1 2 3" and type "02".
            String floors = cell.getLcqx().replace(",", " ");
            if (!mSpUtilsHelper.isAutoSelectLc() && !TextUtils.isEmpty(mSpUtilsHelper.getAutoLcQx())) {
                floors = mSpUtilsHelper.getAutoLcQx();
            }
            OpenElevatorEntity entity = new OpenElevatorEntity();
            entity.setIsDisabled(cell.getIsDisabled());
            entity.setBPsw("");
            entity.setCellPsw(new AESCrypt().decrypt(cell.getCardPwd()));
            entity.setDoorType(floors.trim().split("\\s+").length <= 2 ? "01" : "02");
            entity.setFloor(floors);
            // isNew 2 selects newid, as in hostCode.
            entity.setUserId(cell.getIsNew() == 2 ? cell.getNewid() : cell.getUser_id());
            // The JSON goes to the pending address; 1024 * 100 is passed exactly as shown.
            mLeProxy.newWrite(mConnectingMac, mGson.toJson(entity), 1024 * 100);
        } catch (Exception e) {
            // Any failure while building or writing, decryption included, ends the attempt as
            // failed.
            KLog.e(e.getMessage());
            finishOpening(false);
        }
    }

    private void finishOpening(boolean success) {
        // The timeout is cancelled first so it cannot call this method again.
        if (mConnectSubscription != null) {
            mConnectSubscription.unsubscribe();
        }
        if (mLeProxy != null && !TextUtils.isEmpty(mConnectingMac)) {
            mLeProxy.disconnect(mConnectingMac);
        }
        // Cleared even when the view is gone, so late broadcasts are ignored.
        mConnectingMac = "";
        if (mView == null) {
            // Without a view it returns here, before the progress, messages and service restart.
            return;
        }
        mView.hideProgress();
        if (success) {
            signal();
            mView.showError(mView.getMContext().getString(R.string.operation_succ));
        } else {
            mView.showError(mView.getMContext().getString(R.string.connect_fail));
            // the device may not hold the room's key yet: the user is offered its sync
            mView.jumpReportTongBu();
        }
        // Runs after both success and failure; it restarts the service only when automatic opening
        // is switched on.
        openAutoOpenDoor();
    }

    public void onDestroy(Activity activity) {
        // Scan, shake, vibrator and sound are released before the receiver is unregistered.
        stopScanBluetooth();
        mShakeUtils.onPause();
        mShakeUtils.setOnShakeListener(null);
        closeinitVibrator();
        closeSoundPool();
        if (mBleContext != null) {
            // mBleContext is null when initBle never ran, and then no unregister happens.
            LocalBroadcastManager.getInstance(mBleContext).unregisterReceiver(mBleReceiver);
        }
        if (mLeProxy != null && !TextUtils.isEmpty(mConnectingMac)) {
            // An attempt still pending is disconnected; its timeout is cancelled by unSubscribe.
            mLeProxy.disconnect(mConnectingMac);
            mConnectingMac = "";
        }
        unSubscribe();
    }
}
