// Stand-in for the JPush SDK's notification builder (cn.jpush.android.api.BasicPushNotificationBuilder):
// it only holds the settings the app assigns; the JPushInterface stand-in stores it and shows nothing.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
