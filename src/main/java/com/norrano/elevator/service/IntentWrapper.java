package com.norrano.elevator.service;

import android.app.Activity;
import android.content.Intent;

/**
 * Screen helpers of the keep-alive: leaving the app goes to the launcher instead of finishing the
 * activity, so the process and its services stay.
 */
public class IntentWrapper {

    /**
     * Shows the home screen; the caller's activities stay as they are.
     */
    public static void onBackPressed(Activity a) {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        a.startActivity(launcherIntent);
    }
}
