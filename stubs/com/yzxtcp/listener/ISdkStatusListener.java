// Stand-in for the UCS cloud SDK's callback com.yzxtcp.listener.ISdkStatusListener, called by the UCSManager
// stand-in.
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ISdkStatusListener {
    void onSdkStatus(UcsReason reason);
}
