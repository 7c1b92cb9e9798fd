package com.socks.library;

import android.util.Log;

/**
 * Stand-in for KLog (com.socks.library), the logging library the app calls: logs through
 * android.util.Log under a global tag, only when enabled by init(true, tag).
 */
public final class KLog {
    private static boolean sShow = true;
    private static String sTag = "KLog";

    private KLog() {
    }

    public static void init(boolean isShowLog, String tag) {
        sShow = isShowLog;
        sTag = tag;
    }

    public static void e(Object msg) {
        if (sShow) Log.e(sTag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (sShow) Log.e(tag, String.valueOf(msg));
    }

    public static void w(Object msg) {
        if (sShow) Log.w(sTag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        if (sShow) Log.w(tag, String.valueOf(msg));
    }

    public static void json(String json) {
        if (sShow) Log.d(sTag, String.valueOf(json));
    }
}
