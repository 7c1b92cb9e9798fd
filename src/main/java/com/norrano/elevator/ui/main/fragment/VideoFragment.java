/*
 * Drives one video call screen, for either an incoming call (inCall true) or an outgoing one, on
 * top of UCSCall and UCSManager. initEventAndData reads the fragment arguments, binds views and
 * registers the broadcast receiver br, then either starts ringing or dials. From then on the call
 * moves forward through broadcasts, which br turns into view changes and into messages for
 * mHandler. mHandler carries the delayed work: refreshing or closing the camera, redrawing the
 * timer and signal icon, and finishing the hosting activity. Taps in onClick answer, hang up,
 * mute, switch the speaker, hide the own video or send a door-opening message with
 * UCSManager.sendTransData, and onDestroy hangs up and releases the receiver.
 */
package com.norrano.elevator.ui.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.OpenEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.presenter.contract.main.VideoContract;
import com.norrano.elevator.presenter.main.VideoPresenter;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.yzx.listener.IOnSingleTouchListener;
import com.norrano.elevator.yzx.mydefineview.YZXDragLinearLayout;
import com.norrano.elevator.yzx.tools.CameraWindow;
import com.norrano.elevator.yzx.tools.LoginConfig;
import com.norrano.elevator.yzx.tools.UIDfineAction;
import com.yzx.api.RotateType;
import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzx.api.UCSFrameType;
import com.yzxtcp.UCSManager;
import com.yzxtcp.listener.OnRecvPerviewImgTransListener;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.CustomLog;
import com.yzxtcp.tools.NetWorkTools;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class VideoFragment extends  BaseFragment<VideoPresenter> implements VideoContract.View, View.OnClickListener {
    /**
     * Handler message codes: 0 refreshes the camera, 1 closes it, 2 (VIDIO_CONVERSE_CLOSE)
     * finishes the activity, 3 (VIDEO_NETWORK_STATE) updates the network indicator, and 5 redraws
     * the call timer.
     */
    private static final int MSG_REFRESH_VIDEO_TIMER_TEXT = 5;
    private LinearLayout remotelayout;
    private LinearLayout layout_video_function;
    private YZXDragLinearLayout locallayout;
    private boolean open_headset = false;
    /**
     * When true, the own camera is hidden, and handler message 0 then refreshes only the remote
     * camera.
     */
    private boolean closeVideo = false;
    /**
     * Speaker state saved when a headset is plugged in, so that unplugging it can restore the
     * speaker.
     */
    private boolean speakerPhoneState = false;
    /**
     * Set once the open-door tap gets past the cell lookup; onDestroy skips its "@@" message when
     * it is set.
     */
    private boolean isOpenDoor = false;
    /**
     * Answer time formatted as yyyy:MM:dd-HH:mm, set in the ACTION_ANSWER branch of br.
     */
    private String callStartTime = null;
    /**
     * 接电话
     */
    private boolean incallAnswer = false;
    /**
     * Fragment arguments; initEventAndData assigns them before initData and dial read them, and
     * onDestroy reads call_type from them.
     */
    private Bundle mBundle;
    private Gson mGson;
    /**
     * Lets onResume skip the camera refresh on the first resume after creation.
     */
    private boolean bOnCreate = true;
    /**
     * Toggled by the five-tap gesture on locallayout; while it is true, network messages are
     * printed into network_information.
     */
    private boolean bShowNetMsg = false;
    /**
     * Set when the close message runs, so that the pause which follows does not close the camera
     * again through message 1.
     */
    private boolean bConverseClose = false;
    private static final int VIDIO_CONVERSE_CLOSE = 2;
    private static final int VIDEO_NETWORK_STATE = 3;

    private TextView converse_client;
    private TextView converse_information;
    private TextView network_information;
    private TextView converse_time;
    private ImageView converse_network;
    public String calledUid;
    public String calledPhone;
    public String userName;
    private String phoneNumber;
    /**
     * Static, so it outlives any one fragment; initEventAndData compares it with the callId
     * argument to decide that the call has already ended.
     */
    public static String IncomingCallId;
    /**
     * Value of the call_type argument. Type 5 makes phoneNumber take calledUid, and dial sends 3
     * when the argument is absent.
     */
    private int callType;
    /**
     * True for an incoming call. It selects ringing or dialing at setup, the camera choice in
     * handler message 0, and the payload of the open-door message.
     */
    private boolean inCall;
    /**
     * Holds the latest preview-image subscription so onDestroy can dispose it; each new preview
     * replaces the reference.
     */
    private Disposable disImagePro;
    private AudioManager mAudioManager;
    private ImageButton converse_call_mute;
    private ImageButton converse_call_video;
    private ImageButton converse_call_speaker;
    private LinearLayout ll_video_network_time;
    private TextView network_tip;
    /**
     * Set by the kickout broadcast; once it is true, onPause no longer posts the camera-close
     * message.
     */
    private volatile boolean error_kickout = false;
    private OrientationEventListener mOrientationListener = null;
    TextView mTvOpenDoor;
    TextView mTvAccept;
    TextView mTvHundUp;
    ImageView videoPro;
    /**
     * Uptime stamps of taps on locallayout, kept to at most five for the gesture in initListener.
     */
    ArrayList<Long> clickList = new ArrayList<>();
    /**
     * 0 for portrait, 1 otherwise, taken from the configuration at setup and passed to
     * videoUpdateLocalRotation when the call is answered.
     */
    private static int landscape;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    /**
     * Chooses initCameraConfig (0) or the timer-driven capture (non-zero) in initEventAndData.
     */
    private final static int useExternCapture = 0;//0-不采用外部采集，1-采用外部采集
    boolean isOpenBr = true;
    /**
     * Boundaries read by task: unit k spans data264 from nal_array[k] up to nal_array[k+1], and
     * i_nal is the number of recorded boundaries.
     */
    private int[] nal_array = new int[10000];
    private int i_nal = 0;
    /**
     * Runs task every 200 ms after a 1000 ms delay, once TUGo_extern_capture_init schedules it.
     */
    Timer captureTimer = new Timer();
    private byte[] data264;
    /**
     * Reusable buffer that task replaces only when a unit is larger than it; it starts at one
     * byte.
     */
    byte[] sendbyte = new byte[1];
    int sendNalIdx = 0;
    /**
     * Registered in initEventAndData and unregistered in onDestroy. It dispatches on the intent
     * action, and most branches change views or post to mHandler, so that the screen closes after
     * a delay instead of at once.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            KLog.e("intent.getAction()=:" + intent.getAction());

            if (intent.getAction().equals(UIDfineAction.ACTION_DIAL_STATE)) {
                int state = intent.getIntExtra("state", 0);
                KLog.e("VIDEO_CALL_STATE:" + state);
                // Known codes take their text from UIDfineAction.dialState, and code 300226 also
                // hides the network and timer row.
                if (UIDfineAction.dialState.keySet().contains(state)) {
                    if (state == 300226) {
                        ll_video_network_time.setVisibility(View.GONE);
                    }
                    converse_client.setText(UIDfineAction.dialState.get(state));
                }
                // The listed codes stop the call ringtone and then close the screen after one
                // second.
                if (state == 300213 || state == 300225 || state == 300226 || state == 300248 || state == 300227 || state == 300228 || state == 300261) {
                    UCSCall.stopCallRinging(getActivity());
                    mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE, 1 * 1000);
                } else if ((state >= 300210 && state <= 300260 && state != 300221 && state != 300222 && state != 300247) || state == 300221) {
                    mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE, 1 * 1000);
                }
                // On an outgoing call, 300247 refreshes only the local camera.
                if (!inCall && state == 300247) {
                    UCSCall.refreshCamera(UCSCameraType.LOCALCAMERA, UCSFrameType.ORIGINAL);
                }

                // 300318 shows the no-network text, stops both ringtones and closes after one
                // second.
                if (state == 300318) {
                    converse_client.setText(R.string.now_no_net_state);
                    UCSCall.stopRinging(getActivity());
                    UCSCall.stopCallRinging(getActivity());
                    mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE, 1 * 1000);
                }

            } else if (intent.getAction().equals(UIDfineAction.ACTION_ANSWER)) {
                KLog.e("ACTION_ANSWER");

                if (callType == 5) {
                    converse_client.setText(R.string.calls_ing);
                }
                // Shows the user name when one is given, else phoneNumber, in the and_call_ing
                // format.
                if (!TextUtils.isEmpty(userName)) {
                    converse_client.setText(getString(R.string.and_call_ing, userName));
                } else {
                    converse_client.setText(getString(R.string.and_call_ing, phoneNumber));
                }
                videoPro.setVisibility(View.GONE);

                mTvAccept.setVisibility(View.GONE);
                mTvOpenDoor.setVisibility(View.VISIBLE);

                // The hardware volume keys now control the voice-call stream.
                getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                converse_information.setVisibility(View.GONE);
                ll_video_network_time.setVisibility(View.VISIBLE);
                // incallAnswer gates the open-door send, the in-call path of handler message 0 and
                // the "@@" message in onDestroy.
                incallAnswer = true;

                UCSCall.setSpeakerphone(getContext(), true);
                converse_call_speaker.setBackgroundResource(R.drawable.converse_speaker_down);

                UCSCall.stopCallRinging(getActivity());
                UCSCall.stopRinging(getActivity());

                locallayout.setVisibility(View.VISIBLE);
                remotelayout.setVisibility(View.VISIBLE);
                converse_call_mute.setVisibility(View.VISIBLE);

                converse_call_video.setVisibility(View.VISIBLE);

                converse_call_speaker.setVisibility(View.VISIBLE);
                layout_video_function.setVisibility(View.GONE);
                // Headset plug events move audio only once this is true, that is after the call is
                // answered.
                open_headset = true;

                // Uses landscape as captured at setup, not the current orientation.
                UCSCall.videoUpdateLocalRotation(landscape, 0);

                // Starts the preview only if it is not running yet. Outgoing calls switch straight
                // to mode ALL, and incoming calls go through handler message 0, which picks the
                // cameras from closeVideo.
                if (!UCSCall.isCameraPreviewStatu(getContext())) {
                    if (!inCall) {
                        UCSCall.switchVideoMode(UCSCameraType.ALL);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                }
                // For outgoing calls, a main-thread step switches to mode ALL and, when the
                // current cell is known and calledUid is set, sends that cell's getMenpai() value
                // to calledUid; the result is only logged.
                if (!inCall) {
                    Observable.just(true)
                            .subscribeOn(Schedulers.io())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean value) {
                                    UCSCall.switchVideoMode(UCSCameraType.ALL);
                                    UserInfoBean.InfoBean.XiaoquInfoBean lXiaoquInfoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);

                                    if (lXiaoquInfoBean != null && calledUid != null && !"".equals(calledUid)) {
                                        KLog.e("calledUid=" + calledUid);
                                        UCSManager.sendTransData(calledUid, new UCSTransStock() {

                                            @Override
                                            public String onTranslate() {
                                                return lXiaoquInfoBean.getMenpai();
                                            }
                                        }, new OnSendTransRequestListener() {
                                            @Override
                                            public void onSuccess(String msgId, String ackData) {
                                                KLog.e("msgId=" + msgId + " ackData=" + ackData);
                                            }

                                            @Override
                                            public void onError(int errorCode, String msgId) {
                                                KLog.e("errorCode=" + errorCode + " msgId=" + msgId);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                }
                SimpleDateFormat lFormat = new SimpleDateFormat("yyyy:MM:dd-HH:mm");
                callStartTime = lFormat.format(new Date());

                // The controls disabled in initEventAndData become usable only from here.
                converse_call_mute.setClickable(true);
                converse_call_video.setClickable(true);
                converse_call_speaker.setClickable(true);
                remotelayout.setClickable(true);
            } else if (intent.getAction().equals(UIDfineAction.ACTION_CALL_TIME)) {
                KLog.e("ACTION_CALL_TIME");
                // The time text arrives in the "timer" extra, and the handler copies it into
                // converse_time.
                timer = intent.getStringExtra("timer");
                mHandler.sendEmptyMessage(MSG_REFRESH_VIDEO_TIMER_TEXT);
            } else if (intent.getAction().equals(UIDfineAction.ACTION_NETWORK_STATE)) {
                KLog.e("ACTION_NETWORK_STATE");
                // State and message go to the handler as arg1 and obj under VIDEO_NETWORK_STATE.
                int netTag = intent.getIntExtra("state", 0);
                String netMsg = intent.getStringExtra("videomsg");
                Message msg = mHandler.obtainMessage();
                msg.what = VIDEO_NETWORK_STATE;
                msg.arg1 = netTag;
                msg.obj = netMsg;
                mHandler.sendMessageDelayed(msg, 0);
            } else if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                KLog.e("HEADSET_PLUG  stata" + intent.getIntExtra("state", 0));
                // Headset plugged in during the call: remember whether the speaker was on, then
                // turn it off and show the off icon.
                if (intent.getIntExtra("state", 0) == 1 && open_headset) {
                    KLog.e("Speaker false");

                    converse_call_speaker.setBackgroundResource(R.drawable.converse_speaker);
                    speakerPhoneState = UCSCall.isSpeakerphoneOn(getActivity());
                    UCSCall.setSpeakerphone(getActivity(), false);
                } else if (intent.getIntExtra("state", 0) == 0 && open_headset) {
                    KLog.e("headset unplug");
                    if (speakerPhoneState) {
                        KLog.e("Speaker true");

                        converse_call_speaker.setBackgroundResource(R.drawable.converse_speaker_down);
                        UCSCall.setSpeakerphone(getActivity(), true);
                    }
                }
            } else if (intent.getAction().equals(UIDfineAction.ACTION_NET_ERROR_KICKOUT)) {
                KLog.e("ACTION_NET_ERROR_KICKOUT");
                // Only sets the flag, which onPause reads.
                error_kickout = true;
            }
        }
    };

    /**
     * Schedules task with a 1000 ms delay and a 200 ms period, then returns 0; it is called only
     * when useExternCapture is non-zero.
     */
    private int TUGo_extern_capture_init() {
        captureTimer.schedule(task, 1000, 200);
        return 0;
    }

    /**
     * The first resume after creation adds nothing, since setup has already configured the camera.
     * Later resumes post message 0 with obj "onResume"; during a call with video on, that
     * non-empty text makes it refresh BACKGROUNDCAMERA instead of ALL. mOrientationListener must
     * already exist, which startOrientationEventListener at the end of initEventAndData provides.
     */
    public void onResume() {
        if (bOnCreate) {
            bOnCreate = false;
        } else {
            Message lStartvideo = this.mHandler.obtainMessage();
            lStartvideo.what = 0;
            lStartvideo.obj = "onResume";
            this.mHandler.sendMessage(lStartvideo);
        }
        mOrientationListener.enable();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Closes the camera through message 1 unless the connection was kicked out.
        if (!error_kickout) {
            mHandler.sendEmptyMessage(1);
        }
        mOrientationListener.disable();

        super.onPause();
    }

    /**
     * Overrides dispatchMessage, so each message is handled here directly, and what runs depends
     * on msg.what.
     */
    private Handler mHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_VIDEO_TIMER_TEXT:
                    // Drops queued timer redraws, so only the latest timer text is drawn.
                    mHandler.removeMessages(MSG_REFRESH_VIDEO_TIMER_TEXT);
                    if (converse_time != null) {
                        converse_time.setText(timer);

                    }
                    break;
                case VIDIO_CONVERSE_CLOSE:
                    // Marks the screen as closing before finishing it, so the pause that follows
                    // skips the camera close in message 1.
                    bConverseClose = true;
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case 0:
                    CustomLog.i("Video status refresh begin....");
                    // Before answering, only the local camera is refreshed. In a call,
                    // REMOTECAMERA is refreshed when own video is hidden; otherwise an empty obj
                    // gives ALL, and any text such as "onResume" gives BACKGROUNDCAMERA.
                    if (inCall || incallAnswer) {
                        if (closeVideo) {
                            UCSCall.refreshCamera(UCSCameraType.REMOTECAMERA, UCSFrameType.ORIGINAL);
                        } else {
                            converse_call_video.setBackgroundResource(R.drawable.converse_video);
                            if (TextUtils.isEmpty((CharSequence) msg.obj)) {
                                UCSCall.refreshCamera(UCSCameraType.ALL, UCSFrameType.ORIGINAL);
                            } else {
                                UCSCall.refreshCamera(UCSCameraType.BACKGROUNDCAMERA, UCSFrameType.ORIGINAL);
                            }
                        }
                    } else {
                        UCSCall.refreshCamera(UCSCameraType.LOCALCAMERA, UCSFrameType.ORIGINAL);
                    }
                    CustomLog.i("Video status refresh end....");
                    break;
                case 1:
                    if (bConverseClose == false) {
                        UCSCall.closeCamera(UCSCameraType.BACKGROUNDCAMERA);
                        CustomLog.v("Video status close ....");
                    }
                    break;
                case VIDEO_NETWORK_STATE:
                    // Maps arg1 to an icon: 0, 1 and 10 give signal3, 2 gives signal2, 3 gives
                    // signal1 and 4 gives signal0. Any other value keeps the current icon.
                    switch ((int) msg.arg1) {
                        //速度快
                        case 0:
                        case 1:
                            converse_network.setBackgroundResource(R.drawable.video_signal3);
                            break;
                        //速度较慢
                        case 2:
                            converse_network.setBackgroundResource(R.drawable.video_signal2);

                            break;
                        //速度较慢
                        case 3:
                            converse_network.setBackgroundResource(R.drawable.video_signal1);

                            break;
                        //速度很慢
                        case 4:
                            converse_network.setBackgroundResource(R.drawable.video_signal0);

                            break;
                        case 10:
                            converse_network.setBackgroundResource(R.drawable.video_signal3);
                            break;

                    }
                    // Only state 4 shows the bad-network tip; any other state clears it.
                    if (msg.arg1 == 4) {
                        network_tip.setText(R.string.now_voice_net_bad);
                    } else {
                        network_tip.setText("");
                    }
                    if (bShowNetMsg) {
                        network_information.setVisibility(View.VISIBLE);
                        if (msg.obj != null) {
                            // Reformats the message: "\n " becomes "\n", double spaces become
                            // single, and ", " starts a new line, so "a, b" prints on two lines. A
                            // blank line and the UCSCall debug parameters follow.
                            network_information.setText(((String) msg.obj).replace("\n ", "\n").replace("  ", " ").replace(", ", "\n") + "\n\n" + UCSCall.getCpsParamterDebug(getContext()));
                        }
                    }
                    break;

            }
        }

        ;
    };
    /**
     * Latest call-time text from ACTION_CALL_TIME, drawn by message 5.
     */
    private String timer;

    @Override
    public void onDestroyView() {
        // Resets the current call saved through LoginConfig to 0.
        LoginConfig.saveCurrentCall(getActivity(), 0);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Dismisses the camera window, stops ringing and hangs up, then asks the recall timer to
        // stop and queues the delayed close.
        CameraWindow.dismiss();
        UCSCall.stopRinging(getActivity());
        UCSCall.hangUp("");

        if (getActivity() != null) {
            Intent lstopRecall = new Intent(UIDfineAction.ACTION_CALL_STOP_RECALL_TIMER).putExtra("isStopRecall", true);
            getActivity().sendBroadcast(lstopRecall);
            this.mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE, 1500);
        }

        // Unless call_type is 5, an incoming call that was answered and ended without the door
        // being opened sends "@@" to calledUid; the result is only logged.
        if (!mBundle.containsKey("call_type") || mBundle.getInt("call_type", -1) != 5) {
            if (inCall && incallAnswer && !isOpenDoor) {
                if (calledUid != null && !"".equals(calledUid)) {
                    KLog.e("calledUid=" + calledUid);
                    UCSManager.sendTransData(calledUid, new UCSTransStock() {
                        @Override
                        public String onTranslate() {
                            return "@@";
                        }
                    }, new OnSendTransRequestListener() {
                        @Override
                        public void onSuccess(String msgId, String ackData) {
                            KLog.e("msgId=" + msgId + " ackData=" + ackData);
                        }

                        @Override
                        public void onError(int errorCode, String msgId) {
                            KLog.e("errorCode=" + errorCode + " msgId=" + msgId);
                        }
                    });
                }
            }
        }
        UCSCall.stopRinging(getActivity());
        UCSCall.stopCallRinging(getActivity());

        // br was registered on the activity in initEventAndData, so it is unregistered from the
        // activity as well.
        getActivity().unregisterReceiver(br);
        mOrientationListener.disable();
        // Stops delivery of a pending preview image into videoPro.
        if (disImagePro != null) {
            disImagePro.dispose();
        }
        super.onDestroy();
        // Also finishes the hosting activity directly after super.onDestroy.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The bundle becomes the arguments read as mBundle. Keys read are inCall, userId, call_phone,
     * userName, phoneNumber, call_type and callId.
     */
    public static VideoFragment newInstance(Bundle bundle) {
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Binds one click handler to every call button and to remotelayout, pins locallayout to the
     * right edge and vertical centre (-1 is RelativeLayout.TRUE), and sets up the hidden tap
     * gesture.
     */
    private void initListener() {
        converse_call_mute.setOnClickListener(this);
        converse_call_video.setOnClickListener(this);
        converse_call_speaker.setOnClickListener(this);
        mTvOpenDoor.setOnClickListener(this);
        mTvAccept.setOnClickListener(this);
        mTvHundUp.setOnClickListener(this);
        remotelayout.setOnClickListener(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) locallayout.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        locallayout.setLayoutParams(lp);
        locallayout.setOnSingleTouchListener(new IOnSingleTouchListener() {

            @Override
            public void onSingleTouch() {
                // A tap while the network panel is shown hides it and clears the tap history.
                if (bShowNetMsg) {
                    bShowNetMsg = !bShowNetMsg;
                    network_information.setText("");
                    network_information.setVisibility(View.GONE);
                    clickList.clear();
                    return;
                }
                clickList.add(SystemClock.uptimeMillis());
                // Five taps within 2000 ms from first to fifth show the panel. Taps at 0, 400,
                // 800, 1200 and 1900 ms qualify, since 1900 < 2000. If the fifth comes at 2500 ms,
                // only that tap is kept, as the start of a new run.
                if (clickList.size() == 5) {
                    if (clickList.get(clickList.size() - 1) - clickList.get(0) < 2000) {
                        clickList.clear();
                        bShowNetMsg = true;
                        network_information.setText("");
                        network_information.setVisibility(View.VISIBLE);
                    } else {
                        Long last = clickList.get(clickList.size() - 1);
                        clickList.clear();
                        clickList.add(last);
                    }
                }
            }
        });
    }

    /**
     * Views are looked up through the activity, so the fragment layout must already be attached to
     * it.
     */
    private void initview() {
        converse_client = (TextView) getActivity().findViewById(R.id.converse_client);
        converse_information = (TextView) getActivity().findViewById(R.id.converse_information);
        network_information = (TextView) getActivity().findViewById(R.id.network_information);
        ll_video_network_time = ((LinearLayout) getActivity().findViewById(R.id.ll_video_network_time));
        converse_network = (ImageView) getActivity().findViewById(R.id.converse_network);
        network_tip = (TextView) getActivity().findViewById(R.id.network_tip);
        converse_time = (TextView) getActivity().findViewById(R.id.converse_time);
        remotelayout = (LinearLayout) getActivity().findViewById(R.id.remotelayout);
        locallayout = (YZXDragLinearLayout) getActivity().findViewById(R.id.locallayout);
        converse_call_mute = (ImageButton) getActivity().findViewById(R.id.converse_call_mute);
        converse_call_video = (ImageButton) getActivity().findViewById(R.id.converse_call_video);
        converse_call_speaker = (ImageButton) getActivity().findViewById(R.id.converse_call_speaker);
        layout_video_function = (LinearLayout) getActivity().findViewById(R.id.ll_video_function);
        // 如果是720P则重新调整宽高比
        boolean isBigAndSmallEnable720p = getActivity().getSharedPreferences("YZX_DEMO_DEFAULT", Context.MODE_PRIVATE).getBoolean("YZX_720P", false);
        if (isBigAndSmallEnable720p) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) locallayout.getLayoutParams();
            int width = lp.width;
            lp.height = width * 16 / 9;
            locallayout.setLayoutParams(lp);
        }
    }

    /**
     * Reads the call parameters from mBundle; keys that are absent leave the fields at their
     * defaults.
     */
    private void initData() {
        if (mBundle.containsKey("inCall")) {
            inCall = mBundle.getBoolean("inCall", false);
        }
        if (mBundle.containsKey("userId")) {
            calledUid = mBundle.getString("userId");
        }
        if (mBundle.containsKey("call_phone")) {
            calledPhone = mBundle.getString("call_phone");
        }
        if (mBundle.containsKey("userName")) {
            userName = mBundle.getString("userName");
        }
        if (mBundle.containsKey("phoneNumber")) {
            phoneNumber = mBundle.getString("phoneNumber");
        }
        // When both keys exist, call_phone overrides the phoneNumber value set just above.
        if (mBundle.containsKey("call_phone")) {
            phoneNumber = mBundle.getString("call_phone");
            KLog.e("dialing phone :" + phoneNumber);
        } else if (mBundle.containsKey("phoneNumber")) {
            phoneNumber = mBundle.getString("phoneNumber");
        }
        // Outgoing calls show the user name, or the number when the name is null or empty.
        if (!inCall) {
            if (userName != null && !"".equals(userName)) {
                converse_client.setText(userName);
            } else {
                converse_client.setText(phoneNumber);
            }
        }
        if (mBundle.containsKey("call_type")) {
            callType = mBundle.getInt("call_type", -1);
            // For call type 5 the dial target becomes calledUid instead of a phone number, and the
            // label reads video_ing.
            if (callType == 5) {
                converse_client.setText(R.string.video_ing);
                //视频电话
                phoneNumber = calledUid;
            }
        }
    }

    /**
     * Does nothing when phoneNumber is null or empty. Otherwise it turns the speaker on and
     * broadcasts ACTION_DIAL with phoneNumber as call_uid and callType, or 3 when the arguments
     * have no call_type.
     */
    private void dial() {
        KLog.e("去点拨号=" + phoneNumber);
        if (phoneNumber != null && phoneNumber.length() > 0) {
            UCSCall.setSpeakerphone(getActivity(), true);
            if (mBundle.containsKey("call_type")) {
                Intent lDialIntent = new Intent(UIDfineAction.ACTION_DIAL).putExtra("call_uid", phoneNumber).putExtra("call_type", callType);
                getActivity().sendBroadcast(lDialIntent);
            } else {
                Intent lDialIntent = new Intent(UIDfineAction.ACTION_DIAL).putExtra("call_uid", phoneNumber).putExtra("call_type", 3);
                getActivity().sendBroadcast(lDialIntent);
            }
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        //初始化数据库
        mLiteOrmHelper = new LiteOrmHelper(getActivity());
        mSpUtilsHelper = new SpUtilsHelper();
        mGson = new Gson();
        mBundle = getArguments();
        // landscape is static, so it is shared by all instances and holds the value from the most
        // recent setup.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            landscape = 0;
        } else {
            landscape = 1;
        }
        // Keeps the screen on while this window is shown.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initview();
        initListener();
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UIDfineAction.ACTION_DIAL_STATE);
        filter.addAction(UIDfineAction.ACTION_ANSWER);
        filter.addAction(UIDfineAction.ACTION_CALL_TIME);
        filter.addAction(UIDfineAction.ACTION_NETWORK_STATE);
        filter.addAction(UIDfineAction.ACTION_NET_ERROR_KICKOUT);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        // On API 33 and later a runtime-registered receiver must state its export mode. It is
        // registered as not exported, which still admits system broadcasts such as
        // ACTION_HEADSET_PLUG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(br, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(br, filter);
        }
        //初始化摄像头
        if (useExternCapture == 0) {
            UCSCall.initCameraConfig(getActivity(), remotelayout, locallayout);
        } else {
            TUGo_extern_capture_init();
        }
        ll_video_network_time.setVisibility(View.GONE);
        // 隐藏开门界按钮
        mTvOpenDoor.setVisibility(View.GONE);
        // Every call starts unmuted with the speaker on.
        UCSCall.setMicMute(false);
        UCSCall.setSpeakerphone(getActivity(), true);
        // Incoming call: rings, shows a toast when NetWorkTools reports network type 2, and shows
        // the hang-up button, the accept button and the preview image.
        if (inCall) {
            UCSCall.startRinging(getActivity(), true);
            KLog.e("来电");
            if (NetWorkTools.getCurrentNetWorkType(getActivity()) == 2) {
                Toast.makeText(getActivity(), R.string.network_bad, Toast.LENGTH_SHORT).show();
            }
            mTvHundUp.setVisibility(View.VISIBLE);
            //接听
            mTvAccept.setVisibility(View.VISIBLE);
            videoPro.setVisibility(View.VISIBLE);
            // Each preview string from the caller is loaded by Glide into videoPro on the main
            // thread; disImagePro keeps only the latest subscription.
            UCSManager.setPerviewImgTransListener(new OnRecvPerviewImgTransListener() {
                @Override
                public void onRecvTranslate(String fromUid, final String pStream) {
                    KLog.e("ps==============" + fromUid + " ===pS1=" + pStream);
                    disImagePro = Observable.just(pStream)
                            .subscribeOn(Schedulers.io())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) {
                                    RequestOptions requestOptions = new RequestOptions();
                                    Glide.with(getActivity()).load(s).apply(requestOptions).into(videoPro);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                    KLog.e(throwable.getMessage());
                                }
                            });

                }
            });
            converse_information.setText(R.string.video_call_from);
            KLog.e("IncomingCallId = " + IncomingCallId + ",callId = " + mBundle.getString("callId"));
            // When the callId argument equals IncomingCallId, the screen shows other_hang_up and
            // closes after one second. The return skips the camera switch, the disabling of
            // controls and the creation of the orientation listener.
            if (mBundle.containsKey("callId") && mBundle.getString("callId").equals(IncomingCallId)) {
                converse_information.setVisibility(View.VISIBLE);
                converse_information.setText(R.string.other_hang_up);
                UCSCall.stopRinging(getActivity());
                mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE, 1 * 1000);
                return;
            }
        } else {
            KLog.e("去电");
            // A failure to show the camera window is only printed, and dialing goes on.
            try {
                CameraWindow.show(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //接听
            mTvAccept.setVisibility(View.GONE);
            mTvHundUp.setVisibility(View.VISIBLE);
            layout_video_function.setVisibility(View.GONE);
            dial();
            converse_information.setText(R.string.call_ing_);
            locallayout.setVisibility(View.VISIBLE);
            remotelayout.setVisibility(View.VISIBLE);
        }
        // Picks camera index 1 when more than one camera exists, else index 0.
        if (UCSCall.getCameraNum() > 1) {
            UCSCall.switchCameraDevice(1, RotateType.DEFAULT);
        } else {
            UCSCall.switchCameraDevice(0, RotateType.DEFAULT);
        }
        // Controls stay inert until the ACTION_ANSWER branch of br enables them.
        converse_call_mute.setClickable(false);
        converse_call_video.setClickable(false);
        converse_call_speaker.setClickable(false);
        remotelayout.setClickable(false);
        startOrientationEventListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Answers and turns the speaker on; the rest of the in-call layout is applied by the
        // ACTION_ANSWER branch of br.
        if (i == R.id.tv_accpet) {
            KLog.e("接通电话");
            converse_information.setVisibility(View.GONE);
            ll_video_network_time.setVisibility(View.VISIBLE);
            incallAnswer = true;
            UCSCall.stopRinging(getActivity());
            UCSCall.answer("");

            UCSCall.setSpeakerphone(getActivity(), true);

        } else if (i == R.id.tv_hundup) {
            KLog.e("界面挂断电话");
            UCSCall.hangUp("");
            UCSCall.stopRinging(getActivity());
            Intent lstopRecall = new Intent(UIDfineAction.ACTION_CALL_STOP_RECALL_TIMER).putExtra("isStopRecall", true);
            getActivity().sendBroadcast(lstopRecall);
            mHandler.sendEmptyMessageDelayed(VIDIO_CONVERSE_CLOSE, 1 * 1000);

        } else if (i == R.id.tv_open_door) {
            KLog.e("开门");
            // Needs the current cell; without it the tap does nothing and isOpenDoor stays false.
            UserInfoBean.InfoBean.XiaoquInfoBean lXiaoquInfoBean = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
            if (lXiaoquInfoBean == null) {
                return;
            }

            final OpenEntity lOpenEntity = new OpenEntity();
            // Incoming calls send an empty getMenpai value and callDir "0", outgoing ones the
            // cell's value and callDir "1"; type is always "1" and psw is empty.
            if (inCall) {
                lOpenEntity.setMenpai("");
            }else {
                lOpenEntity.setMenpai(lXiaoquInfoBean.getMenpai());
            }
            lOpenEntity.setUserId(lXiaoquInfoBean.getUser_id());
            lOpenEntity.setCallDir(inCall ? "0" : "1");
            lOpenEntity.setType("1");
            lOpenEntity.setPsw("");

            final String openStr = mGson.toJson(lOpenEntity);
            KLog.e("openStr=" + openStr);
            // Sent only after the call is answered and with a known calledUid; the outcome is
            // shown as a toast.
            if (calledUid != null && !"".equals(calledUid) && incallAnswer) {
                KLog.e("calledUid=" + calledUid);
                UCSManager.sendTransData(calledUid, new UCSTransStock() {

                    @Override
                    public String onTranslate() {
                        return openStr;
                    }
                }, new OnSendTransRequestListener() {

                    @Override
                    public void onSuccess(String msgId, String ackData) {
                        KLog.e("msgId=" + msgId + " ackData=" + ackData);
                        ToastUtils.showLong(R.string.send_open_door_succ);
                    }

                    @Override
                    public void onError(int errorCode, String msgId) {
                        KLog.e("errorCode=" + errorCode + " msgId=" + msgId);
                        ToastUtils.showLong(R.string.send_open_door_fail);
                    }
                });
            }
            // Set even when nothing was sent, which still suppresses the "@@" message in
            // onDestroy.
            isOpenDoor = true; // 标记已点击开门
        } else if (i == R.id.converse_call_mute) {
            // As on the voice screen: the icon shows the state after the flip.
            converse_call_mute.setBackgroundResource(UCSCall.isMicMute() ? R.drawable.converse_mute : R.drawable.converse_mute_down);
            UCSCall.setMicMute(!UCSCall.isMicMute());
        } else if (i == R.id.converse_call_speaker) {
            // The icon is chosen from the state before the flip: a speaker that is on gets
            // converse_speaker and is then turned off.
            converse_call_speaker.setBackgroundResource(UCSCall.isSpeakerphoneOn(getActivity()) ? R.drawable.converse_speaker : R.drawable.converse_speaker_down);
            UCSCall.setSpeakerphone(getActivity(), !UCSCall.isSpeakerphoneOn(getActivity()));
        } else if (i == R.id.converse_call_video) {
            // Turns the own camera off (only the far end shows) or on again; message 0 applies it.
            closeVideo = !closeVideo;
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Each run copies the unit at sendNalIdx out of data264 into sendbyte, may hand it to
     * UCSCall.VideoIncomingFrame, and advances to the next unit.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            // Boundaries 0 and 120, for example, give a 120-byte unit; sendbyte is replaced only
            // when it is shorter than 120 bytes.
            if (sendbyte.length < nal_array[sendNalIdx + 1] - nal_array[sendNalIdx])
                sendbyte = new byte[nal_array[sendNalIdx + 1] - nal_array[sendNalIdx]];
            for (int i = nal_array[sendNalIdx]; i < nal_array[sendNalIdx + 1]; i++)
            {
                sendbyte[i - nal_array[sendNalIdx]] = data264[i];
            }
            // Frames go out only once more than 10 boundaries are recorded and the library reports
            // external capture as on.
            if (i_nal > 10) {
                if (UCSCall.getVideoExternCapture()) {
                    UCSCall.VideoIncomingFrame(sendbyte, nal_array[sendNalIdx + 1] - nal_array[sendNalIdx]);
                }
            }
            sendNalIdx++;
            // Wraps to 0 at i_nal − 4, so with 20 boundaries the indices 0 to 15 are sent in turn.
            if (sendNalIdx >= (i_nal - 4))
                sendNalIdx = 0;

        }
    };

    /**
     * Creates the listener without enabling it. onResume enables it, onPause and onDestroy disable
     * it, and the reported degrees are only logged.
     */
    private void startOrientationEventListener() {
        mOrientationListener = new OrientationEventListener(getActivity()) {

            @Override
            public void onOrientationChanged(int degree) {

                KLog.e("orientation=" + degree);
            }

        };
    }

    /**
     * Presenter callbacks forward to the toast and progress-dialog helpers inherited from
     * BaseFragment.
     */
    @Override
    public void showError(String message) {
        showMyToast(message);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

}
