// Stand-in for the UCS cloud SDK's result/status object (com.yzxtcp.data.UcsReason): a code and a
// message, as the UCSManager stand-in reports them.
package com.yzxtcp.data;

public class UcsReason {
    private int reason;
    private String msg;

    public UcsReason(int reason, String msg) {
        this.reason = reason;
        this.msg = msg;
    }

    public int getReason() {
        return reason;
    }

    public String getMsg() {
        return msg;
    }
}
