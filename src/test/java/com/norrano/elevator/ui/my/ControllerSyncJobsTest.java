package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.view;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.ui.main.fragment.MFragment;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.my.fragment.Face9SyncFragment;
import com.norrano.elevator.ui.my.fragment.NewControlSyncFragment;
import com.norrano.elevator.util.TitleBuilder;
import com.norrano.elevator.widget.view.BottomBar;
import com.alroza.newcontrol.entity.MsgEvent;
import com.alroza.newcontrol.udp.UdpHelp;
import com.alroza.newcontrol.udp.UdpSendUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Controller sync jobs: Home -> community 第二小区 (its controllers are new ones, isNew 2) ->
 * Me -> sync data, against its members in stubs/server/data.json and the controller stand-in on
 * 127.0.0.1:51010. The phone's Wi-Fi is Robolectric's: the controllers' networks are in the scan, and
 * joining one is answered as the phone does, with the network-state broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerSyncJobsTest {

    private final List<MsgEvent> read = new ArrayList<>();
    private MainActivity main;
    private NewControlSyncFragment sync;

    @Subscriber
    void onEvent(MsgEvent event) {
        read.add(event);
    }

    @Before
    public void setUp() {
        Jobs.loggedOut();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        List<ScanResult> scan = new ArrayList<>();
        for (String ssid : new String[]{"Home", "JT_8000C_A", "JT_8000C_B", "JT_8000C_C", "JT_8000C_D", "Face9-127.0.0.1"}) {
            ScanResult r = new ScanResult();
            r.SSID = ssid;
            scan.add(r);
        }
        shadowOf(wifi()).setScanResults(scan);
        joined("Home");
    }

    @After
    public void tearDown() throws Exception {
        // the screen's device events end with the test (the fragment registers them for its life)
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().unregister(sync);
        UdpHelp.getInstance(null).release();
        // one more datagram ends the client's receive loop, which then frees its port
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(new byte[1], 1, InetAddress.getByName("127.0.0.1"), 51012));
        }
        Jobs.loggedOut();
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone is on the network: its connection info and the broadcast the system sends. */
    private static void joined(String ssid) {
        WifiInfo info = wifi().getConnectionInfo();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi()).setConnectionInfo(info);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true,
                NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, net));
        Jobs.idle();
    }

    /** Logs in and switches to 第二小区 (its controllers are new ones). */
    static MainActivity inSecondCommunity() {
        MainActivity main = loginToMain();
        CommunityFragment community = waitFor(() -> shown(main, CommunityFragment.class));
        click(waitFor(() -> textView(view(community, R.id.rl_titlebar), "示例小区")));
        PopupWindow pop = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        tap((RecyclerView) pop.getContentView().findViewById(R.id.rv_cell_select), "第二小区");
        return main;
    }

    /** Logs in, switches to 第二小区 and opens Me -> sync data; its refresh fetches the members. */
    private NewControlSyncFragment openSync() throws InterruptedException {
        main = inSecondCommunity();
        MFragment home = waitFor(() -> shown(main, MFragment.class));
        BottomBar bar = (BottomBar) view(home, R.id.bottomBar);
        click(bar.getItem(2));
        MyFragment me = waitFor(() -> shown(main, MyFragment.class));
        click(view(me, R.id.rl_sync));
        sync = waitFor(() -> shown(main, NewControlSyncFragment.class));
        refresh(sync);
        return sync;
    }

    private long refreshed;

    /** The right title button (taps within 3 s of the last are dropped): results reported, members fetched again. */
    private void refresh(NewControlSyncFragment sync) throws InterruptedException {
        long wait = refreshed + 3100 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        ShadowToast.reset();
        click(new TitleBuilder(view(sync, R.id.rl_titlebar)).getIvRight());
        refreshed = System.currentTimeMillis();
        toast(R.string.refresh_succ);
    }

    /** Taps the row of the list that shows the text, as a finger does. */
    private static void tap(RecyclerView rv, String text) {
        // time between taps, so that two on one row are not a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = waitFor(() -> {
            for (int i = 0; i < rv.getChildCount(); i++) if (contains(rv.getChildAt(i), text)) return rv.getChildAt(i);
            return null;
        });
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Jobs.idle();
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView) return ((TextView) v).getText().toString().contains(text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private View decor() {
        return main.getWindow().getDecorView();
    }

    /** Taps a controller of the list and the action sheet's option; the app then joins the controller's network. */
    private void sync(Fragment sync, String ssid, String option) {
        tap((RecyclerView) view(sync, R.id.new_control_sync_rv), ssid);
        click(waitFor(() -> textView(decor(), option)));
        WifiConfiguration joining = waitFor(() -> {
            for (WifiConfiguration c : wifi().getConfiguredNetworks()) if (c.SSID.equals("\"" + ssid + "\"")) return c;
            return null;
        });
        assertEquals(joining.networkId, (int) shadowOf(wifi()).getLastEnabledNetwork().first);
        joined(ssid);
    }

    private void toast(int id) {
        waitFor(() -> ShadowToast.showedToast(main.getString(id)));
    }

    /** Whether the controller holds the card: read back through the device library. */
    private boolean held(int newId) {
        MsgEvent e = device(() -> UdpHelp.getInstance(main).newControlReadIDInfo(newId), "ORDER_ID_DEBUG");
        return e.getReadInfo() != null && e.getReadInfo().contains("NewId:" + newId);
    }

    /** A command to the controller (or its face unit) through the device library, and its answer. */
    private MsgEvent device(Runnable command, String... answers) {
        read.clear();
        EventBus.getDefault().register(this);
        command.run();
        return waitFor(() -> {
            for (MsgEvent e : new ArrayList<>(read)) if (Arrays.asList(answers).contains(e.getCode())) return e;
            return null;
        });
    }

    @Test
    public void findControllerAndSendTheMembersCards() throws Exception {
        NewControlSyncFragment sync = openSync();
        RecyclerView list = (RecyclerView) view(sync, R.id.new_control_sync_rv);
        // the controllers of the room whose networks are in range
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        sync(sync, "JT_8000C_C", main.getString(R.string.sync_card_data));
        toast(R.string.connect_succ);
        toast(R.string.send_user_data_succ);
        assertTrue(held(201));
        assertTrue(held(203));
    }

    @Test
    public void deleteTheRemovedMembersCard_andReportIt() throws Exception {
        NewControlSyncFragment sync = openSync();
        sync(sync, "JT_8000C_A", main.getString(R.string.sync_del_info));
        toast(R.string.del_succ);
        assertFalse(held(203));
        // reported: nothing is left to delete there, so the controller offers its card and face sync
        refresh(sync);
        tap((RecyclerView) view(sync, R.id.new_control_sync_rv), "JT_8000C_A");
        waitFor(() -> textView(decor(), main.getString(R.string.sync_card_data)));
    }

    @Test
    public void rechargeTheChangedCard_andReportIt() throws Exception {
        NewControlSyncFragment sync = openSync();
        sync(sync, "JT_8000C_B", main.getString(R.string.update_user_info));
        toast(R.string.all_succ);
        assertTrue(held(204));
        // reported: the card is taken and the room given up is gone, so nothing is left to update
        refresh(sync);
        tap((RecyclerView) view(sync, R.id.new_control_sync_rv), "JT_8000C_B");
        waitFor(() -> textView(decor(), main.getString(R.string.sync_card_data)));
    }

    @Test
    public void syncTheFacesToTheFaceUnit_andReportIt() throws Exception {
        NewControlSyncFragment sync = openSync();
        sync(sync, "JT_8000C_C", main.getString(R.string.sync_face));
        toast(R.string.connect_succ);
        // the face first, then the cards
        toast(R.string.send_user_data_succ);
        assertFalse(ShadowToast.showedToast(main.getString(R.string.face_data_null)));
        // reported: the unit has this face, so syncing again asks before it overwrites
        refresh(sync);
        tap((RecyclerView) view(sync, R.id.new_control_sync_rv), "JT_8000C_C");
        click(waitFor(() -> textView(decor(), main.getString(R.string.sync_face))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> textView(decor(), main.getString(R.string.is_coverage_data)));
    }

    /** 张三's face is to go from the face unit of JT_8000C_D (data.json: there, reg_state 1, now card_state 5). */
    @Test
    public void deleteTheFaceFromTheFaceUnit_andReportIt() throws Exception {
        // the unit holds the face (ID: the card's NewId), as data.json says: put there through the device
        // library, on the sync screen's port (an earlier test may have put it there already)
        UdpHelp help = UdpHelp.getInstance(App.getInstance());
        help.setReceiverPort(51012);
        help.startClient();
        device(() -> help.newControlSearchDev("127.0.0.1", "JT_8000C_D", "127.0.0.1"), "ORDER_Search");
        String face = UdpSendUtils.byteToHexStringBySB(Files.readAllBytes(Paths.get("stubs/server/files/face-11.jpg")));
        MsgEvent put = device(() -> help.newControlFaceSync(face, 201), "ORDER_FACE_CODE_MODEL", "ORDER_FACE_CODE_ID_REP");
        assertTrue(put.isSuccess() || "ORDER_FACE_CODE_ID_REP".equals(put.getCode()));

        NewControlSyncFragment sync = openSync();
        sync(sync, "JT_8000C_D", main.getString(R.string.sync_face));
        toast(R.string.connect_succ);
        toast(R.string.all_succ);
        // reported: the face is deleted there, so nothing is left to sync to that unit
        refresh(sync);
        tap((RecyclerView) view(sync, R.id.new_control_sync_rv), "JT_8000C_D");
        click(waitFor(() -> textView(decor(), main.getString(R.string.sync_face))));
        toast(R.string.no_data_sync);
        // the unit no longer holds it: deleting it again fails
        assertFalse(device(() -> help.newControlFaceDel(201), "ORDER_FACE_CODE_DEL").isSuccess());
    }

    /**
     * The Face9 board (its address after the dash of its network's name): the app joins its network and,
     * once its check finds the phone there, sends; then, on the board's network, sends at once.
     */
    @Test
    public void face9Board_getsThePersonFaceAndValidity() throws Exception {
        openSync();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.onBackPressed();
        MyFragment me = waitFor(() -> shown(main, MyFragment.class));
        click(view(me, R.id.rl_face_sync));
        Face9SyncFragment face9 = waitFor(() -> shown(main, Face9SyncFragment.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sync(face9, "Face9-127.0.0.1", main.getString(R.string.sync_face));
        waitFor(() -> ShadowToast.showedToast("人脸建模成功！"));
        JSONObject person = board("/person/find?pass=12345678&id=00000002");
        assertEquals("张三", person.getString("name"));
        assertEquals(1, person.getJSONObject("faces").length());

        tap((RecyclerView) view(face9, R.id.new_control_sync_rv), "Face9-127.0.0.1");
        click(waitFor(() -> textView(decor(), "修改有效期")));
        waitFor(() -> ShadowToast.showedToast("有效期设置成功！"));
        assertTrue(board("/person/find?pass=12345678&id=00000002").has("time"));
        // the board refuses a wrong password
        assertEquals(1, new JSONObject(get("/person/find?pass=0&id=00000002")).getInt("code"));
    }

    private static String get(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:8090" + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static JSONObject board(String path) throws Exception {
        return new JSONObject(get(path)).getJSONObject("data");
    }

    @Test
    public void controllerNotInRange_isNotListed() throws Exception {
        shadowOf(wifi()).setScanResults(new ArrayList<>());
        NewControlSyncFragment sync = openSync();
        Jobs.idle();
        assertEquals(0, ((RecyclerView) view(sync, R.id.new_control_sync_rv)).getAdapter().getItemCount());
    }
}
