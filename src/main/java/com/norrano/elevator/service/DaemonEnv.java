package com.norrano.elevator.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps background services alive: a service is started and, where it allows binding, bound too,
 * and started again when its process dies. initialize must run first; before it nothing starts.
 */
public final class DaemonEnv {

    private static Context sApp;
    private static int sWakeUpInterval;
    private static boolean sInitialized;

    private static final Map<Class<? extends Service>, ServiceConnection> BIND_STATE_MAP = new HashMap<>();

    private DaemonEnv() {
    }

    /**
     * @param serviceClass   the service the caller sets the environment up for; it is started by
     *                       startServiceMayBind
     * @param wakeUpInterval keep-alive restart interval in ms
     */
    public static void initialize(Context app, Class<? extends Service> serviceClass, int wakeUpInterval) {
        sApp = app.getApplicationContext();
        sWakeUpInterval = wakeUpInterval;
        sInitialized = true;
    }

    static int getWakeUpInterval() {
        return sWakeUpInterval;
    }

    /**
     * Starts the service, then binds it. When the bound service's process dies, it is started and
     * bound again.
     */
    public static void startServiceMayBind(final Class<? extends Service> serviceClass) {
        if (!sInitialized) {
            return;
        }
        final Intent i = new Intent(sApp, serviceClass);
        startServiceSafely(i);
        ServiceConnection bound = BIND_STATE_MAP.get(serviceClass);
        if (bound == null) {
            ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // The binding stays, so the service is bound again once it runs.
                    startServiceSafely(i);
                }
            };
            // Kept from the bind on, as a service whose onBind gives null is never connected.
            BIND_STATE_MAP.put(serviceClass, connection);
            sApp.bindService(i, connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds and stops the service, and ends its keep-alive restarts, so it does not come back.
     */
    public static void stopServiceSafely(Class<? extends Service> serviceClass) {
        if (!sInitialized) {
            return;
        }
        ServiceConnection connection = BIND_STATE_MAP.remove(serviceClass);
        if (connection != null) {
            try {
                sApp.unbindService(connection);
            } catch (Exception ignored) {
            }
        }
        if (AbsWorkService.class.isAssignableFrom(serviceClass)) {
            AbsWorkService.cancelJobAlarmSub();
        }
        try {
            sApp.stopService(new Intent(sApp, serviceClass));
        } catch (Exception ignored) {
        }
    }

    static void startServiceSafely(Intent i) {
        try {
            sApp.startService(i);
        } catch (Exception ignored) {
        }
    }
}
