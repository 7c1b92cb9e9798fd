package com.norrano.elevator.base;

import android.os.Environment;

import java.io.File;

/**
 * Shared settings of the video/IM demo screens.
 */
public class Conf {
    /**
     * File holding the video/IM login token.
     */
    public static final String YZX_TOKEN = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "yzx_token.txt";
}
