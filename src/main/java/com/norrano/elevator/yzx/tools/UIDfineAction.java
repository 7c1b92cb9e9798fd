package com.norrano.elevator.yzx.tools;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * Broadcast actions between the call screens and ConnectionService, and the texts of the call
 * states the screens show.
 */
public class UIDfineAction {

    private static final String PREFIX = "com.norrano.elevator.yzx.";

    /** Screen to service: place a call. Extras: call_uid, call_phone, call_type. */
    public static final String ACTION_DIAL = PREFIX + "ACTION_DIAL";
    /** Service to screen: call progress. Extra: state (int). */
    public static final String ACTION_DIAL_STATE = PREFIX + "ACTION_DIAL_STATE";
    /** Service to screen: the call was answered. */
    public static final String ACTION_ANSWER = PREFIX + "ACTION_ANSWER";
    /** Service to screen: the call ended. */
    public static final String ACTION_DIAL_HANGUP = PREFIX + "ACTION_DIAL_HANGUP";
    /** Service to screen: talk time. Extra: timer (mm:ss). */
    public static final String ACTION_CALL_TIME = PREFIX + "ACTION_CALL_TIME";
    /** Service to screen: network quality. Extras: state (int), videomsg. */
    public static final String ACTION_NETWORK_STATE = PREFIX + "ACTION_NETWORK_STATE";
    /** Service to screen: logged out by the platform while in a call. */
    public static final String ACTION_NET_ERROR_KICKOUT = PREFIX + "ACTION_NET_ERROR_KICKOUT";
    /** Service to screen: a preview image of the caller. Extra: previewImgData (byte[]). */
    public static final String ACTION_PREVIEW_IMG_STATE = PREFIX + "ACTION_PREVIEW_IMG_STATE";
    /** Screen to service: stop calling again. Extra: isStopRecall. */
    public static final String ACTION_CALL_STOP_RECALL_TIMER = PREFIX + "ACTION_CALL_STOP_RECALL_TIMER";

    /** Call state code to the text shown for it. */
    @SuppressLint("UseSparseArrays")
    public static final Map<Integer, String> dialState = new HashMap<>();

    static {
        dialState.put(300247, "对方正在响铃");
        dialState.put(300226, "对方已挂机");
    }
}
