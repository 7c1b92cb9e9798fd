/*
 * A caller builds one with a context, sets a listener, and calls onResume and onPause from its own
 * lifecycle, so the accelerometer is listened to only between those two calls. mLastShake is the
 * only state kept across sensor callbacks, and it throttles the reports.
 */
package com.norrano.elevator.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detection on the accelerometer: while resumed, a shake (acceleration on any axis above
 * the threshold, at most once per interval) is reported to the listener.
 */
public class ShakeUtils implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Compared with the raw reading on each axis in m/s²; gravity alone is about 9.8, so a phone
     * lying still never passes it.
     */
    private static final float SHAKE_THRESHOLD = 17f;
    private static final long MIN_INTERVAL_MS = 1500;

    private final SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    /**
     * Epoch millis of the last reported shake; it is 0 until the first one, so the first shake
     * always passes the interval check.
     */
    private long mLastShake;

    public ShakeUtils(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        mOnShakeListener = onShakeListener;
    }

    public void onResume() {
        // A device without a sensor service or an accelerometer registers nothing and never
        // reports a shake.
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] v = event.values;
        // Each axis is tested on its own, not the combined magnitude: a reading of (3, 18, 5)
        // counts, (12, 12, 12) does not.
        if (Math.abs(v[0]) > SHAKE_THRESHOLD || Math.abs(v[1]) > SHAKE_THRESHOLD || Math.abs(v[2]) > SHAKE_THRESHOLD) {
            long now = System.currentTimeMillis();
            // Shakes within 1500 ms of the last report are dropped and do not move mLastShake;
            // with no listener set, nothing is recorded either.
            if (now - mLastShake > MIN_INTERVAL_MS && mOnShakeListener != null) {
                mLastShake = now;
                mOnShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
