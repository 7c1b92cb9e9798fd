// Stands for lib_zxing (the ZXing scanner library module), which is not served: its set-up,
// which records the screen's measures in DisplayUtil.
package lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

import lib_zxing.DisplayUtil;

public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DisplayUtil.density = dm.density;
        DisplayUtil.densityDPI = dm.densityDpi;
        DisplayUtil.screenWidthPx = dm.widthPixels;
        DisplayUtil.screenhightPx = dm.heightPixels;
        DisplayUtil.screenWidthDip = DisplayUtil.px2dip(context.getApplicationContext(), dm.widthPixels);
        DisplayUtil.screenHightDip = DisplayUtil.px2dip(context.getApplicationContext(), dm.heightPixels);
    }
}
