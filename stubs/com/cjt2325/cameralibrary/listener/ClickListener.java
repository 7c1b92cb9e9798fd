// Stands for the camera view library (com.cjt2325.cameralibrary), which is not served: a tap on
// one of the camera screen's side buttons.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {
    void onClick();
}
