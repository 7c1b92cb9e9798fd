// Stand-in for the ad SDK entry point (cj.mobile.CJMobileAd): no ad network is reached. It keeps
// the settings it is given and reports a finished init on the main thread.
package cj.mobile;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cj.mobile.listener.CJInitListener;

public class CJMobileAd {
    private static boolean sPrivacyCompliance;
    private static boolean sCanUseAppList;
    private static String sAppUserId;
    private static String sAppKey;

    public static void init(Context context, String appKey, final CJInitListener listener) {
        sAppKey = appKey;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.initSuccess();
                }
            }
        });
    }

    public static void privacyCompliance(Application application, boolean compliance) {
        sPrivacyCompliance = compliance;
    }

    public static void isCanUseAppList(boolean canUse) {
        sCanUseAppList = canUse;
    }

    public static void setAppUserId(String userId) {
        sAppUserId = userId;
    }
}
