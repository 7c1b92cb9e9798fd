// Stand-in for the UCS video SDK's call API (com.yzx.api.UCSCall): no media. dial reports alerting
// when UCSManager is connected (no network otherwise), then the far end, a door unit, picks up (a
// door unit answers a resident's call at once) and answered is reported; answer reports answered,
// hangUp reports hung up, through the CallStateListener on the main thread. Mute, speaker (through
// AudioManager), ringing and camera settings are kept as state; the camera pictures shown (own and far
// end) are plain black views in the layouts given to initCameraConfig (no media).
// The platform between clients is a relay on the local MQTT broker (system property ucs.host): a client
// that UCSManager.connect logged in listens on topic ucs/<its login token>; another client calls it by
// publishing {"callId", "callType" 1 voice / 3 video, "caller" uid, "nickName"} there, which arrives
// as an incoming call (onIncomingCall) that answer and hangUp then act on. A data message there,
// {"from" the sender's login token, "data" text} (UCSManager.sendTransData publishes one), is no call:
// it goes to UCSManager's transparent-data listener.
package com.yzx.api;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yzxtcp.UCSManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import java.util.UUID;

public class UCSCall {
    /** The far end rings. */
    public static final int STATE_ALERTING = 300247;
    /** No connection to the platform, so no call is made. */
    public static final int STATE_NO_NETWORK = 300318;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static CallStateListener sListener;
    private static String sCurrentCallId;

    private static boolean sMicMute;
    private static boolean sRinging;
    private static boolean sCallRinging;
    private static String sCallRingFile;
    private static boolean sCameraPreview;
    private static UCSCameraType sVideoMode;
    private static int sCameraIndex;
    private static int sLocalRotation;
    private static int sRemoteRotation;
    private static LinearLayout sRemoteLayout;
    private static LinearLayout sLocalLayout;

    private static MqttClient sPlatform;
    private static String sAccount;

