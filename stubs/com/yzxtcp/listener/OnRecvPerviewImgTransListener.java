// Stand-in for the UCS cloud SDK's callback com.yzxtcp.listener.OnRecvPerviewImgTransListener, called by the UCSManager
// stand-in.
package com.yzxtcp.listener;

public interface OnRecvPerviewImgTransListener {
    void onRecvTranslate(String fromUserId, String data);
}
