package com.norrano.elevator.base;

import com.norrano.elevator.app.App;

import java.io.File;

/**
 * Shared settings of the video/IM demo screens.
 */
public class Conf {
    /**
     * File holding the video/IM login token, in the app's own files, which no other app can read.
     */
    public static final String YZX_TOKEN = App.getInstance().getFilesDir().getAbsolutePath()
            + File.separator + "yzx_token.txt";
}
