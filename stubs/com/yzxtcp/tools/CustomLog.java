// Stand-in for the UCS cloud SDK's logger (com.yzxtcp.tools.CustomLog): writes to android.util.Log.
package com.yzxtcp.tools;

import android.util.Log;

public class CustomLog {
    private static final String TAG = "YZX";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
