package com.norrano.elevator.yzx.tools;

import android.content.Context;

/**
 * Settings of the cloud-intercom login, kept in shared preferences.
 */
public class LoginConfig {

    private static final String PREFS = "yzx_login_config";
    private static final String KEY_CURRENT_CALL = "current_call";

    /**
     * Stores the current call mark; 0 means no call.
     */
    public static void saveCurrentCall(Context context, int currentCall) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_CURRENT_CALL, currentCall).apply();
    }
}
