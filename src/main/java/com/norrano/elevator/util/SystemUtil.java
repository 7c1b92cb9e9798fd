/*
 * Reads device facts: whether the app context reports a connected active network, and the model
 * and Android release strings from Build.
 */
package com.norrano.elevator.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.norrano.elevator.app.App;

public class SystemUtil {

    /** Whether a network connection is up. */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, or no active network, counts as offline.
        return info != null && info.isConnected();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
