// Stand-in for the UCS cloud SDK's connection manager (com.yzxtcp.UCSManager): the cloud platform is
// UCSCall's relay. connect with a non-empty token counts as logged in and joins the relay; the
// result, the connection status and transparent-data results are reported through the app's listeners
// on the main thread. sendTransData hands the text to the target's topic as a data message, and a data
// message the relay delivers to this client goes to the transparent-data listener (onRecvTranslate).
package com.yzxtcp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yzxtcp.data.UcsReason;
import com.yzxtcp.listener.ILoginListener;
import com.yzxtcp.listener.ISdkStatusListener;
import com.yzxtcp.listener.OnRecvPerviewImgTransListener;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

import java.util.UUID;

public class UCSManager {
    /** Codes as the app reads them. */
    public static final int TOKEN_INVALID = 300103;
    public static final int LOGIN_SUCCESS = 300107;
    public static final int TCP_CONNECT_OK = 300108;
    public static final int NET_UNCONNECT = 300602;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static volatile boolean sConnected;
    private static ISdkStatusListener sStatusListener;
    private static OnRecvPerviewImgTransListener sPreviewImgListener;

    public static void setISdkStatusListener(ISdkStatusListener listener) {
        sStatusListener = listener;
    }

    public static void setPerviewImgTransListener(OnRecvPerviewImgTransListener listener) {
        sPreviewImgListener = listener;
    }

    public static void connect(String token, final ILoginListener listener) {
        final boolean ok = !TextUtils.isEmpty(token);
        sConnected = ok;
        if (ok) {
            com.yzx.api.UCSCall.joinPlatform(token);
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok && sStatusListener != null) {
                    sStatusListener.onSdkStatus(new UcsReason(TCP_CONNECT_OK, "tcp connected"));
                }
                if (listener != null) {
                    listener.onLogin(ok ? new UcsReason(LOGIN_SUCCESS, "login success")
                            : new UcsReason(TOKEN_INVALID, "token is empty"));
                }
            }
        });
    }

    public static boolean isConnect() {
        return sConnected;
    }

    /**
     * Hands the stock's text to targetId through the platform's relay (UCSCall.relay): succeeds, with no
     * acknowledgement data, once the relay took it; fails with NET_UNCONNECT when not connected, with
     * no target or when the relay can't be reached.
     */
    public static void sendTransData(String targetId, UCSTransStock stock, final OnSendTransRequestListener listener) {
        final String msgId = UUID.randomUUID().toString();
        final boolean ok = sConnected && !TextUtils.isEmpty(targetId) && stock != null && stock.onTranslate() != null
                && com.yzx.api.UCSCall.relay(targetId, stock.onTranslate());
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onSuccess(msgId, "");
                } else {
                    listener.onError(NET_UNCONNECT, msgId);
                }
            }
        });
    }

    /** A data message the relay delivered to this client (called by UCSCall), for the transparent-data listener. */
    public static void relayed(final String fromUserId, final String data) {
        sHandler.post(() -> {
            if (sPreviewImgListener != null) {
                sPreviewImgListener.onRecvTranslate(fromUserId, data);
            }
        });
    }
}
