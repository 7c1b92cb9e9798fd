/*
 * The fragment is the community home screen: it shows the selected community in the title bar, its
 * latest notice, a rotating banner or a native ad, a grid of function shortcuts and, when allowed,
 * an inline access QR code, and it routes grid taps to features. Three string flags (useBluetooth,
 * useQRcord, cellState) are written by showInfo and showNoAllXiaoQu and read by gotoFunc and
 * returnMineApply; only the value "0" unlocks a feature. EventBus subscription and the ringer-mode
 * and connectivity receivers are registered in initEventAndData and onStart, and released in
 * onStop and onDestroyView. The remaining public methods are the contract's view callbacks, which
 * turn presenter results into dialogs, popups and fragment navigation through the parent
 * MFragment. Bluetooth opening runs gotoFunc, then checkBluePermission, then checkScanPermissions,
 * optionally through showGrant2 and checkLocationPermission, and finally scanBlue.
 */
package com.norrano.elevator.ui.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.privafen.ad.ui.view.MyNativeExpressAd;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.community.ApplyTable;
import com.norrano.elevator.model.bean.community.EelevatorMemeberBean;
import com.norrano.elevator.model.bean.community.MyCommonListBean;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.bean.main.CycleInfoBean;
import com.norrano.elevator.model.bean.main.YzxSheBeiEntity;
import com.norrano.elevator.model.event.BottomSelectedEvent;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.model.event.ReceiverEvent;
import com.norrano.elevator.model.event.ShowQRcodeEvent;
import com.norrano.elevator.model.event.StatisticsEvent;
import com.norrano.elevator.model.event.UnpdateMainDateEvent;
import com.norrano.elevator.model.event.UpdateCloudyEvent;
import com.norrano.elevator.presenter.auth.CommunityPresenter;
import com.norrano.elevator.presenter.contract.main.CommunityContract;
import com.norrano.elevator.ui.community.activity.MoreActivity;
import com.norrano.elevator.ui.community.fragment.CellRadioFragment;
import com.norrano.elevator.ui.community.fragment.ConvenientinfoFragment;
import com.norrano.elevator.ui.community.fragment.ExpressCheckFragment;
import com.norrano.elevator.ui.community.fragment.OnlineRepaireFragment;
import com.norrano.elevator.ui.community.fragment.RoomCallFragment;
import com.norrano.elevator.ui.community.fragment.UserGuidFragment;
import com.norrano.elevator.ui.community.fragment.ViolationCheckFragment;
import com.norrano.elevator.ui.main.MyQRcodePop;
import com.norrano.elevator.ui.main.activity.YzxActivity;
import com.norrano.elevator.ui.main.adapter.ApplyGridAdapter;
import com.norrano.elevator.ui.main.adapter.BluetoothSltAdapter;
import com.norrano.elevator.ui.main.adapter.CellSelectAdapter;
import com.norrano.elevator.ui.my.activity.IdentyActivity;
import com.norrano.elevator.ui.my.fragment.MemeberInfoFragment;
import com.norrano.elevator.ui.my.fragment.NewControlSyncFragment;
import com.norrano.elevator.ui.my.fragment.TongBuElevatorFragment;
import com.norrano.elevator.util.AESCrypt;
import com.norrano.elevator.util.AdvanceDecoration;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.widget.CycleViewPager;
import com.norrano.elevator.widget.KeyOpenPop;
import com.norrano.elevator.widget.PswdSettingDialog;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.recyclerview.listener.OnItemChildClickListener;
import com.norrano.elevator.widget.recyclerview.listener.OnRecyclerviewItemClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import lib_zxing.activity.CaptureActivity;

/**
 * mPresenter is typed by BaseFragment's generic parameter and is used from nearly every callback,
 * so view work that needs it can only run after initInject. The same object also serves as the
 * listener for the key-open popup and the password dialog, through the password interfaces it
 * implements.
 */
public class CommunityFragment extends BaseFragment<CommunityPresenter> implements CommunityContract.View, KeyOpenPop.PasswordInterface, PswdSettingDialog.PasswordInterface {
    private static final String TAG = "CommunityFragment";

