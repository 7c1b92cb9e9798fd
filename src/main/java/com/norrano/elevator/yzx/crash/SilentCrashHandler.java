/*
 * Once set as a thread's uncaught exception handler, it logs the throwable and writes the thread
 * name and stack trace to a log file named by the second. It then kills its own process, so no
 * other handler is called afterwards.
 */
package com.norrano.elevator.yzx.crash;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Handles an uncaught exception without the system's crash dialog: the stack trace is logged and
 * written to files/crash/ in the app's storage, then the process ends.
 */
public class SilentCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "SilentCrashHandler";

    private final Context mContext;

    public SilentCrashHandler(Context context) {
        // Keeping the application context avoids holding an activity. The given context is used
        // only when getApplicationContext returns null.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        saveCrashInfo(thread, ex);
        // Killing comes after saveCrashInfo returns, so the file is closed before the process
        // dies.
        Process.killProcess(Process.myPid());
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        PrintWriter pw = null;
        try {
            File dir = new File(mContext.getFilesDir(), "crash");
            // When the directory can't be made, nothing is written, but the process is still
            // killed.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // Locale.US keeps the digits of the file name ASCII whatever the device locale.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
            pw.println("thread: " + thread.getName());
            ex.printStackTrace(pw);
        } catch (Exception e) {
            Log.e(TAG, "saveCrashInfo", e);
        } finally {
            if (pw != null) {
                pw.close();
            }
        }
    }
}
