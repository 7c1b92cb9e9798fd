package com.norrano.elevator.jipush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * In-process broadcasts between the push receiver and the screens: what is sent here reaches only
 * receivers registered here, never other apps. It hands the work on to the support library's
 * manager of the same name.
 */
public final class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;

    private final android.support.v4.content.LocalBroadcastManager mManager;

    private LocalBroadcastManager(Context context) {
        mManager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        mManager.registerReceiver(receiver, filter);
    }

    /**
     * A receiver that is not registered is ignored.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            mManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Delivered on the main thread, after the caller returns.
     *
     * @return whether a registered receiver matched
     */
    public boolean sendBroadcast(Intent intent) {
        return mManager.sendBroadcast(intent);
    }
}
