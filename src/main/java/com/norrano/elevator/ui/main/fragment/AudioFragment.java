/*
 * Runs one voice call screen. On setup it reads the call parameters from the fragment arguments,
 * fills in the caller label and starts ringing. For an incoming call it shows accept and cancel;
 * for an outgoing call it broadcasts a dial request. Call progress then arrives as broadcasts to a
 * receiver, which updates labels, ringing and speaker state, and for ending states posts a delayed
 * close message to a handler that finishes the host activity. Button clicks mute, switch the
 * speaker, show the DTMF pad, answer, hang up, or send an open-door JSON payload to the called
 * user. The receiver is registered in initEventAndData and unregistered in onDestroy, which also
 * hangs up.
 */
package com.norrano.elevator.ui.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.norrano.elevator.R;
import com.norrano.elevator.base.BaseFragment;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.bean.main.OpenEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.presenter.contract.main.AudioContract;
import com.norrano.elevator.presenter.main.AudioPresenter;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.util.Utils;
import com.norrano.elevator.yzx.tools.UIDfineAction;
import com.yzx.api.UCSCall;
import com.yzxtcp.UCSManager;
import com.yzxtcp.listener.OnSendTransRequestListener;
import com.yzxtcp.tools.NetWorkTools;
import com.yzxtcp.tools.tcp.packet.common.UCSTransStock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 语音呼叫页面
 */
public class AudioFragment extends BaseFragment<AudioPresenter> implements AudioContract.View, View.OnClickListener {

    private LinearLayout converse_main;
    private LinearLayout key_layout;
    private TextView key_converse_name;
    private EditText dial_number;
    private LinearLayout ll_mute_pad_speaker;
    private LinearLayout ll_network_call_time;
    private ImageView converse_network;
    private TextView converse_call_time;
    private ImageButton converse_call_mute;
    private ImageButton converse_call_speaker;
    private ImageButton dial_endcall;
    private ImageButton converse_call_dial;
    private TextView dial_close;
    private ImageButton ib_digit0, ib_digit1, ib_digit2, ib_digit3, ib_digit4, ib_digit5, ib_digit6,
            ib_digit7, ib_digit8, ib_digit9, ib_digit_star, ib_digit_husa;
    private FrameLayout audio_main;
    private static final int CHAT_MODE_AUDIO = 1;
    private static final int CHAT_MODE_VIDEO = 2;

    /**
     * Static, so every instance shares it. When it equals the "callId" argument of an incoming
     * call, initEventAndData shows that the other side hung up and closes the screen.
     */
    public static String IncomingCallId;
    /**
     * Set from the "inCall" argument. When true, the screen shows accept and cancel and waits;
     * when false, initData dials out by broadcast.
     */
    public boolean inCall = false;
    /**
     * Set from the "callType" argument, default 1. Equality with CHAT_MODE_AUDIO picks the voice
     * text rather than the video text for an incoming call.
     */
    private int mCallType = 1;
    /**
     * Set true only when the answer broadcast arrives, so headset plug events before that change
     * neither the speaker nor its icon.
     */
    private boolean open_headset = false;
    /**
     * Set from the "call_type" argument, default 1. It is forwarded in the dial broadcast,
     * compared with dial states in the receiver, and a value of 4 replaces the name label with a
     * fixed string.
     */
    private int calltype = 1;
    public String calledUid;
    public String calledPhone;
    private String timer;
    public String userName;
    private AudioManager mAudioManager;
    private int sound;
    /**
     * Speaker state captured when a headset is plugged in, used at unplug to decide whether to
     * switch the speaker back on.
     */
    private boolean speakerPhoneState = false;
    /**
     * Filled with the local time in "yyyy:MM:dd-HH:mm" form when the answer broadcast arrives.
     */
    private String callStartTime = null;
    private String callId = "";
    /**
     * Set true when the call is answered, either by the answer broadcast or by the accept button.
     */
    private boolean incallAnswer = false;
    private TextView converse_client;
    private TextView converse_information;
    /**
     * What-codes for the handler: 1 closes the screen, 2 updates the signal icon.
     */
    private static final int AUDIO_CONVERSE_CLOSE = 1;
    private static final int UPDATE_NETWORK_STATE = 2;

