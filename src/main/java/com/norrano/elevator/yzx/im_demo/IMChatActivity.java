package com.norrano.elevator.yzx.im_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The intercom demo's chat screen; only its start is used.
 */
public class IMChatActivity extends Activity {

    private static final String EXTRA_FROM_LOGIN = "fromLogin";

    /**
     * @param fromLogin whether the chat opens straight after a login
     */
    public static void actionStart(Context context, boolean fromLogin) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra(EXTRA_FROM_LOGIN, fromLogin);
        context.startActivity(intent);
    }
}
