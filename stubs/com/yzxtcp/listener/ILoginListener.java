// Stand-in for the UCS cloud SDK's callback com.yzxtcp.listener.ILoginListener, called by the UCSManager
// stand-in.
package com.yzxtcp.listener;

import com.yzxtcp.data.UcsReason;

public interface ILoginListener {
    void onLogin(UcsReason reason);
}
