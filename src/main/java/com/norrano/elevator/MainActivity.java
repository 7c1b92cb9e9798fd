/*
 * Hosts the main screen and runs start-up work that needs an activity. initEventAndData first
 * calls init, then loads MFragment into fl_container. init starts LeProxy, sends a broadcast,
 * registers a local receiver that shows pushed messages as toasts, starts JPush depending on a
 * stored switch, stores the protocol-agreement flag and asks App to initialize ads. The static
 * isForeground flag and the repeated broadcast follow the resume/pause cycle. onDestroy
 * unregisters the receiver and releases LeProxy.
 */
package com.norrano.elevator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.socks.library.KLog;
import com.norrano.elevator.app.App;
import com.norrano.elevator.base.SimpleActivity;
import com.norrano.elevator.jipush.ExampleUtil;
import com.norrano.elevator.jipush.LocalBroadcastManager;
import com.norrano.elevator.ui.main.fragment.MFragment;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.alroza.blue.newblueapi.LeProxy;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity extends SimpleActivity {
    /**
     * Static, so other code can read it without an instance; it is true only between onResume and
     * onPause.
     */
    public static boolean isForeground = false;
    private MessageReceiver mMessageReceiver;

    /**
     * MessageReceiver ignores any intent whose action differs from this string, so a sender must
     * post exactly this action on the same LocalBroadcastManager for a toast to appear.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    @Override
    protected void initEventAndData() {
        init();
        // init runs before the root fragment is loaded, so the receiver and push set-up already
        // exist when MFragment first shows.
        loadRootFragment(R.id.fl_container, MFragment.newInstance());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs after super.attachBaseContext, so the language switch applies to the activity
        // itself and not only to newBase.
        Utils.switchLanguage(MainActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }


    private void init(){

        // Paired with LeProxy.release in onDestroy.
        LeProxy.init(this,"ZWhlJ3hvZmdkZWhzZ2dnKGJkbHZnc2d7");
        Intent intent = new Intent();
        intent.setAction("com.yuntongxun.ecdemo.inited");
        registerMessageReceiver();  // used for receive msg
        sendBroadcast(intent);
        /*极光平台初始化*/
        String temp = new SpUtilsHelper().getSwitchNotifyManager();
        // An empty or "1" switch value starts push; any other stored value skips JPush start-up in
        // this call.
        if(TextUtils.isEmpty(temp) || temp.equals("1")) {
            // A running push service is stopped before JPush.init, so init always follows a
            // stopped state.
            if(!JPushInterface.isPushStopped(getApplicationContext()))
                JPushInterface.stopPush(getApplicationContext());
            JPushInterface.init(getApplicationContext());
        }
        // Must come before initAdSdk, because App.initAd returns early while getAgreeProtocol() is
        // false.
        setAgreeProtocol();
        initAdSdk();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        // The same action that init sends is sent again on every resume, including the first
        // resume right after init.
        Intent intent = new Intent();
        intent.setAction("com.yuntongxun.ecdemo.inited");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the receiver held in mMessageReceiver is unregistered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LeProxy.release(this);
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * It is a non-static inner class, so it can call the enclosing activity's showMyToast.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    // Example: a message of "hi" with extras "{}" gives "message : hi\nextras :
                    // {}\n", and empty extras give only the first line. A missing message still
                    // produces "message : null".
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    showMyToast(showMsg.toString());
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed, so a malformed intent cannot crash the
                // activity.
                KLog.e(e.getMessage());
            }
        }
    }

    /**
     * Writes true on every call, with no check of an earlier value.
     */
    private void setAgreeProtocol() {
        // 标记本机已同意隐私政策
        SpUtilsHelper helper = new SpUtilsHelper();
        helper.setAgreeProtocol(true);
    }

    private void initAdSdk() {
        // Uses the App singleton, so App.onCreate must already have set the instance.
        App.getInstance().initAd();
    }
}
