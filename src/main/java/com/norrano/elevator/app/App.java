/*
 * Application subclass that sets up process-wide services and holds shared state for the rest of
 * the app. onCreate publishes the singleton, installs a crash handler, and applies the language
 * setting. It may start a background service, copies screen metrics into DisplayUtil, and builds
 * the Dagger component. It also initializes logging, image cache and libraries, then tries ad
 * start-up. It keeps a set of open activities for exitApp, a synchronized map of threads keyed by
 * message id, the most recently set resumed activity and a network-state integer. initAd is called
 * again by MainActivity and does nothing until the agreement flag is stored.
 */
package com.norrano.elevator.app;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.util.Log;

import com.privafen.ad.util.AdManager;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.di.component.AppComponent;
import com.norrano.elevator.di.component.DaggerAppComponent;
import com.norrano.elevator.di.module.AppModule;
import com.norrano.elevator.service.DaemonEnv;
import com.norrano.elevator.service.TraceServiceImpl;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.yzx.crash.SilentCrashHandler;
import com.norrano.elevator.yzx.tools.ImgCache;
import com.norrano.elevator.yzx.tools.YZXContents;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import lib_zxing.DisplayUtil;
import lib_zxing.activity.ZXingLibrary;

public class App extends Application {

    private static final String TAG = "App";
    /**
     * Assigned in onCreate, so getInstance returns null before that. Constants.PATH_DATA reads it
     * during class initialization, so Constants must not be loaded earlier.
     */
    private static App instance;
    public static NotificationManager nm;

    /**
     * Created lazily on the first addActivity call. Being a set, adding the same activity twice
     * keeps one entry.
     */
    private Set<Activity> allActivities;


    public static float  DIMEN_RATE = -1.0F;// 密度比率
    public static int   DIMEN_DPI = -1;// 屏幕密度

    public static int SCREEN_WIDTH = -1;		// 屏幕的宽度
    public static int SCREEN_HEIGHT = -1;	// 屏幕的高度

    public static String lan = "";						//系统语言
    public static int version;							//版本号
    private static AppComponent sAppComponent;
    private Activity resumeActivity;					// 当前栈最顶上的activity
    /**
     * Starts at 1 and changes only through setNet.
     */
    private int netState = 1;

    static {
        // Runs when the class loads, before onCreate, so night mode is off for every activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static synchronized App getInstance() {
        return instance;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so everything later in onCreate can use getInstance.
        instance = this;
        // Installed before the remaining set-up, so exceptions thrown by later initialization
        // steps reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new SilentCrashHandler(this));
        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        MultiDex.install(this);
        Utils.switchLanguage(this);
        initDaemonEnv();
        YZXContents.setContext(this);
        initDisplayOpinion();
        // Built once per process, for this App. getAppComponent returns this same field.
        sAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .build();
        KLog.init(false, "wang");
        ImgCache.getInstance().init(this);
        ZXingLibrary.initDisplayOpinion(this);
        com.blankj.utilcode.util.Utils.init(this);
        // On a first launch the agreement flag is not yet stored, so this call returns early.
        // MainActivity stores the flag and calls initAd again.
        initAd();
    }

    private void initDaemonEnv() {
        // 初始化 Daemon - 保活相关配置
        if (new SpUtilsHelper().isAutoOpenDoor()) {
            DaemonEnv.initialize(this, TraceServiceImpl.class, 360000);
            TraceServiceImpl.sShouldStopService = false;
            DaemonEnv.startServiceMayBind(TraceServiceImpl.class);
        }
    }

    public void addActivity(Activity activity) {
        if (allActivities == null) {
            allActivities = new HashSet<Activity>();
        }
        allActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Safe to call before any addActivity, because a null set is skipped.
        if (allActivities != null) {
            allActivities.remove(activity);
        }
    }