    /** Joins the platform's relay as the account (UCSManager.connect); with no relay reachable no call comes in. */
    public static synchronized void joinPlatform(String account) {
        try {
            if (sPlatform != null) {
                sPlatform.disconnectForcibly();
                sPlatform.close();
            }
            sPlatform = new MqttClient(System.getProperty("ucs.host", "tcp://127.0.0.1:1883"),
                    MqttClient.generateClientId(), new MemoryPersistence());
            sPlatform.connect();
            sAccount = account;
            sPlatform.subscribe("ucs/" + account, (topic, message) -> {
                final JSONObject call = new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8));
                if (call.has("data")) {
                    UCSManager.relayed(call.optString("from"), call.optString("data"));
                    return;
                }
                sHandler.post(() -> {
                    sCurrentCallId = call.optString("callId");
                    if (sListener != null) {
                        sListener.onIncomingCall(sCurrentCallId, call.optInt("callType", 1),
                                call.optString("caller"), call.optString("nickName"));
                    }
                });
            });
        } catch (MqttException e) {
            sPlatform = null;
        }
    }

    /** Publishes text to targetId as a data message from this client; true once the relay took it. */
    public static boolean relay(String targetId, String text) {
        final MqttClient platform = sPlatform;
        if (platform == null) {
            return false;
        }
        try {
            platform.publish("ucs/" + targetId, new JSONObject().put("from", sAccount).put("data", text)
                    .toString().getBytes(StandardCharsets.UTF_8), 1, false);
            return true;
        } catch (MqttException | JSONException e) {
            return false;
        }
    }

    public static void setCallStateListener(CallStateListener listener) {
        sListener = listener;
    }

    public static void dial(Context context, int callType, String calledUid) {
        final String callId = UUID.randomUUID().toString();
        final boolean connected = UCSManager.isConnect();
        if (connected) {
            sCurrentCallId = callId;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onCallState(callId, connected ? STATE_ALERTING : STATE_NO_NETWORK);
                }
            }
        });
        if (connected) {
            answer(callId);
        }
    }

    /** An empty callId means the current call. */
    public static void answer(String callId) {
        final String id = sCurrentCallId;
        if (id == null || !(callId == null || callId.isEmpty() || callId.equals(id))) {
            return;
        }
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onAnswer(id);
                }
            }
        });
    }

    /** An empty callId means the current call. */
    public static void hangUp(String callId) {
        final String id = sCurrentCallId;
        if (id == null || !(callId == null || callId.isEmpty() || callId.equals(id))) {
            return;
        }
        sCurrentCallId = null;
        sCameraPreview = false;
        picture(sLocalLayout, false);
        picture(sRemoteLayout, false);
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onHangUp(id);
                }
            }
        });
    }

    public static void setMicMute(boolean mute) {
        sMicMute = mute;
    }

    public static boolean isMicMute() {
        return sMicMute;
    }

    public static void setSpeakerphone(Context context, boolean on) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setSpeakerphoneOn(on);
        }
    }

    public static boolean isSpeakerphoneOn(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isSpeakerphoneOn();
    }

    public static void startRinging(Context context, boolean incoming) {
        sRinging = true;
    }

    public static void stopRinging(Context context) {
        sRinging = false;
    }

    public static void startCallRinging(Context context, String ringFile) {
        sCallRinging = true;
        sCallRingFile = ringFile;
    }

    public static void stopCallRinging(Context context) {
        sCallRinging = false;
    }

    /** Types the DTMF key (a KeyEvent digit, star or pound code) into the dial pad's text. */
    public static void sendDTMF(int keyCode, EditText editText) {
        char c;
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            c = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
        } else if (keyCode == KeyEvent.KEYCODE_STAR) {
            c = '*';
        } else if (keyCode == KeyEvent.KEYCODE_POUND) {
            c = '#';
        } else {
            return;
        }
        if (editText != null) {
            editText.append(String.valueOf(c));
        }
    }

    public static void initCameraConfig(Context context, LinearLayout remoteLayout, LinearLayout localLayout) {
        sRemoteLayout = remoteLayout;
        sLocalLayout = localLayout;
    }

    public static int getCameraNum() {
        return Camera.getNumberOfCameras();
    }

    public static boolean isCameraPreviewStatu(Context context) {
        return sCameraPreview;
    }

    public static void switchVideoMode(UCSCameraType type) {
        sVideoMode = type;
        refreshCamera(type, UCSFrameType.ORIGINAL);
    }

    /** Shows the pictures of the type: ALL both, LOCALCAMERA only the own, REMOTECAMERA only the far end's. */
    public static void refreshCamera(UCSCameraType type, UCSFrameType frameType) {
        sCameraPreview = true;
        if (type != UCSCameraType.BACKGROUNDCAMERA) {
            picture(sLocalLayout, type != UCSCameraType.REMOTECAMERA);
            picture(sRemoteLayout, type != UCSCameraType.LOCALCAMERA);
        }
    }

    private static void picture(LinearLayout layout, boolean shown) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        if (shown) {
            View picture = new View(layout.getContext());
            picture.setBackgroundColor(Color.BLACK);
            layout.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public static void closeCamera(UCSCameraType type) {
        sCameraPreview = false;
    }

    public static void switchCameraDevice(int cameraIndex, RotateType rotateType) {
        sCameraIndex = cameraIndex;
    }

    public static void videoUpdateLocalRotation(int localRotation, int remoteRotation) {
        sLocalRotation = localRotation;
        sRemoteRotation = remoteRotation;
    }

    /** External capture is not used: the camera is the SDK's own. */
    public static boolean getVideoExternCapture() {
        return false;
    }

    /** Frames from an external capture; no media, so they are dropped. */
    public static void VideoIncomingFrame(byte[] frame, int length) {
    }

    /** There is no media engine, so there are no codec figures to show. */
    public static String getCpsParamterDebug(Context context) {
        return "";
    }
}
