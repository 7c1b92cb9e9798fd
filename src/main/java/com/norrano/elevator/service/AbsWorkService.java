package com.norrano.elevator.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Keep-alive frame of a background work service. Each start asks the subclass whether the service
 * should stop; if so the work is stopped and the service stops itself, otherwise the work is
 * started unless it already runs. While it should run, the service is started again every
 * DaemonEnv wake-up interval, so it comes back after the system killed it.
 */
public abstract class AbsWorkService extends Service {

    /** The periodic restart of the work service; cancelled when the service is told to stop. */
    private static Subscription sJobAlarmSub;

    /**
     * @return true when the service should stop: the work is stopped, the keep-alive cancelled
     * and the service stops itself. null counts as false.
     */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /**
     * @return whether the work is running, so a repeated start does not start it twice. null
     * counts as not running.
     */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    /** Called when the service's task is removed or the service is destroyed. */
    public abstract void onServiceKilled(Intent rootIntent);

    /**
     * Cancels the periodic restart of the work service.
     */
    public static void cancelJobAlarmSub() {
        if (sJobAlarmSub != null) {
            sJobAlarmSub.unsubscribe();
            sJobAlarmSub = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return onStart(intent, flags, startId);
    }

    /**
     * Binding counts as a start, so a service that is only bound (startServiceMayBind) runs its
     * work as well.
     */
    @Override
    public IBinder onBind(Intent intent) {
        onStart(intent, 0, 0);
        return onBind(intent, null);
    }

    protected int onStart(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopService(intent, flags, startId);
            return START_NOT_STICKY;
        }
        startService(intent, flags, startId);
        return START_STICKY;
    }

    private void startService(Intent intent, int flags, int startId) {
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        scheduleJobAlarm();
    }

    private void stopService(Intent intent, int flags, int startId) {
        cancelJobAlarmSub();
        stopWork(intent, flags, startId);
        stopSelf();
    }

    private void scheduleJobAlarm() {
        if (sJobAlarmSub != null && !sJobAlarmSub.isUnsubscribed()) {
            return;
        }
        final Class<? extends AbsWorkService> serviceClass = getClass();
        long interval = DaemonEnv.getWakeUpInterval();
        sJobAlarmSub = Observable.interval(interval, interval, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        DaemonEnv.startServiceMayBind(serviceClass);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onServiceKilled(null);
    }
}