    /* 退出应用程序*/
    public void exitApp() {
        if (allActivities != null) {
            synchronized (allActivities) {
                // Each registered activity is finished, but the set is not cleared. Entries leave
                // only through removeActivity.
                for (Activity act : allActivities) {
                    act.finish();
                }
            }
        }
    }
    public static AppComponent getAppComponent() {
        // Fallback for callers that run before onCreate has built the component. It builds one
        // from whatever instance holds at that moment.
        if (sAppComponent == null) {
            sAppComponent = DaggerAppComponent.builder()
                    .appModule(new AppModule(instance))
                    .build();
        }
        return sAppComponent;
    }
    private void initDisplayOpinion() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // Fills DisplayUtil's static fields from the current display metrics. The dip sizes are
        // the pixel sizes converted by DisplayUtil.px2dip.
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(this.getApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(this.getApplicationContext(), dm.heightPixels);
    }

    public void setForeground(Service s, Service service) {
        // Does nothing when s is null.
        if (s != null) {
            int currentapiVersion = Build.VERSION.SDK_INT;
            // From Android 8.0 on, a foreground notification without a channel is refused.
            Notification notification = currentapiVersion >= Build.VERSION_CODES.O
                    ? new Notification.Builder(s, Utils.createNotificationChannel(s, "foreground", getString(R.string.app_name))).build()
                    : new Notification();
            // Both branches put s in the foreground with id 1. On SDK 18 and later, a non-null
            // service is also put in the foreground with the same id and notification, then
            // stopped at once.
            if (currentapiVersion < 18) {
                s.startForeground(1, notification);
            } else {
                s.startForeground(1, notification);
                if (service != null) {
                    service.startForeground(1, notification);
                    service.stopSelf();
                }
            }
        }
    }

    /**
     * Maps a message id to its thread. It is null until the first putThread call.
     */
    private Map<String, Thread> downLoadThreads;

    /**
     * 按消息 id 保存线程
     */
    public synchronized void putThread(String key, Thread thread) {
        // Lazy creation inside a synchronized method, so only one map is created even when several
        // threads call this together.
        if (downLoadThreads == null)
            downLoadThreads = Collections.synchronizedMap(new HashMap<String, Thread>());
        downLoadThreads.put(key, thread);
        KLog.e("putThread msgId = "+key);
    }

    public synchronized Thread getThread(String key) {
        Thread thread = null;
        // Returns null for a null key, for an unknown key, or before any thread has been stored.
        if (key != null && downLoadThreads != null) {
            KLog.e("getThread msgId = "+key);
            thread = downLoadThreads.get(key);
        }
        return thread;
    }
    public synchronized Thread removeThread(String key) {
        Thread thread = null;
        // The containsKey check means only present keys are logged and removed; otherwise the
        // method returns null.
        if (key != null && downLoadThreads != null && downLoadThreads.containsKey(key)) {
            KLog.e("removeThread msgId = "+key);
            thread = downLoadThreads.remove(key);

        }
        return thread;
    }
    public Activity getResumeActivity() {
        return resumeActivity;
    }

    /**
     * Holds whatever a caller last passed, possibly null; nothing in this class updates it.
     */
    public void setResumeActivity(Activity resumeActivity) {
        this.resumeActivity = resumeActivity;
    }
    public static NotificationManager getNotificationManager(){
        return nm;
    }

    public void setNet(int state) {
        this.netState = state;
    }

    public int getNet() {
        return this.netState;
    }

    // 启动广告初始化流程
    public void initAd() {
        SpUtilsHelper spUtilsHelper = new SpUtilsHelper();
        // Returns early until the agreement flag is stored. MainActivity.init stores it and then
        // calls this method again.
        if (!spUtilsHelper.getAgreeProtocol()) {
            Log.e(TAG, "initAd: 未同意协议，无法初始化");
            return;
        }
        Log.d(TAG, "initAd: 开始初始化");
        // Application.getProcessName exists only from API 28, so older versions pass null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            AdManager.getInstance().init(this, getProcessName());
        } else {
            AdManager.getInstance().init(this, null);
        }
    }
}
