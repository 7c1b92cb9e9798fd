// Stand-in for the UCS video SDK's call progress callback (com.yzx.api): the UCSCall stand-in
// reports the state of the current call, and a call another client makes to this one, here.
package com.yzx.api;

public interface CallStateListener {
    /** A progress or failure code of the call, e.g. UCSCall.STATE_ALERTING. */
    void onCallState(String callId, int state);

    void onAnswer(String callId);

    void onHangUp(String callId);

    /** Another client calls this one: callType 1 voice, 3 video. */
    void onIncomingCall(String callId, int callType, String callerUid, String nickName);
}
