/*
 * A list backed by an ArrayAdapter of strings shows each received payload and each confirmed sent
 * text. Incoming data arrives through a listener set on UCSManager in onCreate and cleared in
 * onDestroy. Sending wraps the typed text in a UCSTransStock whose onTranslate returns it. A sent
 * text is added, and the input cleared, only in the success callback.
 */
package com.norrano.elevator.yzx.im_demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.norrano.elevator.R;
import com.yzxtcp.UCSManager;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

/**
 * The intercom demo's chat screen: sends a typed text to a typed account through the intercom
 * platform and lists what was sent and what the platform delivers to the logged-in user.
 */
public class IMChatActivity extends Activity {

    private static final String EXTRA_FROM_LOGIN = "fromLogin";

    private ArrayAdapter<String> mMessages;

    /**
     * @param fromLogin whether the chat opens straight after a login
     */
    public static void actionStart(Context context, boolean fromLogin) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra(EXTRA_FROM_LOGIN, fromLogin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);
        mMessages = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_im_messages)).setAdapter(mMessages);
        // The listener is set through a static UCSManager call, which is why onDestroy sets it
        // back to null; otherwise it would keep adding to this activity's adapter.
        UCSManager.setPerviewImgTransListener((fromUserId, data) -> mMessages.add(getString(R.string.im_received, fromUserId, data)));
        findViewById(R.id.btn_im_send).setOnClickListener(v -> send());
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so no payload is added to a destroyed screen.
        UCSManager.setPerviewImgTransListener(null);
        super.onDestroy();
    }

    /** An empty text isn't sent. */
    private void send() {
        // Only the message is checked for emptiness. The target is passed on as typed, after
        // trimming.
        final String target = ((EditText) findViewById(R.id.et_im_target)).getText().toString().trim();
        final EditText text = findViewById(R.id.et_im_text);
        final String message = text.getText().toString();
        // TextUtils.isEmpty is false for a message of only spaces, so such a message is sent.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The target and message captured here are the values at the time of sending, even if the
        // fields are edited before the callback runs.
        UCSManager.sendTransData(target, new UCSTransStock() {
            @Override
            public String onTranslate() {
                return message;
            }
        }, new OnSendTransRequestListener() {
            @Override
            public void onSuccess(String msgId, String ackData) {
                // Clearing the input only on success leaves a failed text in place to send again.
                mMessages.add(getString(R.string.im_sent, target, message));
                text.setText("");
            }

            @Override
            public void onError(int errorCode, String msgId) {
                // A failure only shows a toast; nothing is added to the list.
                Toast.makeText(IMChatActivity.this, R.string.send_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
