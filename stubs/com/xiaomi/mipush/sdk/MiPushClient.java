// Stand-in for the Xiaomi push client (com.xiaomi.mipush.sdk.MiPushClient): registration is kept
// in this process only; no push service is reached.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String sAppId;
    private static String sAppKey;

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        sAppId = appId;
        sAppKey = appKey;
    }
}
