package com.norrano.elevator.yzx.im_demo;

import android.app.Activity;

/**
 * The intercom demo's login screen; only started by IMDemoActivity.
 */
public class IMLoginV2Activity extends Activity {
}
