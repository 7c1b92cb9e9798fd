package com.norrano.elevator.yzx.tools;

import android.content.Context;

/**
 * Holds the application context for the cloud-intercom code, set once by App.
 */
public class YZXContents {

    private static Context mContext;

    public static void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
