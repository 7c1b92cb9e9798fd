package com.norrano.elevator.yzx.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.norrano.elevator.app.App;
import com.norrano.elevator.ui.main.activity.YzxActivity;
import com.norrano.elevator.yzx.tools.UIDfineAction;
import com.yzx.api.CallStateListener;
import com.yzx.api.UCSCall;
import com.yzxtcp.tools.NetWorkTools;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Joins the call screens to the call SDK: a dial request from a screen (UIDfineAction.ACTION_DIAL)
 * is placed through UCSCall, and the SDK's call states come back to the screens as broadcasts
 * (dial state, answer, talk time every second, hang-up); a call another client makes to this one opens
 * the call screen (YzxActivity, inCall). It also keeps the network the calls go
 * out on (App.setNet): -1 none, 0 Wi-Fi (an outgoing call is a video call), 1 mobile (a voice call).
 */
public class ConnectionService extends Service implements CallStateListener {

    private final IBinder mBinder = new Binder();
    private Subscription mCallTimeSub;

    private final BroadcastReceiver mDialReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                netState();
                return;
            }
            if (!UIDfineAction.ACTION_DIAL.equals(intent.getAction())) {
                return;
            }
            // The uid is the number dialled; a request without one falls back to call_phone.
            String uid = intent.getStringExtra("call_uid");
            if (TextUtils.isEmpty(uid)) {
                uid = intent.getStringExtra("call_phone");
            }
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            UCSCall.dial(ConnectionService.this, intent.getIntExtra("call_type", 1), uid);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        UCSCall.setCallStateListener(this);
        netState();
        IntentFilter filter = new IntentFilter(UIDfineAction.ACTION_DIAL);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mDialReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDialReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        stopCallTime();
        UCSCall.setCallStateListener(null);
        unregisterReceiver(mDialReceiver);
        super.onDestroy();
    }

    @Override
    public void onCallState(String callId, int state) {
        send(new Intent(UIDfineAction.ACTION_DIAL_STATE).putExtra("state", state));
    }

    @Override
    public void onAnswer(String callId) {
        send(new Intent(UIDfineAction.ACTION_ANSWER));
        startCallTime();
    }

    @Override
    public void onHangUp(String callId) {
        stopCallTime();
        send(new Intent(UIDfineAction.ACTION_DIAL_HANGUP));
    }

    /**
     * A call from another client (a door unit): the call screen opens for it.
     */
    @Override
    public void onIncomingCall(String callId, int callType, String callerUid, String nickName) {
        startActivity(new Intent(this, YzxActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("call_type", callType).putExtra("inCall", true).putExtra("callId", callId)
                .putExtra("phoneNumber", callerUid).putExtra("userId", callerUid).putExtra("userName", nickName));
    }

    /**
     * Sends the talk time as mm:ss once a second from the answer on.
     */
    private void startCallTime() {
        stopCallTime();
        mCallTimeSub = Observable.interval(1, 1, TimeUnit.SECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        long seconds = tick + 1;
                        String timer = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
                        send(new Intent(UIDfineAction.ACTION_CALL_TIME).putExtra("timer", timer));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void stopCallTime() {
        if (mCallTimeSub != null) {
            mCallTimeSub.unsubscribe();
            mCallTimeSub = null;
        }
    }

    private void netState() {
        int type = NetWorkTools.getCurrentNetWorkType(this);
        App.getInstance().setNet(type == NetWorkTools.NETWORK_NONE ? -1 : type == NetWorkTools.NETWORK_WIFI ? 0 : 1);
    }

    private void send(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
