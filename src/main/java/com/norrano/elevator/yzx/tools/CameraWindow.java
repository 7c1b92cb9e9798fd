package com.norrano.elevator.yzx.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * A 1x1 pixel window with a SurfaceView, shown over the call screen while dialling so the camera
 * has a preview surface before the video view is up. One window at a time; dismiss removes it.
 */
public class CameraWindow {

    private static WindowManager sWindowManager;
    private static SurfaceView sSurfaceView;

    public static synchronized void show(Context context) {
        if (sSurfaceView != null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        params.token = activity.getWindow().getDecorView().getWindowToken();
        SurfaceView surfaceView = new SurfaceView(activity);
        WindowManager windowManager = activity.getWindowManager();
        windowManager.addView(surfaceView, params);
        sWindowManager = windowManager;
        sSurfaceView = surfaceView;
    }

    public static synchronized void dismiss() {
        if (sSurfaceView == null) {
            return;
        }
        try {
            sWindowManager.removeView(sSurfaceView);
        } catch (IllegalArgumentException e) {
            // the activity's window went first, and the view with it
        }
        sSurfaceView = null;
        sWindowManager = null;
    }
}
