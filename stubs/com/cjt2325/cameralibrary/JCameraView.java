// Stands for the camera view library (com.cjt2325.cameralibrary), which is not served. A camera
// is a device: this is a plain stand-in, an empty dark view that keeps the settings it is given
// and never captures, so nothing reaches the JCameraListener.
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

public class JCameraView extends FrameLayout {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private int features = BUTTON_STATE_BOTH;
    private int mediaQuality;
    private String saveVideoPath;
    private ErrorListener errorListener;
    private JCameraListener jCameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;
    private boolean previewing;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    /** Video bit rate. */
    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setErrorLisenter(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.jCameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        this.rightClickListener = listener;
    }

    /** Starts the (absent) preview. */
    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }
}
