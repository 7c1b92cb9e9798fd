/*
 * Hosts a three-tab bottom bar that switches between CommunityFragment, GroupChatFragment and
 * MyFragment, and serves as the view for MainPresenter. Initialization registers with EventBus,
 * builds the tabs and asks the presenter for update and cell checks. It then either shows a
 * first-open consent dialog or starts the connection daemon and connectivity receiver directly.
 * Each connected broadcast drives network work: a cloud token fetch when not logged in, a one-time
 * login check, a data refresh and a push start. EventBus subscriptions handle vibration records,
 * push-triggered login checks, statistics, tab rebuilds and logout, while the presenter calls back
 * to show unread counts, the update dialog, push tags and the cloud connection.
 */
package com.norrano.elevator.ui.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.socks.library.KLog;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.component.UpdateService;
import com.norrano.elevator.jipush.ExampleUtil;
import com.norrano.elevator.jipush.TagAliasOperatorHelper;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.UnreadNumBean;
import com.norrano.elevator.model.bean.main.UpdateBean;
import com.norrano.elevator.model.bean.my.AutoWarkBean;
import com.norrano.elevator.model.event.BottomSelectedEvent;
import com.norrano.elevator.model.event.ExitMainEvent;
import com.norrano.elevator.model.event.MainEvent;
import com.norrano.elevator.model.event.ReceiverEvent;
import com.norrano.elevator.model.event.StatisticsEvent;
import com.norrano.elevator.model.event.UpdateCloudyEvent;
import com.norrano.elevator.model.event.UpdateSyncDateEvent;
import com.norrano.elevator.presenter.contract.main.MainContract;
import com.norrano.elevator.presenter.main.MainPresenter;
import com.norrano.elevator.service.DaemonEnv;
import com.norrano.elevator.service.IntentWrapper;
import com.norrano.elevator.service.TraceServiceImpl;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.norrano.elevator.ui.my.fragment.MyMessageFragment;
import com.norrano.elevator.util.FileUtils;
import com.norrano.elevator.widget.alertview.AlertView;
import com.norrano.elevator.widget.alertview.OnAlertItemClickListener;
import com.norrano.elevator.widget.view.BottomBar;
import com.norrano.elevator.widget.view.BottomBarTab;
import com.norrano.elevator.yzx.service.ConnectionService;
import com.yzxtcp.UCSManager;
import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.listener.ISdkStatusListener;

import java.util.LinkedHashSet;