    TextView mTvOpenDoor;
    TextView mTvHundup;
    TextView mCancle;
    TextView mTvAccept;
    public String nickName;
    public String phoneNumber;
    private Bundle mBundle;
    private Gson mGson;
    private LiteOrmHelper mLiteOrmHelper;
    private SpUtilsHelper mSpUtilsHelper;
    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * fragment. Close requests are posted to it with a delay, so the activity null check guards
     * the case where the fragment has already been detached.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUDIO_CONVERSE_CLOSE:
                    UCSCall.setSpeakerphone(getActivity(), false);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                case UPDATE_NETWORK_STATE:
                    // arg1 carries the network status. Values 0 and 1 both show audio_signal3, 2
                    // shows audio_signal2, 3 shows audio_signal1 and 4 shows audio_signal0. Any
                    // other value leaves the icon unchanged.
                    int status = msg.arg1;
                    switch (status) {
                        case 0:
                            converse_network.setBackgroundResource(R.drawable.audio_signal3);
                            break;
                        case 1:
                            converse_network.setBackgroundResource(R.drawable.audio_signal3);
                            break;
                        case 2:
                            converse_network.setBackgroundResource(R.drawable.audio_signal2);
                            break;
                        case 3:
                            converse_network.setBackgroundResource(R.drawable.audio_signal1);
                            break;
                        case 4:
                            converse_network.setBackgroundResource(R.drawable.audio_signal0);
                            break;
                    }
                    KLog.e("返回的消息：" + msg.obj);
                    break;
            }
        }
    };

    /**
     * Receives every call-related broadcast registered in initEventAndData and dispatches on the
     * action string. Each branch only touches views and the UCSCall audio controls, except close
     * requests, which go through the handler.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KLog.e("---------------------------------------------" + intent.getAction());
            if (intent.getAction().equals(UIDfineAction.ACTION_DIAL_STATE)) {
                KLog.e("======ACTION_DIAL_STATE=========");
                // A missing extra reads as 0.
                int state = intent.getIntExtra("state", 0);
                KLog.e(state + UIDfineAction.dialState.get(state));
                // Only states that are keys of dialState change the information text. State 300226
                // also hides the network and time row so that the text is visible.
                if (UIDfineAction.dialState.keySet().contains(state)) {
                    if (state == 300226) {
                        ll_network_call_time.setVisibility(View.GONE);
                        converse_information.setVisibility(View.VISIBLE);
                    }
                    converse_information.setText(UIDfineAction.dialState.get(state));
                }
                // && binds tighter than ||, so this reads (calltype 1 and state 300247) or
                // (calltype 5 and state 300222). Either pair turns the speaker on and stops
                // ringing.
                if (calltype == 1 && state == 300247 || calltype == 5 && state == 300222) {
                    UCSCall.setSpeakerphone(getActivity(), true);
                    UCSCall.stopRinging(getActivity());
                }
                if (calltype == 2 && state == 300247) {
                    UCSCall.stopCallRinging(getActivity());
                }
                // Shows the no-network text, stops ringing and closes the screen after one second.
                if (state == 300318) {
                    converse_information.setText(R.string.now_no_net_state);
                    UCSCall.stopRinging(getActivity());
                    handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1000);
                }
                // The listed states stop ringing and close the screen after one second. Otherwise,
                // the else branch closes on any state from 300210 to 300260 except 300222 and
                // 300247, and also on 300006. For example, 300230 falls in the range and closes,
                // 300221 is let back in by its own clause and closes, and 300247 matches neither
                // branch, so the call continues.
                if (state == 300213 || state == 300225 || state == 300226 || state == 300248 || state == 300227 || state == 300228 || state == 300261) {
                    KLog.e("收到挂断信息");
                    UCSCall.stopRinging(getActivity());
                    handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1000);
                } else if (state >= 300210 && state <= 300260
                        && state != 300221
                        && state != 300222
                        && state != 300247
                        || state == 300221
                        || state == 300006) {
                    handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1000);
                }
            } else if (intent.getAction().equals(UIDfineAction.ACTION_ANSWER)) {
                KLog.e("======ACTION_ANSWER=========");
                // Answer handling. calltype 4 gets one label, but inCall overrides it when both
                // hold, because it is checked second.
                if (calltype == 4) {
                    converse_client.setText(R.string.calls_ing);
                }
                if (inCall) {
                    converse_client.setText(R.string.call_ing);
                }
                // From here on the hardware volume keys adjust the voice-call stream rather than
                // the default stream.
                getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                incallAnswer = true;
                ll_network_call_time.setVisibility(View.VISIBLE);
                converse_information.setVisibility(View.GONE);
                UCSCall.stopCallRinging(getActivity());
                mTvAccept.setVisibility(View.GONE);
                mCancle.setVisibility(View.GONE);
                mTvHundup.setVisibility(View.VISIBLE);
                mTvOpenDoor.setVisibility(View.VISIBLE);

                // The mute, speaker and dial buttons become clickable; initEventAndData disabled
                // them until this point.
                ll_mute_pad_speaker.setVisibility(View.GONE);
                converse_call_mute.setClickable(true);
                converse_call_speaker.setClickable(true);
                converse_call_dial.setClickable(true);
                // Marks the answer time in "yyyy:MM:dd-HH:mm" form.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd-HH:mm");
                callStartTime = sdf.format(new Date());
                UCSCall.isMicMute();
                UCSCall.stopRinging(getActivity());
                // Answering forces the speaker on and arms open_headset, so later headset plug
                // events can switch the audio route.
                UCSCall.setSpeakerphone(getActivity(), true);
                converse_call_speaker.setBackgroundResource(R.drawable.converse_speaker);
                open_headset = true;
            } else if (intent.getAction().equals(UIDfineAction.ACTION_DIAL_HANGUP)) {
                KLog.e("======ACTION_DIAL_HANGUP=========");
                handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1000);
            } else if (intent.getAction().equals(UIDfineAction.ACTION_CALL_TIME)) {
                KLog.e("======ACTION_CALL_TIME=========");
                // The elapsed-time text comes ready-formatted in the "timer" extra and is shown as
                // is.
                timer = intent.getStringExtra("timer");
                if (converse_call_time != null) {
                    converse_call_time.setText(timer);
                }
            } else if (intent.getAction().equals(UIDfineAction.ACTION_NETWORK_STATE)) {
                KLog.e("======ACTION_NETWORK_STATE=========");
                // The network state is not applied here. It is wrapped in an UPDATE_NETWORK_STATE
                // message with the status in arg1 and the text in obj, and handled one second
                // later.
                int state = intent.getIntExtra("state", 0);
                String msgs = intent.getStringExtra("videomsg");
                Message message = handler.obtainMessage();
                message.what = UPDATE_NETWORK_STATE;
                message.arg1 = state;
                message.obj = msgs;
                handler.sendMessageDelayed(message, 1000);
            } else if (intent.getAction().equals(UIDfineAction.ACTION_PREVIEW_IMG_STATE)) {
                KLog.e("======ACTION_PREVIEW_IMG_STATE=========");
                // Decodes the preview image bytes into the screen background. The sticky broadcast
                // is then removed, so it is not delivered again to a later registration.
                byte[] data = intent.getByteArrayExtra("previewImgData");
                if (data != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                    audio_main.setBackground(bd);
                    getActivity().removeStickyBroadcast(intent);
                }
            } else if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
                KLog.e("======HEADSET_PLUG=========");
                // For HEADSET_PLUG, state 1 means plugged in and 0 means unplugged. Both branches
                // act only after the call has been answered.
                if (intent.getIntExtra("state", 0) == 1 && open_headset) {
                    // 耳机插上
                    KLog.e("yunzhixun", "Speaker false");
                    converse_call_speaker.setBackgroundResource(R.drawable.converse_speaker);
                    // The speaker state is read before it is forced off, so unplugging can restore
                    // what was in effect at plug time.
                    speakerPhoneState = UCSCall.isSpeakerphoneOn(getActivity());
                    UCSCall.setSpeakerphone(getActivity(), false);
                } else if (intent.getIntExtra("state", 0) == 0 && open_headset) {
                    // Turns the speaker back on only if it was on at plug-in time; otherwise only
                    // the icon is reset.
                    if (speakerPhoneState) {
                        converse_call_speaker.setBackgroundResource(R.drawable.converse_speaker_down);
                        UCSCall.setSpeakerphone(getActivity(), true);
                    } else {
                        converse_call_speaker.setBackgroundResource(R.drawable.converse_speaker);
                    }
                }
            }
        }
    };

    /**
     * Tears the call down: it stops ringing, hangs up, broadcasts the stop-recall flag, queues a
     * close, unregisters the receiver and stops the call ring. The host activity is then finished
     * right away, and the delayed close finishes it again if it is still attached.
     */
    @Override
    public void onDestroy() {
        UCSCall.stopRinging(getActivity());
        UCSCall.hangUp("");
        if (getActivity() != null) {
            getActivity().sendBroadcast(new Intent(UIDfineAction.ACTION_CALL_STOP_RECALL_TIMER).putExtra("isStopRecall", true));
            // The close is posted 1.5 seconds later, but the direct finish at the end of this
            // method normally ends the activity first.
            handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1500);
        }
        if (calltype != 4) {
            if (mCallType != 1) {
            }
        }
        if (br != null) {
            // The receiver must be unregistered on the same activity it was registered on in
            // initEventAndData.
            getActivity().unregisterReceiver(br);
        }
        UCSCall.stopCallRinging(getActivity());
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_audio;
    }

    @Override
    public void showError(String msg) {
        showMyToast(msg);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Creates the fragment with the given arguments. initData reads them later, so the bundle must
     * be supplied here.
     */
    public static AudioFragment newInstance(Bundle args) {
        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Order matters. The receiver is registered before initData sends the dial broadcast, so the
     * state broadcasts that follow are caught. initview must run before initListener and initData,
     * because both dereference the views it looks up. The inCall check comes after initData, which
     * is where inCall is set.
     */
    @Override
    protected void initEventAndData() {
        mLiteOrmHelper = new LiteOrmHelper(getActivity());
        mSpUtilsHelper = new SpUtilsHelper();
        mGson = new Gson();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UIDfineAction.ACTION_DIAL_STATE);
        intentFilter.addAction(UIDfineAction.ACTION_ANSWER);
        intentFilter.addAction(UIDfineAction.ACTION_CALL_TIME);
        intentFilter.addAction(UIDfineAction.ACTION_DIAL_HANGUP);
        intentFilter.addAction(UIDfineAction.ACTION_NETWORK_STATE);
        intentFilter.addAction(UIDfineAction.ACTION_PREVIEW_IMG_STATE);
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        // From API 33 on, a runtime receiver must declare whether it is exported.
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app and the system, which still
        // covers HEADSET_PLUG.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(br, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(br, intentFilter);
        }
        mBundle = getArguments();
        KLog.e(mBundle);
        initview();
        initListener();
        initData();
        if (inCall) {
            KLog.e("IncomingCallId = " + IncomingCallId + ",callId = " + mBundle.getString("callId"));
            callId = mBundle.getString("callId");
            // Matching ids mean the incoming call has already ended, so the screen shows that the
            // other side hung up and closes after one second. The return keeps the call controls
            // in their current state.
            if (callId.equals(IncomingCallId)) {
                converse_information.setVisibility(View.VISIBLE);
                converse_information.setText("对方已挂机");
                UCSCall.stopRinging(getActivity());
                handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1000);
                return;
            }
        }
        // The in-call controls stay disabled until the answer broadcast makes them clickable
        // again.
        converse_call_mute.setClickable(false);
        converse_call_speaker.setClickable(false);
        converse_call_dial.setClickable(false);
    }

    /**
     * Routes every button to onClick, which switches on the view id.
     */
    private void initListener() {
        converse_call_mute.setOnClickListener(this);
        converse_call_speaker.setOnClickListener(this);
        mTvAccept.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mTvHundup.setOnClickListener(this);
        mTvOpenDoor.setOnClickListener(this);
        dial_endcall.setOnClickListener(this);
        converse_call_dial.setOnClickListener(this);
        dial_close.setOnClickListener(this);
        ib_digit0.setOnClickListener(this);
        ib_digit1.setOnClickListener(this);
        ib_digit2.setOnClickListener(this);
        ib_digit3.setOnClickListener(this);
        ib_digit4.setOnClickListener(this);
        ib_digit5.setOnClickListener(this);
        ib_digit6.setOnClickListener(this);
        ib_digit7.setOnClickListener(this);
        ib_digit8.setOnClickListener(this);
        ib_digit9.setOnClickListener(this);
        ib_digit_star.setOnClickListener(this);
        ib_digit_husa.setOnClickListener(this);
    }

    /**
     * Views are looked up through the host activity, not through the fragment's own view, so the
     * layout must already be attached to the activity when this runs.
     */
    private void initview() {
        audio_main = (FrameLayout) getActivity().findViewById(R.id.audio_main);
        converse_client = (TextView) getActivity().findViewById(R.id.converse_name);
        converse_information = (TextView) getActivity().findViewById(R.id.converse_information);
        converse_main = (LinearLayout) getActivity().findViewById(R.id.converse_main);
        key_layout = (LinearLayout) getActivity().findViewById(R.id.key_layout);
        key_converse_name = (TextView) getActivity().findViewById(R.id.key_converse_name);
        dial_number = (EditText) getActivity().findViewById(R.id.text_dtmf_number);
        ll_network_call_time = (LinearLayout) getActivity().findViewById(R.id.ll_network_call_time);
        ll_mute_pad_speaker = (LinearLayout) getActivity().findViewById(R.id.id_layout_mps);
        converse_network = (ImageView) getActivity().findViewById(R.id.converse_network);
        converse_call_time = (TextView) getActivity().findViewById(R.id.converse_call_time);
        converse_call_mute = (ImageButton) getActivity().findViewById(R.id.converse_call_mute);
        converse_call_speaker = (ImageButton) getActivity().findViewById(R.id.converse_call_speaker);
        dial_endcall = (ImageButton) getActivity().findViewById(R.id.dial_endcall);
        converse_call_dial = (ImageButton) getActivity().findViewById(R.id.converse_call_dial);
        dial_close = (TextView) getActivity().findViewById(R.id.dial_close);
        ib_digit0 = (ImageButton) getActivity().findViewById(R.id.digit0);
        ib_digit1 = (ImageButton) getActivity().findViewById(R.id.digit1);
        ib_digit2 = (ImageButton) getActivity().findViewById(R.id.digit2);
        ib_digit3 = (ImageButton) getActivity().findViewById(R.id.digit3);
        ib_digit4 = (ImageButton) getActivity().findViewById(R.id.digit4);
        ib_digit5 = (ImageButton) getActivity().findViewById(R.id.digit5);
        ib_digit6 = (ImageButton) getActivity().findViewById(R.id.digit6);
        ib_digit7 = (ImageButton) getActivity().findViewById(R.id.digit7);
        ib_digit8 = (ImageButton) getActivity().findViewById(R.id.digit8);
        ib_digit9 = (ImageButton) getActivity().findViewById(R.id.digit9);
        ib_digit_star = (ImageButton) getActivity().findViewById(R.id.digit_star);
        ib_digit_husa = (ImageButton) getActivity().findViewById(R.id.digit_husa);

    }

    /**
     * Every argument is optional, and a missing key keeps the field's default. The name label
     * prefers userName, then calledUid, then calledPhone, skipping null or empty values; calltype
     * 4 then overrides it with a fixed string.
     */
    private void initData() {
        if (mBundle.containsKey("call_type")) {
            calltype = mBundle.getInt("call_type", 1);
        }
        if (mBundle.containsKey("callType")) {
            mCallType = mBundle.getInt("callType", 1);
        }
        if (mBundle.containsKey("inCall")) {
            inCall = mBundle.getBoolean("inCall", false);
            // When NetWorkTools reports network type 2, a short warning toast is shown for the
            // incoming call.
            if (NetWorkTools.getCurrentNetWorkType(getActivity()) == 2) {
                Toast.makeText(getActivity(), R.string.network_bad, Toast.LENGTH_SHORT).show();
            }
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
        if (mBundle.containsKey("nickName")) {
            nickName = mBundle.getString("nickName");
        }
        KLog.e("========================" + userName);
        if (userName != null && !"".equals(userName)) {
            converse_client.setText(userName);
        } else if (calledUid != null && !"".equals(calledUid)) {
            converse_client.setText(calledUid);
        } else if (calledPhone != null && !"".equals(calledPhone)) {
            converse_client.setText(calledPhone);
        }
        if (calltype == 4) {
            converse_client.setText(R.string.sound_ing);
        }
        // The mic is unmuted, the speaker turned on and ringing started before the incoming or
        // outgoing split. The incoming branch starts ringing a second time.
        UCSCall.setMicMute(false);
        UCSCall.setSpeakerphone(getActivity(), true);
        UCSCall.startRinging(getActivity(), true);
        if (inCall) {
            mTvAccept.setVisibility(View.VISIBLE);
            mCancle.setVisibility(View.VISIBLE);
            mTvHundup.setVisibility(View.GONE);
            mTvOpenDoor.setVisibility(View.GONE);

            if (CHAT_MODE_AUDIO == mCallType) {
                converse_information.setText(R.string.voice_chat);
            } else {
                converse_information.setText(R.string.video_chat);
            }
            UCSCall.startRinging(getActivity(), true);
        } else {
            UCSCall.setMicMute(false);
            KLog.e("=============去电");
            // An outgoing call plays the dialling_tone.pcm call ring. The receiver stops it with
            // stopCallRinging when the answer broadcast arrives, or when calltype is 2 and the
            // state is 300247.
            UCSCall.startCallRinging(getActivity(), "dialling_tone.pcm");
            mTvAccept.setVisibility(View.GONE);
            mCancle.setVisibility(View.VISIBLE);
            mTvHundup.setVisibility(View.GONE);
            mTvOpenDoor.setVisibility(View.GONE);
            converse_information.setText("正在呼叫   " + nickName);
            // The dial itself happens outside this fragment. It is requested by an ACTION_DIAL
            // broadcast carrying call_uid, call_phone and call_type, and the result comes back as
            // the state broadcasts handled by br.
            Intent intent = new Intent(UIDfineAction.ACTION_DIAL);
            getActivity().sendBroadcast(intent.putExtra("call_uid", calledUid)
                    .putExtra("call_phone", calledPhone)
                    .putExtra("call_type", calltype));
        }
    }

    /**
     * Both toggles choose the icon from the state before the flip. For example, if the mic is
     * muted, the plain mute icon is shown and the mic is then unmuted.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.converse_call_mute:
                if (UCSCall.isMicMute()) {
                    converse_call_mute.setBackgroundResource(R.drawable.converse_mute);
                } else {
                    converse_call_mute.setBackgroundResource(R.drawable.converse_mute_down);
                }
                UCSCall.setMicMute(!UCSCall.isMicMute());
                break;
            case R.id.converse_call_speaker:
                if (UCSCall.isSpeakerphoneOn(getActivity())) {
                    converse_call_speaker.setBackgroundResource(R.drawable.converse_speaker);
                } else {
                    converse_call_speaker.setBackgroundResource(R.drawable.converse_speaker_down);
                }
                UCSCall.setSpeakerphone(getActivity(), !UCSCall.isSpeakerphoneOn(getActivity()));
                break;
            // The dial pad opens over the call screen for DTMF; close hides it again.
            case R.id.converse_call_dial:
                key_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.dial_close:
                key_layout.setVisibility(View.GONE);
                break;
            case R.id.dial_endcall:
                // Ends the call from the in-call pad and closes the screen 1.5 seconds later.
                KLog.e("结束电话");
                UCSCall.stopRinging(getActivity());
                UCSCall.hangUp("");
                handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1500);
                break;
            // Marks the call answered and shows the time row. The full switch to the in-call
            // layout happens when the answer broadcast arrives.
            case R.id.tv_accpet:
                KLog.e("mCallType=" + mCallType);
                incallAnswer = true;
                ll_network_call_time.setVisibility(View.VISIBLE);
                UCSCall.stopRinging(getActivity());
                UCSCall.answer("");

                break;
            case R.id.tv_hundup:
                UCSCall.hangUp("");
                break;
            // Builds an OpenEntity from the current cell info stored locally and returns without
            // any action if there is none. The device id comes from the "shebeiId" argument or
            // defaults to "". The mj and th fields are set only when an EWM code is present.
            case R.id.tv_open_door:
                UserInfoBean.InfoBean.XiaoquInfoBean infoBeans = Utils.getCurrentCellInfo(mLiteOrmHelper, mSpUtilsHelper);
                if (infoBeans == null) {
                    return;
                }
                String shebeiId = "";
                if (mBundle.containsKey("shebeiId")) {
                    shebeiId = mBundle.getString("shebeiId");
                }
                OpenEntity entity = new OpenEntity();
                entity.setMenpai(infoBeans.getMenpai());
                entity.setUnit(infoBeans.getDy_number());
                entity.setUserId(infoBeans.getUser_id());
                entity.setXqId(infoBeans.getXiaoqu_id());
                if (infoBeans.getEwmCode() != null) {
                    entity.setMj(infoBeans.getEwmCode().getMj());
                    entity.setTh(infoBeans.getEwmCode().getDy());
                }
                entity.setShebeiId(shebeiId);
                entity.setType("1");
                entity.setPsw("");
                final String openStr = mGson.toJson(entity);
                KLog.e("openStr=" + openStr);
                // The JSON payload is sent as transparent data only when there is a called user
                // id. The listener shows a success or failure toast, and the message id and ack
                // data are only logged.
                if (null != calledUid && !"".equals(calledUid)) {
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

                break;
            // Cancel repeats the onDestroy teardown: it stops ringing, hangs up, broadcasts the
            // stop-recall flag and closes the screen after 1.5 seconds.
            case R.id.video_botton_cancle:
                UCSCall.stopRinging(getActivity());
                UCSCall.hangUp("");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(new Intent(UIDfineAction.ACTION_CALL_STOP_RECALL_TIMER).putExtra("isStopRecall", true));
                    handler.sendEmptyMessageDelayed(AUDIO_CONVERSE_CLOSE, 1500);
                }
                break;
            // Each key sends a fixed code along with the number field. Digit n sends n plus 7, so
            // 0 sends 7 and 9 sends 16; star sends 17 and the husa key sends 18.
            case R.id.digit0:
                UCSCall.sendDTMF(7, dial_number);
                break;
            case R.id.digit1:
                UCSCall.sendDTMF(8, dial_number);
                break;
            case R.id.digit2:
                UCSCall.sendDTMF(9, dial_number);
                break;
            case R.id.digit3:
                UCSCall.sendDTMF(10, dial_number);
                break;
            case R.id.digit4:
                UCSCall.sendDTMF(11, dial_number);
                break;
            case R.id.digit5:
                UCSCall.sendDTMF(12, dial_number);
                break;
            case R.id.digit6:
                UCSCall.sendDTMF(13, dial_number);
                break;
            case R.id.digit7:
                UCSCall.sendDTMF(14, dial_number);
                break;
            case R.id.digit8:
                UCSCall.sendDTMF(15, dial_number);
                break;
            case R.id.digit9:
                UCSCall.sendDTMF(16, dial_number);
                break;
            case R.id.digit_husa:
                UCSCall.sendDTMF(18, dial_number);
                break;
            case R.id.digit_star:
                UCSCall.sendDTMF(17, dial_number);
                break;
        }
    }

    /**
     * Replaces this screen with a VideoFragment built from the same arguments, popping this
     * fragment through startWithPop.
     */
    private void startVideoActivity() {
        KLog.e("视频来电");
        startWithPop(VideoFragment.newInstance(getArguments()));
    }

}
