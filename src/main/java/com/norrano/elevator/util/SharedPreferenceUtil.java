package com.norrano.elevator.util;

import com.blankj.utilcode.util.SPUtils;
import com.norrano.elevator.app.Constants;

public class SharedPreferenceUtil {

    /** Whether the "no images" setting is on (off by default). */
    public static boolean getNoImageState() {
        return SPUtils.getInstance().getBoolean(Constants.SP_NO_IMAGE, false);
    }
}