    private ApplyGridAdapter mAdapter;
    /**
     * Request code for the scanner activity opened from the title bar's left text;
     * onActivityResult matches it to parse the scanned text.
     */
    public static final int REQUEST_CODE = 111;
    /**
     * Request code for the system prompt that enables Bluetooth; a RESULT_OK answer reruns the
     * permission check with afterOpenBlue set to true.
     */
    public final static int REQUEST_CODE_BLUETOOTH_ON = 1313;
    /**
     * Any value other than "0" blocks Bluetooth opening, including the empty starting value, so
     * the feature stays locked until showInfo has stored the community's setting.
     */
    private String useBluetooth = "";//是不是能用蓝牙开门 1-不能用 0-能用
    /**
     * Any value other than "0" blocks the three QR functions in gotoFunc and stops returnMineApply
     * from showing the inline QR panel.
     */
    private String useQRcord = ""; //是不是能用二维码开门
    /**
     * Filled from the community's frozen_state by string concatenation, so a frozen_state of 0
     * becomes "0"; showNoAllXiaoQu forces "1", which makes every gated function report the frozen
     * message.
     */
    private String cellState = "";//是不是冻结 0 未冻结
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_content_time)
    TextView mTvContentTime;
    @BindView(R.id.title_container)
    RelativeLayout mRlTitlebar;
    @BindView(R.id.grid_view)
    GridView mGridView;

    /**
     * Backing list of the grid adapter. returnMineApply clears and refills this same instance
     * rather than replacing it, so the adapter created in initEventAndData keeps seeing the
     * current items; its last entry is always the synthetic "all" item.
     */
    private List<ApplyTable> applyTables;
    @BindView(R.id.cell_photoView)
    CycleViewPager cpBanner;
    /**
     * Banner items, assigned only by showSildeShow with a non-empty list and read by showCircle
     * and the banner click listener.
     */
    private List<CycleInfoBean> mCycleInfoBeen;
    /**
     * Minimum gap in milliseconds between accepted open-door taps in the Bluetooth list dialog.
     */
    private static final long WAIT_TIME = 2000L;
    /**
     * Time of the most recent open-door tap, accepted or rejected; rejected taps also move it
     * forward, so rapid repeated tapping keeps being refused.
     */
    private long TOUCH_TIME = 0;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_qrcode;
    private ImageView ivQrcode;
    private TextView mTvValidate;
    @BindView(R.id.tv_skip_ad)
    TextView tvSkipAd;

    @BindView(R.id.neaNative)
    MyNativeExpressAd mneaNativeExpress;
    @BindView(R.id.llAdContainer)
    LinearLayout llAdContainer;

    LinearLayout mCommonLayout;

    /**
     * The bundle is empty; it is set so the fragment has an arguments object.
     */
    public static CommunityFragment newInstance() {
        Bundle bundle = new Bundle();
        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs on the posting thread, because the default EventBus thread mode is used. Only a "JPush"
     * tag with "refreshNotice" as its what value triggers a notice reload; every other
     * ReceiverEvent is ignored.
     */
    @Subscribe
    public void event(ReceiverEvent event) {
        if (event == null) return;
        if ("JPush".equals(event.getTag())) {
            if ("refreshNotice".equals(event.getWhat())) {
                mPresenter.refreshNotice();
            }
        }

    }

    /**
     * "loginAlert" and "alertLoss" open their dialogs; any other value dismisses the loss dialog
     * if it is showing. That includes the "exit" event that loginAlert's own cancel branch posts,
     * because this fragment is itself a subscriber.
     */
    @Subscribe
    public void event(ExitMainEvent event) {
        if (event == null) return;
        if ("loginAlert".equals(event.getWhat())) {
            loginAlert();
        } else if ("alertLoss".equals(event.getWhat())) {
            alertLoss();
        } else {
            if (lossAlert != null && lossAlert.isShowing()) {
                lossAlert.dismiss();
            }
        }

    }

    /**
     * Delivered on the main thread, which refreshInfo relies on, since it posts "updateTable" from
     * an io scheduler thread. A "clickTable" tag runs gotoFunc on its what value 200 ms later
     * through a post on the title bar; otherwise "updateTable" rebuilds the grid from the
     * presenter's list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(MainEvent event) {
        if (event == null) return;
        if (!TextUtils.isEmpty(event.getTag()) && event.getTag().equals("clickTable")) {
            if(TextUtils.isEmpty(event.getWhat())) return;
            mRlTitlebar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoFunc(event.getWhat());
                }
            }, 200);
        } else if ("updateTable".equals(event.getWhat())) {
            returnMineApply(mPresenter.getApplyTables());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    /**
     * Registers both the ringer-mode receiver and the connectivity receiver on the host activity.
     */
    public void registerBroadCast() {
        registerSoundBroadcastReceiver();
        netConnectionChangeReceiver();
    }

    /**
     * Each receiver is set to null after it is unregistered, so a second call, or onStop followed
     * by onDestroyView, skips it. The method also hides any progress dialog and closes the
     * community picker popup.
     */
    public void unRegisterBroadCast() {
        if (myReceiver != null) {
            unregisterNetReceiver();
            myReceiver = null;

        }
        hideProgressDialog();

        if (mBroadcastReceiver != null) {
            unRegisterSound();
            mBroadcastReceiver = null;
        }

        if (cellSelectPop != null && cellSelectPop.isShowing()) {
            cellSelectPop.dismiss();
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Views outside the ButterKnife bindings are looked up here on getView(), so this needs the
     * fragment's view to exist. The grid adapter is created over applyTables before
     * returnMineApply measures its first item.
     */
    @Override
    protected void initEventAndData() {
        ll_qrcode = getView().findViewById(R.id.ll_qrcode);
        ivQrcode = getView().findViewById(R.id.iv_qrcode);
        mTvValidate = getView().findViewById(R.id.tv_validte);
        mcStgv1 = getView().findViewById(R.id.qrcode_lc_gv1);
        mcStgv2 = getView().findViewById(R.id.qrcode_lc_gv2);
        // Paired with the unregister call in onDestroyView; until then every @Subscribe method of
        // this fragment receives events.
        EventBus.getDefault().register(this);
        registerBroadCast();
        applyTables = new ArrayList<>();
        mAdapter = new ApplyGridAdapter(applyTables, getContext());
        mGridView.setAdapter(mAdapter);
        // A ColorDrawable of 0 is fully transparent, so a pressed grid cell shows no selector
        // highlight.
        mGridView.setSelector(new ColorDrawable(0));
        returnMineApply(mPresenter.getApplyTables());
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The synthetic last item uses the R.string.all text as its key, so the contains
                // check sends it to MoreActivity, while every real function key goes through
                // gotoFunc.
                String key = applyTables.get(position).getFunc_key();
                if (key.contains(getString(R.string.all))) {
                    getContext().startActivity(new Intent(getContext(), MoreActivity.class));
                } else {
                    gotoFunc(key);
                }

            }
        });
        initCommonLayout();
        // The cast requires the parent fragment to be an MFragment, as every navigation call here
        // does; tapping the notice area opens the same broadcast screen as the XQGB function.
        getView().findViewById(R.id.rl_notice).setOnClickListener(view ->
                ((MFragment) getParentFragment()).startBrotherFragment(CellRadioFragment.newInstance()));

        //广告播放
        setAd();
    }

    @OnClick({R.id.tv_skip_ad})//关闭广告
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip_ad:
                closeAd();
                break;

        }
    }


    /**
     * Returns at once when the presenter says no ad should be shown. Otherwise the ad view follows
     * this fragment's lifecycle, and its callbacks chain so that the size becomes known, the ad
     * loads, and when shown replaces the banner; closing it restores the banner.
     */
    private void setAd() {
        Log.d(TAG, "setAd: ");
        if (!mPresenter.isShowAd()) return;
        getLifecycle().addObserver(mneaNativeExpress);  //广告生命周期管理
        mneaNativeExpress.setMyListener(new MyNativeExpressAd.MyListener() {
            @Override
            public void onSizeChanged(int width, int height) {//初始化广告大小完成
                loadAd();
            }

            @Override
            public void onShow() {//广告显示回调
                showAd();
            }

            @Override
            public void onClose() {//点击关闭回调
                closeAd();
            }
        });
    }

    private void loadAd() {
        // The refresh button in the title bar also calls this, so an ad can be requested again
        // without recreating the view.
        mneaNativeExpress.loadAd(getMActivity());//最好在初始化广告大小完成的监听中调用
    }

    /**
     * The banner becomes INVISIBLE rather than GONE, so it keeps its space in the layout while the
     * ad container covers that area.
     */
    private void showAd() {
        Log.d(TAG, "showAd: ");
        cpBanner.setVisibility(View.INVISIBLE);
        llAdContainer.setVisibility(View.VISIBLE);
        tvSkipAd.setVisibility(View.VISIBLE);
    }


    /**
     * Reached both from the skip text view and from the ad's own close callback.
     */
    private void closeAd() {
        Log.d(TAG, "closeAd: ");
        llAdContainer.setVisibility(View.GONE);
        cpBanner.setVisibility(View.VISIBLE);
    }

    /**
     * Check order matters: an empty key does nothing, "YHZN" opens the user guide even without a
     * community, and then a missing community and a frozen user stop every other key. After that
     * the switch applies per-function checks; a key that matches no case does nothing.
     */
    private void gotoFunc(String item_key) {
        if (TextUtils.isEmpty(item_key)) return;
        if ("YHZN".equals(item_key)) {
            ((MFragment) getParentFragment()).startBrotherFragment(UserGuidFragment.newInstance());
            return;
        }
        if (mPresenter.isXiaoQuNull()) {
            showError(App.getInstance().getResources().getString(R.string.tip_xq_null));
            return;
        }
        if (mPresenter.isFrozen()) {
            showError(getString(R.string.user_frozen));
            return;
        }

        switch (item_key) {
            case "EWM"://二维码开门
                // With cellState still at its empty starting value, before showInfo has run, this
                // branch fires and reports the community as frozen.
                if (!"0".equals(cellState)) {
                    showMyToast(getString(R.string.tip_xq_dongjie));
                    break;
                }
                if (!"0".equals(useQRcord)) {
                    showMyToast(getString(R.string.no_open_qrcode));
                    break;
                }
                // Host QR opening asks the presenter for floor data; the view callback for that
                // data here is showFloorListForHost, which draws the QR popup.
                mPresenter.getFloorListForHost();
                break;
            case "STM"://生成二维码
                if (!"0".equals(cellState)) {
                    showMyToast(getString(R.string.tip_xq_dongjie));
                    break;
                }
                if (!"0".equals(useQRcord)) {
                    showMyToast(getString(R.string.no_open_qrcode));
                    return;
                }
                // The boolean selects the resident screen; FKEWM passes true, and showFloorList
                // uses that same flag to choose the visitor QR fragment.
                mPresenter.getFloorList(false);
                break;
            case "YYY"://蓝牙开门
                if (!"0".equals(cellState)) {
                    showMyToast(getString(R.string.tip_xq_dongjie));
                    break;
                }
                if (!"0".equals(useBluetooth)) {
                    showMyToast(getString(R.string.no_start_blue));
                    return;
                }
                //检查权限后扫描附近蓝牙设备
                checkBluePermission(true);
                break;
            case "XQGB"://小区广播
                ((MFragment) getParentFragment()).startBrotherFragment(CellRadioFragment.newInstance());
                break;
            case "ZXBX": //在线报修
                ((MFragment) getParentFragment()).startBrotherFragment(OnlineRepaireFragment.newInstance());
                break;
            // Both keys fall through to the same "under construction" message.
            case "WYJF"://物业缴费
            case "YZXS"://远程协助
                showError(getString(R.string.build_ing));

                break;
            case "WZCX"://违章查询
                ((MFragment) getParentFragment()).startBrotherFragment(ViolationCheckFragment.newInstance());

                break;
            case "KDZG"://快递展柜
                ((MFragment) getParentFragment()).startBrotherFragment(ExpressCheckFragment.newInstance());
                break;
            // Both cloud keys load devices; the flag comes back as isPage in showCloudy, where
            // false calls the first device directly and true opens the key page.
            case "YDJ": //云对讲
                mPresenter.getCloudy(false);
                break;
            case "YSB": //云视讯
                mPresenter.getCloudy(true);
                break;
            case "BMXX": //便民信息
                ((MFragment) getParentFragment()).startBrotherFragment(ConvenientinfoFragment.newInstance());
                break;
            case "SNHT": //室内呼叫
                // Room calling is offered if the presenter reports either capability; with
                // neither, an unsupported message is shown.
                if (mPresenter.isSupportCallRoom() || mPresenter.isSupportShowCallRoomState()) {
                    mPresenter.goToRoomCall();
                } else {
                    showError(getString(R.string.no_support_call));
                }
                break;
            case "FKMM":
                mPresenter.getKeyboard();
                break;
            case "FKEWM"://访客二维码
                if (!"0".equals(cellState)) {
                    showMyToast(getString(R.string.tip_xq_dongjie));
                    break;
                }
                if (!"0".equals(useQRcord)) {
                    showMyToast(getString(R.string.no_open_qrcode));
                    return;
                }
                mPresenter.getFloorList(true);
                break;
        }
    }

    /**
     * The presenter can request the room-call screen through this callback.
     */
    @Override
    public void goToRoomCall() {
        ((MFragment) getParentFragment()).startBrotherFragment(RoomCallFragment.newInstance());
    }


    /**
     * Removes duplicate function keys with a LinkedHashMap, which keeps the position of a key's
     * first occurrence but the object of its last one, and writes the result back into the
     * caller's list. It then rebuilds applyTables with the "all" item appended and resizes the
     * grid. Last, it decides whether the inline QR panel shows; each early return leaves the
     * panel's visibility as it was.
     */
    public synchronized void returnMineApply(List<ApplyTable> list) {
        if (list != null && !list.isEmpty()) {
            Map<String, ApplyTable> appleTableMap = new LinkedHashMap<>();
            for (ApplyTable applyTable : list) {
                appleTableMap.put(applyTable.getFunc_key(), applyTable);
            }
            // The caller's list is changed in place, so a list owned by the presenter also loses
            // its duplicates.
            list.clear();
            for (ApplyTable table : appleTableMap.values()) {
                list.add(table);
            }
        }
        applyTables.clear();
        applyTables.addAll(list);
        // Appended after every rebuild, so the grid always has at least one item, and getView(0,
        // …) below always has something to measure.
        ApplyTable all = new ApplyTable();
        all.setFunc_name(getString(R.string.all));
        all.setFunc_key(getString(R.string.all));
        all.setNum(0);
        all.setFixed(true);
        all.setState(0);
        applyTables.add(all);
        ViewGroup.LayoutParams params = mGridView
                .getLayoutParams();
        View listItem = mAdapter.getView(0, null, mGridView);
        // A MeasureSpec of 0 means UNSPECIFIED with size 0, so the item reports its natural
        // height.
        listItem.measure(0, 0);
        int height = listItem.getMeasuredHeight();
        int row;
        // Rows are the ceiling of item count over five items per row: for example 8 items give 8 /
        // 5 + 1 = 2 rows, 10 give exactly 2, and 11 give 3.
        if (applyTables.size() % 5 == 0) {
            row = applyTables.size() / 5;
        } else {
            row = applyTables.size() / 5 + 1;
        }
        // One vertical spacing is added per row, not per gap; for example with items 100 px tall,
        // 3 rows and 10 px spacing the grid becomes 330 px.
        params.height = height * row + mGridView.getVerticalSpacing() * row;
        mGridView.setLayoutParams(params);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mPresenter.isFrozen()) return;
        if (!"0".equals(cellState)) return;
        if (!"0".equals(useQRcord)) return;
        if (mPresenter.isSupportAjb() || mPresenter.isHaiKangQRCode()) return;
        if (mPresenter.isSupportQRcode()) {
            ll_qrcode.setVisibility(View.VISIBLE);
            // When the stored preference selects floors automatically, the two floor grids under
            // the code are hidden.
            if (new SpUtilsHelper().isAutoSelectLc()) {
                mcStgv1.setVisibility(View.GONE);
                mcStgv2.setVisibility(View.GONE);
            } else {
                mcStgv1.setVisibility(View.VISIBLE);
                mcStgv2.setVisibility(View.VISIBLE);
            }
            // The presenter builds the code text from the two floor grids; an empty result hides
            // the whole panel instead of drawing an empty image.
            String qrcode = mPresenter.initQRcode(mcStgv1, mcStgv2);
            if (!TextUtils.isEmpty(qrcode)) {
                // The QR bitmap is drawn at 220 dp converted to pixels, the same size used by
                // updateQrcode.
                int size = SizeUtils.dp2px(220);
                ivQrcode.setImageBitmap(Utils.getQRCode(getContext(), qrcode, size));
            } else {
                ll_qrcode.setVisibility(View.GONE);
            }
        } else {
            ll_qrcode.setVisibility(View.GONE);
        }

    }


    /**
     * The presenter can query this to find out whether the inline QR panel is currently on screen.
     */
    @Override
    public boolean isShowQrcode() {
        return ll_qrcode.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showElevatorNum(String num) {
        // An empty value or one that parses to zero hides both floor grids; any other number shows
        // them.
        if (TextUtils.isEmpty(num) || Integer.parseInt(num) == 0) {
            mcStgv1.setVisibility(View.GONE);
            mcStgv2.setVisibility(View.GONE);
        } else {
            mcStgv1.setVisibility(View.VISIBLE);
            mcStgv2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateQrcode(String qrcode) {
        // A non-empty code redraws the image but does not change the panel's visibility, whereas
        // an empty one hides the panel.
        if (!TextUtils.isEmpty(qrcode)) {
            int size = SizeUtils.dp2px(220);
            ivQrcode.setImageBitmap(Utils.getQRCode(getContext(), qrcode, size));
        } else {
            ll_qrcode.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTvValidate(String text) {
        // The text is inserted into the front_valid format string rather than shown on its own.
        mTvValidate.setText(getContext().getString(R.string.front_valid, text));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the receivers again each time the fragment starts, pairing with the
        // unregistration in onStop.
        registerBroadCast();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume: ");
        super.onResume();
        // The shake detection follows the resume and pause pair here and also follows bottom-tab
        // changes in event(BottomSelectedEvent).
        mPresenter.sharkOnResume();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.sharkOnPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Receivers are released when the fragment stops and nulled, so unRegisterBroadCast later
        // skips them.
        if (myReceiver != null) {
            unregisterNetReceiver();
            myReceiver = null;
        }
        if (mBroadcastReceiver != null) {
            unRegisterSound();
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Receivers are released and the event bus unregistered before the listed dialogs are
        // dismissed without animation, and the presenter is told last.
        unRegisterBroadCast();
        EventBus.getDefault().unregister(this);
        if (lossAlert != null && lossAlert.isShowing()) {
            lossAlert.dismissImmediately();
        }
        if (chargeRoomAlert != null && chargeRoomAlert.isShowing()) {
            chargeRoomAlert.dismissImmediately();
        }

        if (cellStateAlert != null && cellStateAlert.isShowing()) {
            cellStateAlert.dismissImmediately();
        }
        if (carmerAlert != null && carmerAlert.isShowing()) {
            carmerAlert.dismissImmediately();
        }
        if (lAlertView != null && lAlertView.isShowing()) {
            lAlertView.dismissImmediately();
        }
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismissImmediately();
        }
        if (loactionAlert != null && loactionAlert.isShowing()) {
            loactionAlert.dismissImmediately();
        }
        mPresenter.onDestroy(getActivity());


    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The title starts as the "no community" text and is replaced by showInfo or
        // showNoAllXiaoQu; the left text doubles as the scan button and is later overwritten by
        // the connectivity receiver's online or offline label.
        initTitleBar(mRlTitlebar)
                .setTitleText(getString(R.string.no_cell))
                .setRightText(getString(R.string.refresh))
                .setLeftText(getString(R.string.scan_code))
                .setLeftOnClickListener(view -> startActivityForResult(new Intent(getContext(), CaptureActivity.class), REQUEST_CODE))
                .setTitleOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the title asks the presenter for every community; the picker
                        // popup is shown through showPop.
                        mPresenter.getAllCellInfo();
                    }
                }).setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh reloads the user data and requests a new ad.
                mPresenter.getUserId();
                loadAd();
            }
        });
        // The local data and the banner are loaded first through refreshInfo, then the user is
        // fetched and the shake, BLE, Q&A list and first-open state are initialised.
        refreshInfo();
        mPresenter.getUserId();
        mPresenter.initShark();//初始化摇一摇
        mPresenter.initBle(getActivity());
        mPresenter.getMyCommonList();//获取常用问答
        mPresenter.setFirstOpen();
    }

    @Override
    public void onItemInfoBean(YzxSheBeiEntity.InfoBean itemInfoBean, String sheBeiName) {
        // Forwards the chosen device's name, user id and device id to the presenter.
        mPresenter.setTranMsg(sheBeiName, itemInfoBean.getUserId(), itemInfoBean.getShebei_id());
    }

    @Override
    public void onItemKey(String key) {
        // Navigation to the password screen is posted 100 ms later on the title bar, which runs it
        // on the UI thread.
        mRlTitlebar.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((MFragment) getParentFragment()).startBrotherFragment(CloudyPswFragment.newInstance(key));
            }
        }, 100);
    }

    @Override
    public void setPasswordOnConfirm(String PswdStr) {
        // Passes the confirmed password string to the presenter unchanged.
        mPresenter.setKeyPagePsw(PswdStr);
    }


    @Subscribe
    public void event(UnpdateMainDateEvent event) {
        // Only events with refresh set and what equal to "MainActivity" reload the data; all
        // others are ignored.
        if (event == null) return;
        if (event.isRefresh()) {
            if ("MainActivity".equals(event.getWhat())) {//切换小区
                refreshInfo();
            }
        }
    }

    /**
     * 监听铃声模式变化的广播。
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * 响铃：AudioManager.RINGER_MODE_NORMAL
     * * 静音：AudioManager.RINGER_MODE_SILENT
     * * 震动：AudioManager.RINGER_MODE_VIBRATE
     */

    public void registerSoundBroadcastReceiver() {
        // The receiver object is created when missing and registered on every call. Both
        // initEventAndData and onStart call this.
        if (mBroadcastReceiver == null) {
            // Built only once and kept until unRegisterBroadCast or onStop clears the field.
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each ringer change rebuilds the push notification style and switches the
                    // presenter's sound and vibration: normal enables both, vibrate enables only
                    // vibration, and silent disables both.
                    if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
                        // The audio service is taken from the application component's context
                        // rather than from the receiver's context argument.
                        AudioManager audioManager = (AudioManager) App.getAppComponent().getContext().getSystemService(Context.AUDIO_SERVICE);
                        int ringerMode = audioManager.getRingerMode();
                        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getActivity());
                        builder.statusBarDrawable = R.mipmap.ic_launcher2;
                        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为自动消失

                        switch (ringerMode) {
                            case AudioManager.RINGER_MODE_NORMAL:
                                ((CommunityPresenter) mPresenter).initSoundPool(getActivity());
                                ((CommunityPresenter) mPresenter).initVibrator(getActivity());
                                builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为铃声
                                break;
                            case AudioManager.RINGER_MODE_SILENT:
                                ((CommunityPresenter) mPresenter).closeSoundPool();
                                ((CommunityPresenter) mPresenter).closeinitVibrator();
                                builder.notificationDefaults = Notification.DEFAULT_ALL;  //设置为铃声与震动都要
                                break;
                            case AudioManager.RINGER_MODE_VIBRATE:
                                ((CommunityPresenter) mPresenter).initVibrator(getActivity());
                                ((CommunityPresenter) mPresenter).closeSoundPool();
                                builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置为震动
                                break;
                        }
                        // The builder is registered under id 1, so each ringer change replaces the
                        // style kept for that id.
                        JPushInterface.setPushNotificationBuilder(1, builder);

                    }


                }
            };

        }
        // Registered on the host activity, so the matching unregister in unRegisterSound must use
        // the same activity.
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
    }


    public void unRegisterSound() {
        if (mBroadcastReceiver != null)
            getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * When the banner cycles and has more than one item, a page position is treated as shifted by
     * one, and the result is capped at the last index. For example, with 3 items position 1 maps
     * to item 0 and position 4 maps to 3, then is capped to 2. An item with an empty tag opens
     * nothing.
     */
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(CycleInfoBean info, int position, View imageView) {
            if (cpBanner.isCycle() && mCycleInfoBeen.size() > 1) {
                position = position - 1;
            }
            if (position >= mCycleInfoBeen.size()) {
                position = mCycleInfoBeen.size() - 1;
            }
            String tag = mCycleInfoBeen.get(position).getTag();
            String title = mCycleInfoBeen.get(position).getTitle();
            if (!TextUtils.isEmpty(tag)) {
                ((MFragment) getParentFragment()).startBrotherFragment(SlideShowInfoFragment.newInstance(title, tag));
            }
        }

        @Override
        public void pageStateChange(int position) {

        }
    };

    /**
     * Stored by checkBluePermission and passed to the presenter when scanBlue runs, which may be
     * after a permission dialog or a delay.
     */
    private boolean playSound = false;

    private void showCircle() {
        if (cpBanner == null) return;
        cpBanner.setIndicators(R.mipmap.ic_dot_white, R.mipmap.ic_dot_grey);
        // Auto-scrolling every 4000 ms is turned on only when there is more than one item; a
        // single item is shown statically.
        if (mCycleInfoBeen.size() > 1) {
            cpBanner.setCycle(true);
            cpBanner.setDelay(4000);
        } else {
            cpBanner.setCycle(false);
        }
        cpBanner.setData(mCycleInfoBeen, mAdCycleViewListener);
    }

    @Override
    public void showError(String msg) {

        // Every presenter error is shown as a toast.
        showMyToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showNeedAddCell() {
        showMyToast(getString(R.string.none_project));
    }

    @Override
    public void showRefreshNotice(UserInfoBean.InfoBean.XiaoquInfoBean xiaoquInfoBean) {
        showNotice(xiaoquInfoBean);
    }

    @Override
    public void showSildeShow(List<CycleInfoBean> cycleInfoBeen) {
        // A null or empty list is ignored, so the banner keeps whatever it showed before.
        if (cycleInfoBeen == null || cycleInfoBeen.size() <= 0) {
            return;
        }
        mCycleInfoBeen = cycleInfoBeen;
        showCircle();
    }

    private AlertView mAlertView = null;
    private AlertView lAlertView = null;


    @Override
    public void showGrant() {
        // The dialog is created once and reused. Position 0 is handled as the "go to authorize"
        // button and opens this app's system details page; other positions only close the dialog.
        if (mAlertView == null)
            mAlertView = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.read_imei_auth_alert))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.goto_author))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                getActivity().startActivity(intent);
                            }
                        }
                    })
                    .build();

        mAlertView.show();
    }


    @Override
    public void loginAlert() {
        // Built once. Position 0 logs in again through the presenter; any other choice posts an
        // "exit" ExitMainEvent to every subscriber.
        if (lAlertView == null) {
            lAlertView = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(App.getInstance().getResources().getString(R.string.line_notic))
                    .setMessage(App.getInstance().getResources().getString(R.string.other_phone_login))
                    .setCancelText(App.getInstance().getResources().getString(R.string.exit))
                    .setDestructive(App.getInstance().getResources().getString(R.string.login_again))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                mPresenter.loginAgin();
                            } else {
                                ExitMainEvent event = new ExitMainEvent();
                                event.setWhat("exit");
                                EventBus.getDefault().post(event);
                            }
                        }
                    })
                    .build();
        }
        lAlertView.show();
    }

    @Override
    public void showFloorList(UserInfoBean.InfoBean.XiaoquInfoBean infoBean, boolean isVisitor) {
        // An empty floor-permission string stops both QR screens with the "no floor permission"
        // message.
        if (TextUtils.isEmpty(infoBean.getLcqx())) {
            showError(getActivity().getResources().getString(R.string.unget_floor_auth));
            return;
        }
        if (isVisitor) {
            ((MFragment) getParentFragment()).startBrotherFragment(VisitorQRCodeFragment.newInstance());
        } else {
            ((MFragment) getParentFragment()).startBrotherFragment(StQRCodeFragment.newInstance());
        }
    }

    @Override
    public void gotoKeyboard() {
        ((MFragment) getParentFragment()).startBrotherFragment(ShowKeyboardFragment.newInstance());
    }

    @Override
    public void showCloudy(List<YzxSheBeiEntity.InfoBean> sheBeis, boolean isPage) {
        // A null or empty device list only shows the "no talkback device" message.
        if (sheBeis == null || sheBeis.isEmpty()) {
            showError(getString(R.string.none_talkback_device));
            return;
        }
        if (isPage) {
            mPresenter.getKeyPage(sheBeis);
        } else {
            jumpYzx(sheBeis.get(0));
        }
    }

    @Override
    public void showKeyList(List<YzxSheBeiEntity.InfoBean> keyList, String pageId) {
        // A new popup is created for every call, with this fragment as the callback for the chosen
        // key or device.
        KeyOpenPop keyOpenPop = new KeyOpenPop(getActivity(), keyList, pageId);
        keyOpenPop.setAnInterface(this);
        keyOpenPop.showPopupWindow();
    }

    @Override
    public String getLanguage() {
        // Returns the language code of the activity's current locale, for example "en".
        return getActivity().getResources().getConfiguration().locale.getLanguage();
    }

    @Override
    public void showEmptyPwd() {
        PswdSettingDialog pswdSettingDialog = new PswdSettingDialog(getActivity());
        pswdSettingDialog.setListener(this);
        pswdSettingDialog.show();
        // The password is cleared after the dialog has been shown.
        pswdSettingDialog.setPwd("");
    }


    /**
     * The device's user id is placed under callId, userId and call_phone, and its name under
     * nickName and userName. The call is marked as type 1 and not already in progress. The
     * NEW_TASK and CLEAR_TOP flags start YzxActivity in its own task and clear any activities
     * above an existing instance.
     */
    public void jumpYzx(YzxSheBeiEntity.InfoBean itemInfoBean) {
        if (itemInfoBean == null) return;
        String userId = itemInfoBean.getUserId();
        String sheBeiName = itemInfoBean.getShebei_name();
        KLog.e("userId=" + userId + " sheBeiName=" + sheBeiName + " sheBeiId= " + itemInfoBean.getShebei_id());
        Intent videoIntent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putString("callId", userId);


        bundle.putString("userId", userId);
        bundle.putString("call_phone", userId);
        bundle.putInt("call_type", 1);
        bundle.putString("phoneNumber", "");
        bundle.putString("nickName", sheBeiName);
        bundle.putString("userName", sheBeiName);
        bundle.putBoolean("inCall", false);
        videoIntent.putExtras(bundle);
        videoIntent.setClass(getActivity(), YzxActivity.class);
        videoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(videoIntent);
    }

    @Override
    public void showFloorListForHost(UserInfoBean.InfoBean.XiaoquInfoBean infoBean) {
        if (TextUtils.isEmpty(infoBean.getLcqx())) {
            showError(getActivity().getResources().getString(R.string.unget_floor_auth));
            return;
        }
        // When isSupportAjb is true the code comes from the presenter and is displayed by
        // showAjbQrcodeList; otherwise the popup is built here from the community's fields.
        if (mPresenter.isSupportAjb()) {
            mPresenter.getAjbQrcode(infoBean);
        } else {
            try {
                // Floor lists are stored comma-separated and passed space-separated, so "1,2,5"
                // becomes "1 2 5".
                String lc = infoBean.getLcqx().replace(",", " ");
                String rlcqx = infoBean.getRlcqx().replace(",", " ");
                String ldPswd = infoBean.getCardPwd();
                // The card password is decrypted before it is handed to the popup; an exception
                // here, or from any field access in this block, ends with the "create QR code
                // failed" message instead of a popup.
                String decrypt = new AESCrypt().decrypt(ldPswd);
                String ifvldation = infoBean.getEwmCode().getDy();
                String stime = infoBean.getEwmCode().getMj();
                String menPai = infoBean.getFangjian();
                String callId = infoBean.getCall_method();
                String qu = infoBean.getXiaoqu_name();
                String phase = infoBean.getMenpai();
                String XQRCODEUSERID = "";
                // An isNew value of 2 selects newid as the QR user id; any other value uses
                // user_id.
                if (infoBean.getIsNew() == 2) {
                    XQRCODEUSERID = infoBean.getNewid();
                } else {
                    XQRCODEUSERID = infoBean.getUser_id();
                }
                String nickName = Utils.getRoomNick(infoBean);
                MyQRcodePop myQRcodePop = new MyQRcodePop(getActivity(), lc, rlcqx, "", "30", decrypt, ifvldation, menPai, stime, callId, qu, phase, XQRCODEUSERID, infoBean.getIsDisabled(), nickName);
                myQRcodePop.showPopupWindow();
            } catch (Exception e) {
                showError(getString(R.string.create_qrcode_fail));
            }
        }
    }

    /**
     * Builds the same popup as the non-AJB host path from the same fields, then sets the code from
     * the presenter before showing it; failures are reported the same way.
     */
    @Override
    public void showAjbQrcodeList(UserInfoBean.InfoBean.XiaoquInfoBean infoBean, String qrcode) {
        try {
            String lc = infoBean.getLcqx().replace(",", " ");
            String rlcqx = infoBean.getRlcqx().replace(",", " ");
            String ldPswd = infoBean.getCardPwd();
            String decrypt = new AESCrypt().decrypt(ldPswd);
            String ifvldation = infoBean.getEwmCode().getDy();
            String stime = infoBean.getEwmCode().getMj();
            String menPai = infoBean.getFangjian();
            String callId = infoBean.getCall_method();
            String qu = infoBean.getXiaoqu_name();
            String phase = infoBean.getMenpai();
            String XQRCODEUSERID = "";
            if (infoBean.getIsNew() == 2) {
                XQRCODEUSERID = infoBean.getNewid();
            } else {
                XQRCODEUSERID = infoBean.getUser_id();
            }
            String nickName = Utils.getRoomNick(infoBean);
            MyQRcodePop myQRcodePop = new MyQRcodePop(getActivity(), lc, rlcqx, "", "30", decrypt, ifvldation, menPai, stime, callId, qu, phase, XQRCODEUSERID, infoBean.getIsDisabled(), nickName);
            myQRcodePop.setAjbQrcode(qrcode);
            myQRcodePop.showPopupWindow();
        } catch (Exception e) {
            showError(getString(R.string.create_qrcode_fail));
        }
    }

    @Override
    public void showInfo(UserInfoBean.InfoBean.XiaoquInfoBean infoBean) {
        // A null bound title bar means the view is not available, so nothing is updated.
        if (mRlTitlebar == null)
            return;
        // A null community switches the screen to the "no community" state, which also locks every
        // gated feature.
        if (infoBean == null) {
            showNoAllXiaoQu();
            return;
        }
        initTitleBar(mRlTitlebar)
                .setLeftTextColor(getContext(), R.color.color_FF333333)
                .setRightTextColor(getContext(), R.color.color_FF333333)
                .setTitleTextColor(getContext(), R.color.color_FF333333)
                .setTitleTwoTextColor(getContext(), R.color.color_FF333333);
        // A user_state of "1" shows the community name and room in normal colours, "3" and "4"
        // show them in red, and any other state replaces the title with the "project under review"
        // text.
        if ("1".equals(infoBean.getUser_state())) {
            initTitleBar(mRlTitlebar)
                    .setTitleText(infoBean.getXiaoqu_name())
                    .setTitleTextTwo(String.valueOf(getNewSpan(infoBean)));
        } else if ("3".equals(infoBean.getUser_state()) || "4".equals(infoBean.getUser_state())) {
            initTitleBar(mRlTitlebar).setTitleTextColor(getContext(), R.color.red)
                    .setTitleTwoTextColor(getContext(), R.color.red)
                    .setTitleText(infoBean.getXiaoqu_name())
                    .setTitleTextTwo(String.valueOf(getNewSpan(infoBean)));
        } else {
            initTitleBar(mRlTitlebar).setTitleText(getString(R.string.project_check_ing))
                    .setTitleTextTwo("");
        }
        showNotice(infoBean);
        // These three values gate the Bluetooth and QR functions in gotoFunc and the inline QR
        // panel in returnMineApply, so they must be set before the grid is next rebuilt.
        useBluetooth = infoBean.getIsenables();
        useQRcord = infoBean.getIsqrcode();
        cellState = "" + infoBean.getFrozen_state();

        // Two UpdateCloudyEvent events are posted: code 0, then code 291 with openQuanzi true only
        // when isBBS equals 1.
        UpdateCloudyEvent updateCloudyEvent = new UpdateCloudyEvent();
        updateCloudyEvent.setCode(0);
        EventBus.getDefault().post(updateCloudyEvent);

        // 是否开启了圈子
        UpdateCloudyEvent openQuanziEvent = new UpdateCloudyEvent();
        openQuanziEvent.setCode(291);
        openQuanziEvent.setOpenQuanzi(infoBean.getIsBBS() == 1 ? true : false);
        EventBus.getDefault().post(openQuanziEvent);


    }

    /**
     * Picks the room label: with neither mc nor roomNick it is menpai; with no roomNick it is
     * mc-fangjian; with both it is mc-roomNick. With only roomNick, a menpai of more than two dash
     * parts keeps its first two parts and appends roomNick, so "A-B-C" becomes "A-B-R" for
     * roomNick "R", while "A-B" stays unchanged.
     */
    private SpannableStringBuilder getNewSpan(UserInfoBean.InfoBean.XiaoquInfoBean infoBean) {
        SpanUtils spanUtils = new SpanUtils();
        if (TextUtils.isEmpty(infoBean.getMc()) && TextUtils.isEmpty(infoBean.getRoomNick())) {
            spanUtils.append(infoBean.getMenpai());
        } else if (TextUtils.isEmpty(infoBean.getRoomNick())) {
            spanUtils.append(infoBean.getMc()).append("-").append(infoBean.getFangjian());
        } else if (TextUtils.isEmpty(infoBean.getMc())) {
            String[] split = infoBean.getMenpai().split("-");
            if (split.length > 2) {
                spanUtils.append(split[0]).append("-").append(split[1]).append("-").append(infoBean.getRoomNick());
            } else {
                spanUtils.append(infoBean.getMenpai());
            }
        } else {
            spanUtils.append(infoBean.getMc()).append("-").append(infoBean.getRoomNick());
        }
        return spanUtils.create();
    }


    @Override
    public void showNoAllXiaoQu() {
        initTitleBar(mRlTitlebar).setTitleTextColor(getContext(), R.color.color_FF333333)
                .setTitleText(getString(R.string.no_cell))
                .setTitleTextTwo("");

        mTvContent.setText(R.string.none_notification);
        mTvContentTime.setText("");
        // Setting all three flags to "1" blocks every gated function in gotoFunc and keeps the
        // inline QR panel from being shown by returnMineApply.
        useBluetooth = "1";
        useQRcord = "1";
        cellState = "1";
        mPresenter.clearState();
        showNoXiaoQuTips();
    }

    private void showNoXiaoQuTips() {
        // Built once. Position 0 opens identity verification with cellIdenty 0; every choice
        // closes the dialog without animation.
        if (noXiaoQuAV == null) {
            noXiaoQuAV = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.goto_auth))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.goto_))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {

                            if (position == 0) {
                                noXiaoQuAV.dismissImmediately();
                                startActivity(new Intent(getActivity(), IdentyActivity.class)//跳转到当前选中项目的身份认证
                                        .putExtra("cellIdenty", 0));
                            } else {//选择其他 退出
                                noXiaoQuAV.dismissImmediately();
                            }
                        }
                    })
                    .build();
        }
        noXiaoQuAV.show();
    }


    @Subscribe
    public void event(BottomSelectedEvent bottomSelectedEvent) {
        // Tab 0 resumes shake detection and any other tab pauses it.
        if (bottomSelectedEvent.position == 0) {
            mPresenter.sharkOnResume();
        } else {
            mPresenter.sharkOnPause();
        }
    }

    public void showNotice(UserInfoBean.InfoBean.XiaoquInfoBean infoBean) {
        if (infoBean == null || infoBean.getNotice() == null) {
            mTvContent.setText(getString(R.string.none_notification));
            mTvContentTime.setText("");
        } else {
            // The notice title plus a newline is shown in white, followed by its add time; the add
            // time is also written to the separate time view.
            CharSequence charSequence = new SpanUtils().append(infoBean.getNotice() == null ? "" : infoBean.getNotice().getTitle() + "\n").setForegroundColor(App.getInstance().getResources().getColor(R.color.white)).append(infoBean.getNotice() != null ? infoBean.getNotice().getAddtime() : "").create();

            mTvContent.setText(charSequence == null ? getString(R.string.none_notification) : charSequence);
            mTvContentTime.setText(infoBean.getNotice().getAddtime());
        }
    }

    private AlertView lPhoneInfoTipsView = null;
    private AlertView alertView;

    @Override
    public void showPop(List<UserInfoBean.InfoBean.XiaoquInfoBean> items, String menpai, String roomNick) {
        // Works as a toggle: a missing or hidden popup is built again from the given list, and a
        // showing popup is dismissed.
        if (cellSelectPop == null) {
            showCellSelectPop(items, menpai, roomNick);
        } else if (!cellSelectPop.isShowing()) {
            showCellSelectPop(items, menpai, roomNick);
        } else {
            cellSelectPop.dismiss();
        }
    }

    @Override
    public void alertLoss() {
        // Built once. Position 0 asks the presenter to report the loss and closes the dialog; any
        // other choice only closes it.
        if (lossAlert == null) {
            lossAlert = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.charge_account_tips))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.charge))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                mPresenter.postLoss();
                                lossAlert.dismissImmediately();
                            }
                        }
                    })
                    .build();
        }
        lossAlert.show();
    }

    private AlertView noXiaoQuAV;

    @Override
    public void showChargeRoomBean(UserInfoBean.InfoBean.XiaoquInfoBean bean) {
        // Confirming runs the same community-switch sequence as choosing an item in the picker
        // popup. The bean is shown and saved, members are cleared, the data is refreshed, members
        // are loaded again, and "sendChatSucc" is posted.
        if (chargeRoomAlert == null) {
            chargeRoomAlert = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.charge_room_tips))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.charge))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                showInfo(bean);
                                String xiaoquId = bean.getXiaoqu_id();
                                String menpai = bean.getMenpai();
                                mPresenter.saveCellInfo(xiaoquId, menpai);//保存当前小区
                                chargeRoomAlert.dismissImmediately();
                                mPresenter.clearMemeber();
                                refreshInfo();
                                mPresenter.getMemeber();
                                MainEvent mainEvent = new MainEvent();
                                mainEvent.setWhat("sendChatSucc");//向主页面发送变化信号
                                EventBus.getDefault().post(mainEvent);
                            }
                        }
                    })
                    .build();
        }
        chargeRoomAlert.show();
    }

    @Override
    public void showProgress(String tip) {
        showProgressDialog(tip);
    }

    @Override
    public void jumpReportLooss(EelevatorMemeberBean.ResultBean.InfoBean infoBean) {
        ((MFragment) getParentFragment()).startBrotherFragment(MemeberInfoFragment.newInstance(infoBean, CommunityFragment.class.getName()));
    }

    @Override
    public void jumpReportTongBu() {
        // Built once. Position 0 closes the dialog and asks the presenter to start syncing; any
        // other choice only closes it.
        if (alertView == null) {
            alertView = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.scan_device_goto_sync))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.sync))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                alertView.dismissImmediately();
                                mPresenter.jumpTongBu();
                            } else {//选择其他 退出
                                alertView.dismissImmediately();
                            }
                        }
                    })
                    .build();
        }
        alertView.show();
    }

    @Override
    public void jumpTongBu(int jump) {
        // A value of 2 opens the new controller sync screen; every other value opens the elevator
        // sync screen.
        if (jump == 2) {
            ((MFragment) getParentFragment()).startBrotherFragment(NewControlSyncFragment.newInstance());
        } else {
            ((MFragment) getParentFragment()).startBrotherFragment(TongBuElevatorFragment.newInstance());
        }
    }


    @Override
    public Context getMContext() {
        return getContext();
    }

    @Override
    public Activity getMActivity() {
        return getActivity();
    }

    /**
     * A new dialog is built for each call. The checkboxes write straight into the given LC
     * objects, so their state is kept in the caller's list even when the dialog is cancelled. On
     * OK, position 0, the adapter's list, the same list object, goes to the presenter.
     */
    @Override
    public void showLcqxDialog(List<LC> infoBeans) {
        ViewGroup extView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.alert_blue_lc_slt, null);
        GridView gridView = (GridView) extView.findViewById(R.id.blue_lc_gv);
        LcAdapter lcAdapter = new LcAdapter(infoBeans, getContext());
        gridView.setAdapter(lcAdapter);
        AlertView alertView = new AlertView(
                getString(R.string.please_check_lc_),                                            //标题
                getString(R.string.need_check_lc),                                                                      //内容
                getString(R.string.cancel),                                        //取消按钮
                new String[]{getString(R.string.ok)},                                     //其他按钮
                null,                                         //可选择性添加其他按钮
                getActivity(),                             //上下文实例
                AlertView.Style.Alert,                                                    //样式
                new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            mPresenter.setMFloors(lcAdapter.getMLc());
                        }
                    }
                });                                //监听
        alertView.addExtView(extView);
        alertView.show();
    }

    @Override
    public void showCommonList(List<MyCommonListBean.InfoBean> infoBeanList) {
        // Old rows are removed first, so each call replaces the list with one inflated
        // question-and-answer row per item.
        mCommonLayout.removeAllViews();
        for (MyCommonListBean.InfoBean infoBean : infoBeanList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.community_common_item, null);
            TextView tvTitle = view.findViewById(R.id.que_title);
            TextView tvcontent = view.findViewById(R.id.que_content);
            tvTitle.setText(infoBean.getQuestion());
            tvcontent.setText(infoBean.getAnswer());
            mCommonLayout.addView(view);
        }


    }

    private void initCommonLayout() {
    }

    @Subscribe
    public void event(ShowQRcodeEvent qRcodeEvent) {
    }

    @Override
    public void showQRcode() {
    }

    /**
     * One selectable floor: name is the checkbox label, lc is the value lcIsNull looks at, and
     * isCheck is changed directly by the adapter.
     */
    public static class LC {
        public String name;
        public String lc;
        public boolean isCheck;

        public LC(String name, String lc, boolean isCheck) {
            this.name = name;
            this.lc = lc;
            this.isCheck = isCheck;
        }
    }

    /**
     * Inner class, so it reads the fragment's resources for the checked colour (white) and the
     * unchecked colour (grey).
     */
    class LcAdapter extends BaseAdapter {

        private List<LC> mTables;
        private Context mContext;
        private LayoutInflater mInflater;

        LcAdapter(List<LC> mAppliesTable, Context mContext) {
            this.mTables = mAppliesTable;
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
        }

        public List<LC> getMLc() {
            return mTables;
        }

        @Override
        public int getCount() {
            return mTables.size();
        }

        @Override
        public Object getItem(int position) {
            return mTables.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_qrcode_lc_grid_list, parent, false);

                holder.mLcCB = (CheckBox) convertView.findViewById(R.id.qr_lc_cb);
                // The listener is removed before setChecked, so a recycled view cannot report the
                // programmatic change through a listener bound to an earlier position.
                holder.mLcCB.setOnCheckedChangeListener(null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.mLcCB.setOnCheckedChangeListener(null);
            }
            holder.mLcCB.setChecked(mTables.get(position).isCheck);
            if (mTables.get(position).isCheck) {
                holder.mLcCB.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.mLcCB.setTextColor(getResources().getColor(R.color.color_FF666666));
            }
            holder.mLcCB.setText(mTables.get(position).name);
            holder.mLcCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // At least one floor must stay checked. Unchecking the last one sets isCheck
                    // to false, lcIsNull returns true, and setChecked(true) fires this same
                    // listener again with true. That nested call restores isCheck and the white
                    // colour before the outer call shows the toast and returns.
                    mTables.get(position).isCheck = isChecked;
                    if (lcIsNull()) {
                        buttonView.setChecked(true);
                        mTables.get(position).isCheck = true;
                        ToastUtils.showShort(R.string.lc_not_null);
                        return;
                    }
                    if (isChecked) {
                        buttonView.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        buttonView.setTextColor(getResources().getColor(R.color.color_FF666666));
                    }
                }
            });
            return convertView;
        }

        /**
         * Each checked item adds its value plus a space, so the builder is empty only when no item
         * is checked, even if an lc value is empty.
         */
        boolean lcIsNull() {
            StringBuilder sb = new StringBuilder();
            for (LC lcBean : mTables) {
                if (lcBean.isCheck) {
                    sb.append(lcBean.lc).append(" ");
                }
            }
            return sb.length() == 0;
        }

        public class ViewHolder {
            CheckBox mLcCB;
        }
    }


    /**
     * Only mobile and Wi-Fi networks are checked, so a connection of any other type is shown as
     * offline. The status text replaces the title bar's left "scan" label, while its click
     * listener stays in place.
     */
    class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);//GPRS
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//WIFI
            // If the fragment is detached, the title bar is left unchanged.
            if (getContext() != null) {
                // Online when mobile or Wi-Fi is present and connected, offline otherwise.
                if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
                    //网络连接
                    if (mRlTitlebar != null)
                        initTitleBar(mRlTitlebar).setLeftText(getString(R.string.online))
                                .setLeftTextColor(getContext(), R.color.color_FF333333);
                } else {
                    //网络断开
                    if (mRlTitlebar != null)
                        initTitleBar(mRlTitlebar).setLeftText(getString(R.string.offline))
                                .setLeftTextColor(getContext(), R.color.offline_red);
                }

            }
        }

    }

    private AlertView carmerAlert;
    private AlertView cellStateAlert;
    private AlertView chargeRoomAlert;
    private AlertView lossAlert;

    /**
     * Created lazily by netConnectionChangeReceiver and set to null after each unregistration.
     */
    private ConnectionChangeReceiver myReceiver;


    /**
     * ----------------------------------蓝牙列表处理----------------------------------
     */
    private AlertView searchBluetoothAlert;
    private BluetoothSltAdapter mBluetoothSltAdapter;
    private CellSelectAdapter mCellSelectAdapter;

    @Override
    public void showBluetoothDialog() {
        // The dialog, its list and its adapter are built on the first call and reused afterwards,
        // so showBluetoothInfo can only fill the list after this has run once.
        if (searchBluetoothAlert == null) {
            ViewGroup extView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.alert_bluetooth_slt, null);
            mRecyclerView = extView.findViewById(R.id.rv_bluetooth_list);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mBluetoothSltAdapter = new BluetoothSltAdapter(R.layout.item_bluetooth_slt);
            mRecyclerView.setAdapter(mBluetoothSltAdapter);
            mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
                @Override
                public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.tv_open_door:
                            // Example: a tap at 0 ms connects; a tap at 1500 ms is refused and
                            // moves the mark to 1500; a tap at 3000 ms is still refused; a tap at
                            // 3600 ms connects again.
                            if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                                TOUCH_TIME = System.currentTimeMillis();
                                showMyToast(getString(R.string.op_quick));
                            } else {
                                TOUCH_TIME = System.currentTimeMillis();
                                KLog.e(mBluetoothSltAdapter.getItem(position).getMac());
                                String mac = mBluetoothSltAdapter.getItem(position).getMac();
                                String macName = mBluetoothSltAdapter.getItem(position).getMacName();
                                // 去连接蓝牙
                                showProgressDialog(getString(R.string.opening));
                                mPresenter.connect(mac, macName);

                            }
                            // The dialog is closed after any open-door tap, whether it was
                            // accepted or refused.
                            if (searchBluetoothAlert != null)
                                searchBluetoothAlert.dismiss();
                            break;
                        default:
                            // Clicks on any other child view resume the presenter's automatic door
                            // opening, as do the dialog's own buttons.
                            mPresenter.openAutoOpenDoor();

                    }
                }
            });                                //监听
            searchBluetoothAlert = new AlertView(
                    getString(R.string.nearby_blue_device),                                            //标题
                    null,                                                                      //内容
                    getString(R.string.cancel),                                        //取消按钮
                    null,                                     //其他按钮
                    null,                                         //可选择性添加其他按钮
                    getActivity(),                             //上下文实例
                    AlertView.Style.Alert,                                                    //样式
                    new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            mPresenter.openAutoOpenDoor();
                        }
                    });                                //监听
            searchBluetoothAlert.addExtView(extView);

        }
        searchBluetoothAlert.show();
    }

    @Override
    public void showBluetoothInfo(List<BluetoothSltEntity> data) {
        // A null list is ignored and the list keeps its previous devices.
        if (data == null) return;

        mBluetoothSltAdapter.setNewData(data);
    }


    private AlertView mAlertView2 = null;

    private void refreshInfo() {

        // Local data and the banner are requested first; 500 ms later an "updateTable" MainEvent
        // is posted from an io thread. The grid is rebuilt when event(MainEvent) handles it on the
        // main thread.
        mPresenter.getInfoFromDataBase();

        mPresenter.getSlideshow(false);


        Observable.just("")
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String xiaoquId) {
                        MainEvent mainEvent = new MainEvent();
                        mainEvent.setWhat("updateTable");
                        EventBus.getDefault().post(mainEvent);
                    }
                });


    }


    private PopupWindow cellSelectPop;

    /**
     * Sorts the caller's list in place, then shows only entries whose user_state is "1", "3" or
     * "4" in a full-screen popup under the title bar. Selecting an entry switches the community.
     */
    private void showCellSelectPop(List<UserInfoBean.InfoBean.XiaoquInfoBean> infoBeanList, String key, String nochang) {
        try {
            // Orders by xiaoqu_id, then menpai part by part, split on "-". Parts that both parse
            // as integers compare numerically, so "2-9" comes before "2-10"; if either part does
            // not parse, both are compared as trimmed strings. Any exception from sorting is
            // caught and logged, and the popup still opens with the list in whatever order it is
            // left.
            infoBeanList.sort((UserInfoBean.InfoBean.XiaoquInfoBean a, UserInfoBean.InfoBean.XiaoquInfoBean b) -> {
                int compareByXiaoqu = a.getXiaoqu_id().compareTo(b.getXiaoqu_id());
                if (compareByXiaoqu != 0) {
                    return compareByXiaoqu;
                }
                String addrA = a.getMenpai();
                String addrB = b.getMenpai();
                String[] partsA = addrA.split("-");
                String[] partsB = addrB.split("-");
                int maxLength = Math.max(partsA.length, partsB.length);
                for (int i = 0; i < maxLength; i++) {
                    if (i >= partsA.length) return -1; // A is shorter, so it comes first.
                    if (i >= partsB.length) return 1;  // B is shorter, so it comes first.

                    try {
                        // Try to compare as integers first
                        Integer partA = Integer.parseInt(partsA[i].trim());
                        Integer partB = Integer.parseInt(partsB[i].trim());
                        int compareValue = partA.compareTo(partB);
                        if (compareValue != 0) {
                            return compareValue;
                        }
                    } catch (NumberFormatException e) {
                        // If parsing as integers fails, compare as strings
                        String stringPartA = partsA[i].trim();
                        String stringPartB = partsB[i].trim();
                        int compareStringValue = stringPartA.compareTo(stringPartB);
                        if (compareStringValue != 0) {
                            return compareStringValue;
                        }
                    }
                }

                return 0;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 加载布局
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_cell, null);
        RecyclerView mRvCellSelect = contentView.findViewById(R.id.rv_cell_select);
        RelativeLayout mRlPopBg = contentView.findViewById(R.id.rl_pop_bg);
        // Tapping the dimmed background outside the list closes the popup.
        mRlPopBg.setOnClickListener(view1 -> cellSelectPop.dismiss());
        mRvCellSelect.addItemDecoration(new AdvanceDecoration(getActivity(), OrientationHelper.HORIZONTAL));
        mRvCellSelect.setHasFixedSize(true);
        mRvCellSelect.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCellSelectAdapter = new CellSelectAdapter(R.layout.item_cell_select, key, nochang);
        mRvCellSelect.addOnItemTouchListener(new OnRecyclerviewItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting an entry saves it as the current community and posts a statistics
                // event. Members are then cleared, the data refreshed and members loaded again;
                // the popup closes and "sendChatSucc" is posted to the main page.
                String xiaoqId = mCellSelectAdapter.getItem(position).getXiaoqu_id();
                String menpai = mCellSelectAdapter.getItem(position).getMenpai();
                mPresenter.saveCellInfo(xiaoqId, menpai);//保存当前小区
                StatisticsEvent statisticsEvent = new StatisticsEvent();
                statisticsEvent.setTag("CommunityFragment");
                statisticsEvent.setWhat("statisticsCount");
                EventBus.getDefault().post(statisticsEvent);
                mPresenter.clearMemeber();
                refreshInfo();
                mPresenter.getMemeber();
                cellSelectPop.dismiss();
                MainEvent mainEvent = new MainEvent();
                mainEvent.setWhat("sendChatSucc");//向主页面发送变化信号
                EventBus.getDefault().post(mainEvent);
            }
        });
        mRvCellSelect.setAdapter(mCellSelectAdapter);
        // Filtering happens after sorting and into a new list, so the adapter shows approved
        // entries in sorted order, while the caller's list is only reordered.
        List<UserInfoBean.InfoBean.XiaoquInfoBean> list = new ArrayList<>();
        for (UserInfoBean.InfoBean.XiaoquInfoBean item : infoBeanList) {
            if (("1".equals(item.getUser_state()) || "3".equals(item.getUser_state()) || "4".equals(item.getUser_state()))) {
                list.add(item);
            }
        }
        mCellSelectAdapter.setNewData(list);

        cellSelectPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);

        // The constructor made the window focusable; this call turns focus off again before it is
        // shown.
        cellSelectPop.setFocusable(false);
        // A background drawable is set, fully transparent, so the popup draws no background of its
        // own.
        cellSelectPop.setBackgroundDrawable(new ColorDrawable(
                0x0000));

        // Below API 24 the popup drops down from the title bar. From API 24 its height is the
        // screen height minus the title bar's bottom plus 18 dp, shown at the bottom. For example,
        // a 1920 px screen, a bottom of 300 and 18 dp at density 3 give 1920 - 300 + 54 = 1674 px.
        if (Build.VERSION.SDK_INT < 24) {
            cellSelectPop.showAsDropDown(mRlTitlebar);
        } else {
            Rect visibleFrame = new Rect();

            //获取组件的可见区域
            mRlTitlebar.getGlobalVisibleRect(visibleFrame);
            int height = mRlTitlebar.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom + SizeUtils.dp2px(18);
            cellSelectPop.setHeight(height);//设置pop窗口的高度为标题栏下方的屏幕高度
            cellSelectPop.showAtLocation(mRlTitlebar, Gravity.BOTTOM, 0, 0);//在底部显示
        }
    }

    /**
     * Reads the system status_bar_height dimension resource and returns it in pixels.
     */
    public static int getStatusBarHeight(Context context) {//获取状态栏高度
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Creates the receiver when missing and registers it for connectivity changes on every call.
     */
    private void netConnectionChangeReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (myReceiver == null) {
            myReceiver = new CommunityFragment.ConnectionChangeReceiver();
        }
        getActivity().registerReceiver(myReceiver, filter);
    }


    private void unregisterNetReceiver() {
        // Unregisters from the same host activity it was registered on in
        // netConnectionChangeReceiver.
        if (myReceiver != null) {
            getActivity().unregisterReceiver(myReceiver);
        }
    }

    @Override
    public void checkBluePermission(boolean playSound) {//检查定位和蓝牙权限
        // A Bluetooth list that is already showing is closed first, so each request starts a fresh
        // scan flow.
        if (searchBluetoothAlert != null && searchBluetoothAlert.isShowing())
            searchBluetoothAlert.dismiss();
        this.playSound = playSound;
        // The false argument means scanning starts at once instead of after the 1500 ms wait used
        // after Bluetooth was switched on.
        checkScanPermissions(false);

    }

    /**
     * Checks fine and coarse location first. On API 31 and above it then
     * also checks BLUETOOTH_SCAN and BLUETOOTH_CONNECT. The first missing permission opens the
     * explanation dialog whether or not a rationale is due, and the scan only starts when
     * everything is granted.
     */
    private void checkScanPermissions(boolean afterOpenBlue) {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                showGrant2(afterOpenBlue);

            } else {
                showGrant2(afterOpenBlue);
            }

        } else if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                showGrant2(afterOpenBlue);

            } else {

                showGrant2(afterOpenBlue);

            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    getActivity(),
                    Manifest.permission.BLUETOOTH_SCAN)
                    != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.BLUETOOTH_SCAN)) {
                    showGrant2(afterOpenBlue);

                } else {

                    showGrant2(afterOpenBlue);

                }
                return;
            } else if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.BLUETOOTH_CONNECT)) {
                    showGrant2(afterOpenBlue);

                } else {

                    showGrant2(afterOpenBlue);

                }
                return;
            } else {
                // When Bluetooth has just been enabled from the system prompt, a waiting dialog is
                // shown and the scan is posted 1500 ms later; otherwise the scan starts straight
                // away.
                if (afterOpenBlue) {
                    showProgressDialog(getString(R.string.please_awaiting));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanBlue();
                        }
                    }, 1500);
                } else {
                    scanBlue();
                }
            }
        } else {
            if (afterOpenBlue) {
                showProgressDialog(getString(R.string.please_awaiting));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanBlue();
                    }
                }, 1500);
            } else {
                scanBlue();
            }
        }
    }


    public void showGrant2(boolean afterOpenBlue) {
        // Built once. Confirming waits 500 ms and then requests the permissions through
        // checkLocationPermission; cancelling does nothing more.
        if (mAlertView2 == null)
            mAlertView2 = new AlertView.Builder()
                    .setContext(getContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.scan_info_permission))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.goto_author))
                    .setOthers(null)
                    .setOnItemClickListener((Object o, int position) -> {
                        if (position == 0) {
                            getView().postDelayed(() -> checkLocationPermission(afterOpenBlue), 500);
                        }
                    })
                    .build();
        mAlertView2.show();
    }

    public void scanBlue() {
        // The scan goes through the presenter's equipment lookup with the stored playSound flag.
        mPresenter.getEquipment(playSound);
    }

    private AlertView loactionAlert = null;

    public void setGPS() {
        // Shown when the permission request is denied; confirming opens this app's system details
        // page so the user can grant the permissions there.
        if (loactionAlert == null) {
            loactionAlert = new AlertView.Builder()
                    .setContext(getActivity())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.tip_tips))
                    .setMessage(getString(R.string.need_location_premission))
                    .setCancelText(getString(R.string.cancel))
                    .setDestructive(getString(R.string.goto_author))
                    .setOthers(null)
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0) {
                                getAppDetailSettingIntent();
                            }
                        }
                    })
                    .build();
        }
        loactionAlert.show();
    }


    public void turnOnBluetooth() {
        // The answer arrives in onActivityResult under REQUEST_CODE_BLUETOOTH_ON.
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_BLUETOOTH_ON);
    }

    @Override
    public boolean onBackPressedSupport() {

        // Each press closes at most one dialog, checked in this fixed order, and consumes the
        // press. Closing the Bluetooth list also resumes automatic door opening. With no listed
        // dialog showing, the press goes to the superclass.
        if (searchBluetoothAlert != null && searchBluetoothAlert.isShowing()) {
            searchBluetoothAlert.dismiss();
            mPresenter.openAutoOpenDoor();
            return true;
        }
        if (alertView != null && alertView.isShowing()) {
            alertView.dismiss();
            return true;
        }
        if (lAlertView != null && lAlertView.isShowing()) {
            lAlertView.dismiss();
            return true;
        }
        if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            return true;
        }
        if (mAlertView2 != null && mAlertView2.isShowing()) {
            mAlertView2.dismiss();
            return true;
        }

        if (lossAlert != null && lossAlert.isShowing()) {
            lossAlert.dismiss();
            return true;
        }
        if (noXiaoQuAV != null && noXiaoQuAV.isShowing()) {
            noXiaoQuAV.dismiss();
            return true;
        }

        return super.onBackPressedSupport();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Bluetooth was switched on, so the permission and scan flow resumes with the post-enable
        // delay.
        if (requestCode == REQUEST_CODE_BLUETOOTH_ON && resultCode == Activity.RESULT_OK) {
            checkScanPermissions(true);
        }
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // A result without extras reports a recognition failure; a result_type of 2
                // reports an analysis failure.
                if (bundle == null) {
                    showError(getString(R.string.discern_fail));
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (result.contains("$XMT")) {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Characters at indexes 4 to 15 are taken in six pairs joined with colons.
                        // For example, a text whose characters at those indexes are "ABCDEF123456"
                        // yields "AB:CD:EF:12:34:56", which the presenter uses to open.
                        stringBuffer.append(result.substring(4, 6))
                                .append(":").append(result.substring(6, 8))
                                .append(":").append(result.substring(8, 10))
                                .append(":").append(result.substring(10, 12))
                                .append(":").append(result.substring(12, 14))
                                .append(":").append(result.substring(14, 16));
                        String mac = stringBuffer.toString();
                        String appUsed = result.substring(16, 18);
                        mPresenter.scanOpen(mac);
                    } else {

                        showError(getString(R.string.qrcode_analysis_fail));
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    showError(getString(R.string.qrcode_analysis_fail));
                }
            }
        }
    }


    public void checkLocationPermission(boolean afterOpenBlue) {
        // From API 31 the request adds the Bluetooth scan, advertise and connect permissions to
        // the two location permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions
                    .request(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_ADVERTISE,
                            Manifest.permission.BLUETOOTH_CONNECT)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            // RxPermissions' request emits a single value that is true only when
                            // every requested permission is granted; a denial opens the setGPS
                            // prompt, and an error hides the progress dialog.
                            if (granted) { // 在android 6.0之前会默认返回true
                                // 已经获取权限
                                if (afterOpenBlue) {
                                    showProgressDialog(getString(R.string.please_awaiting));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scanBlue();
                                        }
                                    }, 1500);
                                } else {
                                    scanBlue();
                                }
                            } else {
                                // 未获取权限
                                setGPS();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            hideProgressDialog();
                        }
                    });
        } else {
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions
                    .request(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean granted) {
                            if (granted) { // 在android 6.0之前会默认返回true
                                // 已经获取权限
                                if (afterOpenBlue) {
                                    showProgressDialog(getString(R.string.please_awaiting));
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            scanBlue();
                                        }
                                    }, 1500);
                                } else {
                                    scanBlue();
                                }
                            } else {
                                // 未获取权限
                                setGPS();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            hideProgressDialog();
                        }
                    });
        }
    }

    /**
     * Opens the system application details screen for this app's package, in a new task.
     */
    private void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), "TongBuElevatorFragment");
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Floor grids under the inline QR code, looked up in initEventAndData. Their visibility is set
     * by returnMineApply and showElevatorNum, and both are passed to the presenter when it builds
     * the code.
     */
    private LinearLayout mcStgv1, mcStgv2;
}
