/*
 * Package-private callback that receives three rotation angles in one call.
 */
package com.norrano.elevator.widget;

interface OnRotateListener {
    //围绕三个轴旋转的角度（绕z轴旋转角度 & x轴旋转角度 & y轴旋转角度
    void onRotate(float azimuth, float pitch, float roll);
}
