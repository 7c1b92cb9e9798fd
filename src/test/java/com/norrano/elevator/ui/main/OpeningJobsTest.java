package com.norrano.elevator.ui.main;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.idle;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.tapRow;
import static com.norrano.elevator.Jobs.toast;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.media.AudioManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alroza.blue.newblueapi.LeProxy;
import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.mqtt.MyMqttService;
import com.norrano.elevator.ui.community.fragment.RoomCallFragment;
import com.norrano.elevator.ui.main.activity.YzxActivity;
import com.norrano.elevator.ui.main.fragment.AudioFragment;
import com.norrano.elevator.ui.main.fragment.CloudyPswFragment;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.ui.main.fragment.VideoFragment;
import com.norrano.elevator.service.TraceServiceImpl;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.widget.PswdSettingDialog;
import com.norrano.elevator.yzx.service.ConnectionService;

import com.yzx.api.UCSCall;
import com.yzxtcp.UCSManager;

import lib_zxing.activity.CaptureActivity;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.android.service.MqttService;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

/**
 * The opening jobs of the Community tab, from the launcher and login on, against the hosts:
 * cloud intercom calls, the cloud key page and its door password, Bluetooth opening up to the vendor's
 * licence refusal, shake, scan and the room call of the elevator. Each key page job first sets the
 * room's door password (every test starts from data.json's state).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OpeningJobsTest {

    private MainActivity main;

    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /** Taps the function of the Community tab that has the key (in its grid, or else under "All"). */
    private void tapKey(String key) {
        CommunityFuncsJobsTest.openFunc(main, key);
    }

    private static String text(int id) {
        return App.getInstance().getString(id);
    }

    /** The phone joins this network (Wi-Fi or mobile) and says so. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(type, info);
        shadowOf(cm).setActiveNetworkInfo(info);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** Agrees to the first-open prompt; the network comes up: the app logs into the intercom, its call service runs. */
    private void intercomOnline() {
        View agree = textView(main.getWindow().getDecorView(), text(R.string.agree));
        if (agree != null && agree.isShown()) {
            click(agree);
        }
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        network(ConnectivityManager.TYPE_MOBILE);
        waitFor(UCSManager::isConnect);
        Intent started;
        while ((started = shadowOf(App.getInstance()).getNextStartedService()) != null) {
            if (ConnectionService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(ConnectionService.class, started).create().startCommand(0, 1);
            }
        }
    }

    /** The screen the activity started, set up as the system does. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T shown = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return shown;
    }

    /** Lets the main looper's clock run on, for what the app posts with a delay. */
    private static void later(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private View popup() {
        return waitFor(() -> shadowOf(App.getInstance()).getLatestPopupWindow()).getContentView();
    }

    private static final String[] BLUE = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};

    private static BluetoothAdapter bluetooth(boolean on) {
        BluetoothAdapter adapter = ((BluetoothManager) App.getInstance().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(on);
        return adapter;
    }

    private View decor() {
        return main.getWindow().getDecorView();
    }

    /** The phone's LE scan comes upon a device with this name. */
    private static void found(BluetoothAdapter adapter, String mac, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(adapter).getLeScanCallbacks()) {
            callback.onLeScan(device, -50, new byte[0]);
        }
    }

    @Test
    public void bluetoothOpening_listsTheDoorFound_andShowsTheLicenceRefusal() {
        shadowOf(App.getInstance()).grantPermissions(BLUE);
        BluetoothAdapter adapter = bluetooth(true);
        main = loginToMain();
        tapKey("YYY");
        waitFor(() -> textView(decor(), text(R.string.nearby_blue_device)));
        // the room's elevator and door are listed as such with the room's validity; another room's device is not
        found(adapter, "C8:FD:19:00:01:01", "XMT_M1_0101");
        found(adapter, "C8:FD:19:00:02:01", "XMT_M1_0201");
        found(adapter, "AA:BB:CC:DD:EE:02", "XMT_M1_0102");
        found(adapter, "AA:BB:CC:DD:EE:03", "Headset");
        RecyclerView list = decor().findViewById(R.id.rv_bluetooth_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        waitFor(() -> textView(list, text(R.string.elevator)) != null && textView(list, text(R.string.door)) != null
                && textView(list, App.getInstance().getString(R.string.validity_time, "2030-12-31 23:59")) != null);
        tapRow(list, 0, R.id.tv_open_door);
        // the vendor's licence check refused the key at the start: no link is made, the app says so
        toast(text(R.string.connect_fail));
        assertFalse(LeProxy.getInstance().getAppKey());
    }

    @Test
    public void bluetoothOpening_nothingNearby_saysSo() {
        shadowOf(App.getInstance()).grantPermissions(BLUE);
        bluetooth(true);
        main = loginToMain();
        tapKey("YYY");
        toast(text(R.string.no_scan_device));
    }

    @Test
    public void beforeAScan_asksForPermissions_deniedOnce_thenTurnsBluetoothOn() {
        BluetoothAdapter adapter = bluetooth(false);
        main = loginToMain();
        tapKey("YYY");
        click(waitFor(() -> textView(decor(), text(R.string.goto_author))));
        later(500);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).containsAll(Arrays.asList(BLUE)));
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        waitFor(() -> textView(decor(), text(R.string.need_location_premission)));
        // granted in the system's settings, the next try asks to turn Bluetooth on, then scans
        shadowOf(App.getInstance()).grantPermissions(BLUE);
        tapKey("YYY");
        toast(text(R.string.blue_close_open_blue));
        Intent enable = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(main).receiveResult(enable, Activity.RESULT_OK, null);
        later(1500);
        waitFor(() -> textView(decor(), text(R.string.nearby_blue_device)));
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }


    @Test
    public void closingTheDeviceList_resumesAutomaticOpening() {
        shadowOf(App.getInstance()).grantPermissions(BLUE);
        bluetooth(true);
        // automatic opening is switched on in the settings
        new SpUtilsHelper().openAutoOpenDoor();
        main = loginToMain();
        click(waitFor(() -> textView(decor(), text(R.string.agree))));
        tapKey("YYY");
        waitFor(() -> textView(decor(), text(R.string.nearby_blue_device)));
        assertTrue("paused while the list shows", TraceServiceImpl.sShouldStopService);
        while (shadowOf(App.getInstance()).getNextStartedService() != null) {
            // the services started before
        }
        click(textView(decor(), text(R.string.cancel)));
        assertFalse(TraceServiceImpl.sShouldStopService);
        assertEquals(TraceServiceImpl.class.getName(),
                shadowOf(App.getInstance()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void shake_onTheCommunityTab_startsTheOpening_withVibration() {
        shadowOf(App.getInstance()).grantPermissions(BLUE);
        BluetoothAdapter adapter = bluetooth(true);
        SensorManager sensors = (SensorManager) App.getInstance().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        main = loginToMain();
        SensorEvent shake = SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{25f, 0f, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        idle();
        waitFor(() -> textView(decor(), text(R.string.nearby_blue_device)));
        found(adapter, "C8:FD:19:00:02:01", "XMT_M1_0201");
        // a door is found: the phone vibrates and beeps
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        waitFor(() -> shadowOf(vibrator).getMilliseconds() == 300);
    }

    /** Taps the title's scan button; the scanner answers with the code it read. */
    private void scan(String code) {
        click(textView(decor(), text(R.string.scan_code)));
        ShadowActivity.IntentForResult scanner = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scanner.intent.getComponent().getClassName());
        Intent result = new Intent().putExtra("result_type", 1).putExtra("result_string", code);
        shadowOf(main).receiveResult(scanner.intent, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void scannedDoorCode_opensThatDoor_upToTheLicenceRefusal() {
        shadowOf(App.getInstance()).grantPermissions(BLUE);
        bluetooth(true);
        main = loginToMain();
        waitFor(() -> textView(decor(), text(R.string.scan_code)));
        scan("hello");
        toast(text(R.string.qrcode_analysis_fail));
        scan("$XMTAABBCCDDEE0201");
        toast(text(R.string.connect_fail));
        assertFalse(LeProxy.getInstance().getAppKey());
    }

    @Test
    public void intercomCall_reachesTheDoorUnit_answeredOpenedHungUp() throws Exception {
        main = loginToMain();
        intercomOnline();
        BlockingQueue<JSONObject> door = Jobs.relayed("ucs/yzx1002");
        tapKey("YDJ");
        YzxActivity call = next(main, YzxActivity.class);
        AudioFragment audio = waitFor(() -> shown(call, AudioFragment.class));
        TextView name = call.findViewById(R.id.converse_name);
        assertEquals("小区大门", name.getText().toString());
        // the door unit answers: the call controls show, the door opens through the unit, hang up ends it
        View open = waitFor(() -> call.findViewById(R.id.tv_open_door).getVisibility() == View.VISIBLE
                ? call.findViewById(R.id.tv_open_door) : null);
        click(open);
        toast(text(R.string.send_open_door_succ));
        assertOpens(door);
        click(call.findViewById(R.id.tv_hundup));
        later(1000);
        assertTrue(call.isFinishing());
    }

    /** The door unit received the open-door data of room 101 through the platform's relay. */
    private static void assertOpens(BlockingQueue<JSONObject> door) throws Exception {
        JSONObject open = new JSONObject(waitFor(door::poll).getString("data"));
        assertEquals("101", open.getString("menpai"));
        assertEquals("1", open.getString("userId"));
    }

    /** A tap as a user makes it: only on a control that shows and takes taps. */
    private static void tap(View control) {
        assertTrue(control.isShown() && control.isClickable());
        click(control);
    }

    /** The YDJ call is made and the door unit answers: the call's controls show. */
    private YzxActivity answeredCall() {
        tapKey("YDJ");
        YzxActivity call = next(main, YzxActivity.class);
        waitFor(() -> call.findViewById(R.id.tv_open_door).isShown());
        return call;
    }

    @Test
    public void duringACall_muteSpeakerDialPadAndCamera() {
        main = loginToMain();
        intercomOnline();
        // on mobile data the call is a voice call
        YzxActivity voice = answeredCall();
        assertNotNull(shown(voice, AudioFragment.class));
        tap(voice.findViewById(R.id.converse_call_mute));
        assertTrue(UCSCall.isMicMute());
        AudioManager audio = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(audio.isSpeakerphoneOn());
        tap(voice.findViewById(R.id.converse_call_speaker));
        assertFalse(audio.isSpeakerphoneOn());
        tap(voice.findViewById(R.id.converse_call_dial));
        for (int key : new int[]{R.id.digit1, R.id.digit0, R.id.digit_husa}) {
            tap(voice.findViewById(key));
        }
        assertEquals("10#", ((EditText) voice.findViewById(R.id.text_dtmf_number)).getText().toString());
        tap(voice.findViewById(R.id.dial_close));
        assertFalse(voice.findViewById(R.id.key_layout).isShown());
        tap(voice.findViewById(R.id.tv_hundup));
        later(1000);
        assertTrue(voice.isFinishing());
        // on Wi-Fi the call is a video call: both pictures show; the camera button turns the own one off and on
        network(ConnectivityManager.TYPE_WIFI);
        YzxActivity video = answeredCall();
        assertNotNull(shown(video, VideoFragment.class));
        LinearLayout own = video.findViewById(R.id.locallayout);
        LinearLayout far = video.findViewById(R.id.remotelayout);
        waitFor(() -> own.getChildCount() == 1 && far.getChildCount() == 1);
        tap(video.findViewById(R.id.converse_call_video));
        assertEquals(0, own.getChildCount());
        assertEquals(1, far.getChildCount());
        tap(video.findViewById(R.id.converse_call_video));
        assertEquals(1, own.getChildCount());
        tap(video.findViewById(R.id.converse_call_mute));
        assertTrue(UCSCall.isMicMute());
        tap(video.findViewById(R.id.converse_call_speaker));
        assertFalse(audio.isSpeakerphoneOn());
        tap(video.findViewById(R.id.tv_hundup));
        later(1000);
        assertTrue(video.isFinishing());
    }

    /** The room has no door password yet: the key page asks for one (the room number comes before the four digits). */
    private static void firstPassword() {
        Dialog ask = waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof PswdSettingDialog && d.isShowing()).findFirst().orElse(null));
        ((EditText) ask.findViewById(R.id.textview)).setText("1234");
        idle();
        toast("设置成功");
    }

    @Test
    public void keyPage_asksForPassword_thenListsDoors_andOpensOne() throws Exception {
        main = loginToMain();
        intercomOnline();
        BlockingQueue<JSONObject> door = Jobs.relayed("ucs/yzx1002");
        tapKey("YSB");
        // no door password yet: the page asks for one (the room number comes before the four digits)
        firstPassword();
        View page = popup();
        // the room (101) has no unit: the community's gate, not unit 1-1's door unit
        TextView first = (TextView) waitFor(() -> textView(page, "小区大门"));
        assertNull(textView(page, "1栋1单元门口机"));
        assertNotNull(textView(page, "1011234"));
        click(first);
        toast(text(R.string.send_open_door_succ));
        assertOpens(door);
    }

    @Test
    public void doorPassword_changedOnItsPage_isWhatTheKeyPageShows() {
        main = loginToMain();
        intercomOnline();
        tapKey("YSB");
        firstPassword();
        click(waitFor(() -> textView(popup(), "1011234")));
        CloudyPswFragment psw = waitFor(() -> {
            later(100);
            return shown(main, CloudyPswFragment.class);
        });
        click(textView(psw.getView(), text(R.string.modifi)));
        EditText digits = (EditText) Jobs.view(psw, R.id.textview);
        digits.setText("12");
        click(textView(psw.getView(), text(R.string.post)));
        toast(text(R.string.pwd_4_num));
        digits.setText("5678");
        click(textView(psw.getView(), text(R.string.post)));
        toast("设置成功");
        waitFor(() -> textView(psw.getView(), "1015678"));
    }

    @Test
    public void roomCall_callsTheElevatorToMyFloor_andShowsItsState() {
        main = loginToMain();
        // MqttAndroidClient binds paho's MqttService: the phone hands the bind the service's binder
        MqttService paho = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(App.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(App.getInstance(), MqttService.class), paho.onBind(new Intent()));
        tapKey("SNHT");
        RoomCallFragment room = waitFor(() -> shown(main, RoomCallFragment.class));
        Intent started = waitFor(() -> {
            Intent next = shadowOf(App.getInstance()).getNextStartedService();
            return next != null && MyMqttService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        Robolectric.buildService(MyMqttService.class, started).create().startCommand(0, 1);
        View tile = ((LinearLayout) Jobs.view(room, R.id.ele_state_layout)).getChildAt(0);
        View state = tile.findViewById(R.id.ele_up_down_state);
        TextView floor = tile.findViewById(R.id.ele_up_down_lc);
        // the elevator answers the state query: stopped on the ground floor
        waitFor(() -> Integer.valueOf(0).equals(state.getTag()));
        GridView floors = (GridView) Jobs.view(room, R.id.qrcode_in_lc_gv);
        click(waitFor(() -> floors.getChildAt(2)).findViewById(R.id.qr_lc_cb));
        toast("呼梯成功");
        waitFor(() -> Integer.valueOf(1).equals(state.getTag()));
        waitFor(() -> "3".equals(floor.getText().toString()) && Integer.valueOf(0).equals(state.getTag()));
    }

    @Test
    public void lobbyCall_showsTheCallCodeForTheFloorPicked() {
        main = loginToMain();
        View pop = lobbyCallPop();
        waitFor(() -> ((ImageView) pop.findViewById(R.id.iv_qrcode)).getDrawable() != null);
    }

    /** SNHT, then the lobby grid's second floor: the call pop. */
    private View lobbyCallPop() {
        tapKey("SNHT");
        RoomCallFragment room = waitFor(() -> shown(main, RoomCallFragment.class));
        GridView lobby = (GridView) Jobs.view(room, R.id.qrcode_out_lc_gv);
        click(waitFor(() -> lobby.getChildAt(1)).findViewById(R.id.qr_lc_cb));
        later(100);
        return popup();
    }

    @Test
    public void lobbyCall_byBluetooth_findsTheElevator_upToTheLicenceRefusal() {
        shadowOf(App.getInstance()).grantPermissions(BLUE);
        BluetoothAdapter adapter = bluetooth(true);
        // room 107's community gives no QR codes: the lobby call goes by Bluetooth
        main = Jobs.loginToMain("13800000016", Jobs.PSW);
        View pop = lobbyCallPop();
        assertFalse(pop.findViewById(R.id.iv_qrcode).isShown());
        // nothing nearby: the app says so
        click(pop.findViewById(R.id.iv_blue));
        toast(text(R.string.no_device));
        click(pop.findViewById(R.id.iv_blue));
        found(adapter, "C8:FD:19:00:01:01", "XMT_M1_0101");
        // the community's elevator is found; the vendor's licence check refused the link: it times out
        toast(text(R.string.connect_timeout));
        assertFalse(LeProxy.getInstance().getAppKey());
    }
}
