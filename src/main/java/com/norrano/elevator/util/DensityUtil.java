/*
 * Converts dp to whole pixels by the screen density, rounding half up.
 */
package com.norrano.elevator.util;

import android.content.Context;

public class DensityUtil {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        // Example: 10 dp at density 2.75 is 27.5; adding 0.5 and truncating gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
