// Stand-in for the UCS video SDK's call progress callback (com.yzx.api): the UCSCall stand-in
// reports the state of the current call here.
package com.yzx.api;

public interface CallStateListener {
    /** A progress or failure code of the call, e.g. UCSCall.STATE_ALERTING. */
    void onCallState(String callId, int state);

    void onAnswer(String callId);

    void onHangUp(String callId);
}
