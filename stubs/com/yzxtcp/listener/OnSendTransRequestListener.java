// Stand-in for the UCS cloud SDK's callback com.yzxtcp.listener.OnSendTransRequestListener, called by the UCSManager
// stand-in.
package com.yzxtcp.listener;

public interface OnSendTransRequestListener {
    void onSuccess(String msgId, String ackData);

    void onError(int errorCode, String msgId);
}