import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MFragment extends BaseFragment<MainPresenter> implements MainContract.View {
    private static final String TAG = "MFragment";
    /**
     * Window in milliseconds within which a second back press sends the task to the background;
     * see onBackPressedSupport.
     */
    private static final long WAIT_TIME = 2000;//返回键退出
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    /**
     * One-shot flag: the first connected broadcast calls checkLogin on the presenter and clears
     * it, so later reconnects skip that call.
     */
    private boolean checkLogin = true;
    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;
    /**
     * Index of the tab whose child fragment is showing; initBar re-selects it after a rebuild, and
     * a tab switch updates it only when the switch is allowed.
     */
    private int mCurrentIndex = 0;
    private AlertDialog.Builder builder;
    private AlertView lPhoneInfoTipsView = null;
    private AlertView cellStateAlert;
    /**
     * Child fragments indexed by FIRST, SECOND and THIRD, matching tab positions 0, 1 and 2 in the
     * bottom bar.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];

    public static MFragment newInstance() {
        Bundle args = new Bundle();
        MFragment fragment = new MFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private AlertView lAlertView = null;

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_m;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the receiver and the bus subscription stops broadcasts and events from reaching
        // a destroyed fragment; open dialogs are dismissed before the presenter is finished.
        unregisterReceiver();
        EventBus.getDefault().unregister(this);
        if (cellStateAlert != null && cellStateAlert.isShowing()) {
            cellStateAlert.dismissImmediately();
        }
        if (lAlertView != null && lAlertView.isShowing()) {
            lAlertView.dismissImmediately();
        }
        mPresenter.finish();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.d(TAG, "onHiddenChanged: hidden = " + hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initEventAndData() {
        Log.d(TAG, "initEventAndData: ");
        EventBus.getDefault().register(this);
        initBottom();
        mPresenter.update();
        mPresenter.needAddCell();
        // The consent dialog appears only on a first open and only if it has not been built yet.
        // Agreeing (position 1) starts the service and receiver, refusing leaves them unstarted
        // for this session, and later opens start them at once.
        if (lPhoneInfoTipsView == null && mPresenter.isFirstOpen()) {
            lPhoneInfoTipsView = new AlertView.Builder().setContext(getMContext())
                    .setStyle(AlertView.Style.Alert)
                    .setTitle(getString(R.string.app_tip))
                    .setMessage(getString(R.string.app_list_info_permission))
                    .setDestructive(getString(R.string.refuse))
                    .setOthers(new String[]{getString(R.string.agree)})
                    .setOnItemClickListener(new OnAlertItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 1) {
                                myRegisterReceiver();
                            }
                        }
                    })
                    .build();
            lPhoneInfoTipsView.show();
        } else {
            myRegisterReceiver();
        }
        //开发统计接口
        mPresenter.statisticsCount();
    }

    private void initBottom() {
        // After a state restore the child fragments already exist, so they are looked up and
        // reused instead of loading a second set; the presence of CommunityFragment stands for all
        // three.
        SupportFragment firstFragment = findFragment(CommunityFragment.class);
        if (firstFragment == null) {
            mFragments[FIRST] = CommunityFragment.newInstance();
            mFragments[SECOND] = GroupChatFragment.newInstance();
            mFragments[THIRD] = MyFragment.newInstance();
            // All three are loaded into fl_container in one call, with FIRST shown and the other
            // two hidden.
            loadMultipleRootFragment(R.id.fl_container, FIRST, mFragments[FIRST], mFragments[SECOND], mFragments[THIRD]);
        } else {
            mFragments[FIRST] = firstFragment;
            mFragments[SECOND] = findFragment(GroupChatFragment.class);
            mFragments[THIRD] = findFragment(MyFragment.class);
        }
        initBar(true);
        initView();
    }

    private void initBar(boolean openQuanzi) {
        // Clearing first lets UpdateCloudyEvent rebuild the bar without duplicating tabs; the
        // second tab gets openQuanzi where the other two get true.
        mBottomBar.clear();
        mBottomBar
                .addItem(new BottomBarTab(getActivity(), R.mipmap.dibu_shouye_xuanzhong, R.mipmap.dibu_shouye_weixuanzhong, getString(R.string.community), false), true)
                .addItem(new BottomBarTab(getActivity(), R.mipmap.dibu_quanzi_xuanzhong, R.mipmap.dibu_quanzi_weixuanzhong, getString(R.string.group_chat), true), openQuanzi)
                .addItem(new BottomBarTab(getActivity(), R.mipmap.dibu_wode_xuanzhong, R.mipmap.dibu_wode_weixuanzhong, getString(R.string.my), true), true);
        // Restores the highlight to mCurrentIndex after a rebuild, so a reconfiguration does not
        // jump back to the first tab.
        for (int i = 0; i < mBottomBar.size(); i++) {
            if (i == mCurrentIndex) {
                mBottomBar.getItem(mCurrentIndex).setSelected(true);
            } else {
                mBottomBar.getItem(i).setSelected(false);
            }

        }
        // Each rebuild re-requests the unread count, which arrives through showUnreadNum.
        mPresenter.getUnreadNum();
    }

    private void initView() {
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prevPosition) {
                // Every selection is posted on the default bus, even when a frozen user is refused
                // below.
                EventBus.getDefault().post(new BottomSelectedEvent(position));
                switch (position) {
                    case 0:
                        mCurrentIndex = 0;
                        showHideFragment(mFragments[position], mFragments[prevPosition]);
                        break;
                    case 1:
                        // For a frozen account, tabs 1 and 2 only show an error, and neither the
                        // visible fragment nor mCurrentIndex changes; tab 0 is always reachable.
                        if (mPresenter.isFrozen()) {
                            showError(getString(R.string.user_frozen));
                        } else {
                            showHideFragment(mFragments[position], mFragments[prevPosition]);
                            mCurrentIndex = 1;
                        }
                        break;
                    case 2:
                        if (mPresenter.isFrozen()) {
                            showError(getString(R.string.user_frozen));
                        } else {
                            showHideFragment(mFragments[position], mFragments[prevPosition]);
                            // Opening the last tab clears its badge, which is the same item that
                            // showUnreadNum sets.
                            mBottomBar.getItem(2).setUnreadCount(0);
                            mCurrentIndex = 2;
                        }
                        break;
                }

            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {
                // A reselection goes to the activity-scoped bus, not the default one, so only
                // subscribers in this activity's scope see it.
                EventBusActivityScope.getDefault(getActivity()).post(new BottomSelectedEvent(position));
            }
        });
    }

    @Override
    public void showUnreadNum(UnreadNumBean bean) {
        // The last tab carries the unread count; with three tabs this is index 2.
        mBottomBar.getItem(mBottomBar.size() - 1).setUnreadCount(bean.getInfo());
    }

    public void startBrotherFragment(SupportFragment fragment) {
        start(fragment);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String message) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showGrant() {
        lAlertView = new AlertView.Builder().setContext(getActivity())
                .setStyle(AlertView.Style.Alert)
                .setTitle(getString(R.string.tip_tips))
                .setMessage(getString(R.string.read_imei_auth_alert))
                .setCancelText(getString(R.string.cancel))
                .setDestructive(getString(R.string.goto_author))
                .setOthers(null)
                .setOnItemClickListener(new OnAlertItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Position 0 is the destructive button; it opens this app's system details
                        // screen through a package: URI so the permission can be granted there.
                        if (position == 0) {
                            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }
                })
                .build();
        lAlertView.show();
    }

    @Subscribe
    public void event(MainEvent event) {
        if (event != null) {
            KLog.e("------event-----" + event.getTag() + "-----" + event.getWhat());
            // Only openVibrator events act. The device vibrates for 500 ms and, if a tag is
            // present, the tag is split on commas and passed to dealRecord.
            if ("openVibrator".equals(event.getWhat())) {
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
                vibrator.vibrate(500);
                if (!TextUtils.isEmpty(event.getTag())) {
                    String[] ss = event.getTag().split(",");
                    // Example: tag "a,3,b" gives dealRecord("a", 3, "b"), while tag "a" or "a,3"
                    // falls back to dealRecord("a", 1, ""). A non-numeric second part makes
                    // parseInt throw.
                    if (ss.length >= 3) {
                        mPresenter.dealRecord(ss[0], Integer.parseInt(ss[1]), ss[2]);
                    } else {
                        mPresenter.dealRecord(ss[0], 1, "");
                    }
                }
            }
        }
    }

    @Subscribe
    public void event(ReceiverEvent event) {
        // Login is checked only for a JPush-tagged checkLogin event; an openMessageList tag
        // instead starts MyMessageFragment on top of this fragment.
        if (event != null && "JPush".equals(event.getTag()) && "checkLogin".equals(event.getWhat())) {
            KLog.e("------event-----" + event.getTag() + "-----" + event.getWhat());
            mPresenter.checkLogin();
        } else if (event != null && "openMessageList".equals(event.getTag())) {
            //打开订阅消息列表
            startBrotherFragment(MyMessageFragment.newInstance());
        }
    }

    @Subscribe
    public void event(AutoWarkBean bean) {
    }

    @Subscribe
    public void event(StatisticsEvent event) {
        // Statistics are re-sent only when CommunityFragment asks with statisticsCount.
        if (event != null && "CommunityFragment".equals(event.getTag()) && "statisticsCount".equals(event.getWhat())) {
            KLog.e("------event-----" + event.getTag() + "-----" + event.getWhat());
            KLog.e("------统计用户-----");
            mPresenter.statisticsCount();
        }
    }

    @Subscribe
    public void event(UpdateCloudyEvent event) {
        // Only events carrying code 291 rebuild the bar, with the second tab's flag taken from the
        // event.
        if (event != null && event.getCode() == 291) {
            initBar(event.isOpenQuanzi());
        }
    }

    @Override
    public void showError(String msg) {
        showMyToast(msg);
    }


    @Override
    public void setJpush(UserInfoBean userInfoBean) {
        // Sends two JPush requests: the community ids as tags, then the user id as alias. Each
        // request gets its own sequence number because sequence is incremented before each call.
        if (userInfoBean == null) {
            return;
        }
        String id = userInfoBean.getInfo().getId();
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 2;
        TagAliasOperatorHelper.sequence++;
        // LinkedHashSet drops repeated community ids while keeping their order.
        LinkedHashSet<String> strings = new LinkedHashSet<>();
        for (UserInfoBean.InfoBean.XiaoquInfoBean communityBean : userInfoBean.getInfo().getXiaoqu_info()) {
            String xiaoquId = communityBean.getXiaoqu_id();
            if (!ExampleUtil.isValidTagAndAlias(xiaoquId)) {
                // If any community id fails validation the method returns, so neither the tags nor
                // the alias are sent.
                return;
            }
            strings.add(xiaoquId);
        }
        tagAliasBean.tags = strings;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getActivity(), TagAliasOperatorHelper.sequence, tagAliasBean);
        TagAliasOperatorHelper.TagAliasBean tagAliasBean1 = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean1.action = 2;
        TagAliasOperatorHelper.sequence++;
        tagAliasBean1.alias = id;
        tagAliasBean1.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getActivity(), TagAliasOperatorHelper.sequence, tagAliasBean1);
    }

    @Override
    public void showUpdate(UpdateBean data) {
        if (builder == null) {
            builder = new AlertDialog.Builder(getActivity());
        }
        builder.setTitle(R.string.check_new_versions);
        builder.setMessage(data.getInfo().getDesc());
        // A coerce value of "2" marks a forced update: no cancel button is added, touches outside
        // do not cancel, and the update button leaves the dialog open.
        if (!"2".equals(data.getInfo().getCoerce())) {
            builder.setNegativeButton(getString(R.string.cancel), null);
        }
        builder.setPositiveButton(R.string.goto_update, null);
        final AlertDialog dialog = builder.create();
        if ("2".equals(data.getInfo().getCoerce())) {
            dialog.setCanceledOnTouchOutside(false);
        }
        // The listeners are attached in onShow because the dialog's buttons are reachable through
        // getButton only once it is shown. Replacing the positive button's click listener
        // overrides its default dismiss, which lets the forced case stay open.
        dialog.setOnShowListener(dialogInterface -> {

            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            b.setOnClickListener(view -> {
                // The download service starts only after write-storage permission is granted. That
                // result arrives asynchronously, while the dismiss check below runs right away.
                new RxPermissions(getActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                    if (aBoolean) {
                        showError(getString(R.string.start_download));
                        getActivity().startService(new Intent(mContext, UpdateService.class).putExtra("URL", data.getInfo().getDown_url()));
                    } else {
                        showError(getString(R.string.download_app_need_write_premisition));
                    }
                });

                if (!"2".equals(data.getInfo().getCoerce())) {
                    dialog.dismiss();
                }
            });

            Button c = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            c.setOnClickListener(view -> dialog.dismiss());
        });
        dialog.show();
    }

    @Override
    public void showNeedAddCell() {

    }

    @Subscribe
    public void event(ExitMainEvent event) {
        if (event != null && "exit".equals(event.getWhat())) {
            //关闭消息推送
            try {
                // Logout runs only when a token is stored. It clears the token and cached data,
                // empties the cache directory, stops push, opens AuthActivity, stops the trace
                // daemon and finishes the activity; an exception skips the remaining steps and is
                // only printed.
                if (!TextUtils.isEmpty(mPresenter.getUserToken())) {
                    mPresenter.setUserToken();
                    mPresenter.clearCach();
                    //清除缓存目录下的文件
                    com.blankj.utilcode.util.FileUtils.deleteAllInDir(FileUtils.getCacheDirectory(getContext(), ""));
                    JPushInterface.stopPush(getActivity());
                    startActivity(new Intent(getActivity(), AuthActivity.class));
                    //关闭守护进程
                    DaemonEnv.stopServiceSafely(TraceServiceImpl.class);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initYzxToken(String yztoken) {
        // loginState is set before connecting, so connected broadcasts that arrive during the
        // connect do not request another token; the login listener then sets it from the real
        // result.
        loginState = true;
        UCSManager.setISdkStatusListener(mISdkStatusListener);
        UCSManager.connect(yztoken, mILoginListener);
    }

    private ISdkStatusListener mISdkStatusListener = new ISdkStatusListener() {
        @Override
        public void onSdkStatus(UcsReason ucsReason) {
            // Each status reason is only logged; for 300605, isConnect is also called and its
            // result ignored.
            KLog.e("onSdkStatus status = " + ucsReason.getReason());
            KLog.e("onSdkStatus reason: " + ucsReason.getReason() + "    " + ucsReason.getMsg());
            if (ucsReason.getReason() == 300102) {//接收到底层强制下线通知
                KLog.e("收到服务器强制下线通知");
            } else if (ucsReason.getReason() == 300103) {
                KLog.e("token超时,请重新登录");
            } else if (ucsReason.getReason() == 300108) {
                KLog.e("TCPCONNECTOK errorcode = " + ucsReason.getReason());
            } else if (ucsReason.getReason() == 300109) {
                KLog.e("TCPCONNECTFAIL errorcode = " + ucsReason.getReason());
            } else if (ucsReason.getReason() == 300110) {
                KLog.e("TCPCONNECTING errorcode = " + ucsReason.getReason());
            } else if (ucsReason.getReason() == 300602) {
                KLog.e("NETUNCONNECT errorcode = " + ucsReason.getReason());
            } else if (ucsReason.getReason() == 300605) {
                KLog.e("NETCONNECTED errorcode = " + ucsReason.getReason());
                UCSManager.isConnect();
            }
        }

    };

    private boolean loginState = false;
    /**
     * U讯盟登陆结果返回监听类
     */
    private ILoginListener mILoginListener = new ILoginListener() {
        @Override
        public void onLogin(UcsReason ucsReason) {
            KLog.e("onLogin结果=" + new Gson().toJson(ucsReason));
            // Any reason other than the success code clears loginState, so the next connected
            // broadcast fetches a new token.
            if (ucsReason.getReason() == 300107) {//云之讯云平台登录成功
                loginState = true;
            } else {//云之讯云平台登录失败
                loginState = false;
            }
        }
    };

    @Override
    public Activity getMContext() {
        return getActivity();
    }

    @Override
    public void updateSyncDate() {
        UpdateSyncDateEvent syncDateEvent = new UpdateSyncDateEvent();
        // Posted on the default bus with what set to "MainActivity" and refresh set to true.
        syncDateEvent.setWhat("MainActivity");
        syncDateEvent.setRefresh(true);
        EventBus.getDefault().post(syncDateEvent);
    }

    /**
     * Time of the last back press that only showed the hint; zero means there has been none yet.
     */
    private long TOUCH_TIME = 0;

    private void myRegisterReceiver() {
        try {
            // Starts ConnectionService through DaemonEnv, then listens for connectivity changes on
            // the activity; any failure is only printed.
            DaemonEnv.initialize(getMContext(), ConnectionService.class, 360000);
            DaemonEnv.startServiceMayBind(ConnectionService.class);
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            myReceiver = new ConnectionChangeReceiver();
            getActivity().registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ConnectionChangeReceiver myReceiver;

    private void unregisterReceiver() {
        try {
            // Skipped when the receiver was never created; the try also absorbs the exception that
            // Android throws for a receiver that is not registered.
            if (myReceiver != null && getActivity() != null) {
                getActivity().unregisterReceiver(myReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //监听网络的广播
    class ConnectionChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            //获得ConnectivityManager对象
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取ConnectivityManager对象对应的NetworkInfo对象
            //获取移动数据连接的信息
            NetworkInfo dataNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //获取WIFI连接的信息
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Either mobile data or Wi-Fi must be present and connected; anything else counts as
            // offline.
            if ((dataNetworkInfo != null && dataNetworkInfo.isConnected()) || (wifiNetworkInfo != null && wifiNetworkInfo.isConnected())) {
                // While connected, a token is fetched only when not logged in and the login is
                // checked once per fragment, but the data refresh and push start run on every
                // connected broadcast.
                if (!loginState) {
                    netOperation();
                }
                if (checkLogin) {
                    mPresenter.checkLogin();
                    checkLogin = false;
                }
                mPresenter.updateData();
                mPresenter.openJupshServer();
            } else {
                // Going offline clears loginState, so the next connection triggers a new token
                // fetch and connect.
                loginState = false;
            }
        }
    }

    private void netOperation() {
        // Without cloud support nothing is fetched, and loginState stays as it is.
        if (mPresenter.isSupportCloud()) {
            mPresenter.getYZXtoken();
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Example: a press at 10000 ms stores TOUCH_TIME and shows the hint; a second press at
        // 11500 ms is 1500 ms later, under 2000, so the task moves to the back. Returning true
        // always consumes the press.
        if ((System.currentTimeMillis() - TOUCH_TIME) < WAIT_TIME) {
            getActivity().moveTaskToBack(true);
            IntentWrapper.onBackPressed(getActivity());
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            showMyToast(getString(R.string.please_again_enter));
        }
        return true;
    }
}
