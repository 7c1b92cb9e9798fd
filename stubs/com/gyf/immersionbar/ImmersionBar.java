// Stands for ImmersionBar (com.gyf.immersionbar). The served build (com.geyifeng.immersionbar
// 3.2.2) needs AndroidX (androidx.fragment and its resources) at run time, which does not go
// beside the support library, so this small replacement does the same on the Android API: a
// transparent status bar drawn over by the activity's content, with dark or light icons.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity mActivity;
    private boolean mDarkFont;
    /** Shade of black laid on the status bar where dark icons are not possible (before Android 6). */
    private float mDarkFontAlpha;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Dark status bar icons (for a light screen top); where the system cannot draw them dark, the
     * bar is shaded with black of this alpha instead.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        mDarkFontAlpha = statusAlpha;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int statusColor = Color.TRANSPARENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (mDarkFont) {
            statusColor = Color.argb(Math.round(255 * mDarkFontAlpha), 0, 0, 0);
        }
        decor.setSystemUiVisibility(flags);
        window.setStatusBarColor(statusColor);
    }
}
