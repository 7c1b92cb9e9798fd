// Stand-in for the UCS cloud SDK's transparent-data payload (com.yzxtcp.tools.tcp.packet.common.UCSTransStock):
// the app supplies the text to send in onTranslate.
package com.yzxtcp.tools.tcp.packet.common;

public abstract class UCSTransStock {
    public abstract String onTranslate();
}
