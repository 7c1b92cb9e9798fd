// Stands for the camera view library (com.cjt2325.cameralibrary), which is not served: camera
// and microphone failures.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
