package com.norrano.elevator.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The app's cache directory, on external storage when it is mounted, else the internal one,
     * with the sub directory type (none when empty). The directory is created when missing.
     */
    public static File getCacheDirectory(Context context, String type) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (type != null && !type.isEmpty()) {
            dir = new File(dir, type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
