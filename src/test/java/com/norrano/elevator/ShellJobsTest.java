/*
 * Drives the logged-in main screen end to end under Robolectric against the local API, push and
 * relay hosts. Each test logs in through Jobs and then acts as the user or the system would (taps,
 * touch gestures, broadcasts, service starts). It waits on the screen or on lines the API host
 * appends to /tmp/elevator-hosts/api.log, read through logged, count and lastUnread. Services the
 * activity asks for are found with started and then built and started by the test itself.
 * Jobs.loggedOut wraps every test, so settings, the event bus and the server data start fresh each
 * time.
 */
package com.norrano.elevator;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.loginToMain;
import static com.norrano.elevator.Jobs.shown;
import static com.norrano.elevator.Jobs.textView;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.norrano.elevator.yzx.crash.SilentCrashHandler;
import com.norrano.elevator.ui.auth.activity.AuthActivity;
import com.alroza.blue.newblueapi.LeProxy;
import com.norrano.elevator.jipush.TestActivity;
import com.norrano.elevator.service.TraceServiceImpl;
import com.norrano.elevator.ui.my.fragment.SetOpenDoorFragment;
import com.norrano.elevator.ui.my.fragment.SettingFragment;
import com.norrano.elevator.model.bean.my.UpdateCardState;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.bean.main.FingerBean;
import com.norrano.elevator.model.bean.my.CashElevatorRecord;
import com.alroza.blue.newblueapi.entity.CardLog;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.norrano.elevator.ui.my.fragment.MyInformationFragment;
import com.norrano.elevator.ui.my.fragment.MyMessageFragment;
import com.norrano.elevator.util.SpUtilsHelper;
import com.norrano.elevator.yzx.service.ConnectionService;
import com.privafen.ad.util.AdManager;
import com.yzxtcp.UCSManager;
import org.robolectric.util.ReflectionHelpers;
import com.norrano.elevator.app.App;
import com.norrano.elevator.component.UpdateService;
import com.norrano.elevator.ui.main.fragment.CommunityFragment;
import com.norrano.elevator.ui.main.fragment.GroupChatFragment;
import com.norrano.elevator.ui.main.fragment.MFragment;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.main.activity.SplashActivity;
import com.norrano.elevator.ui.main.activity.YzxActivity;
import com.norrano.elevator.ui.main.fragment.VideoFragment;
import com.norrano.elevator.ui.main.fragment.AudioFragment;
import java.util.concurrent.BlockingQueue;
import org.json.JSONObject;
import com.norrano.elevator.widget.view.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The main shell's jobs from the app's start against the hosts of stubs/hosts.sh: tabs,
 * update, badge, statistics, network-back checks, intercom login, logout, ringer mode, start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * Carrying both annotations, the reset also runs after the test, so a failing test's data and
     * settings cannot reach the next one.
     */
    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /**
     * Item indexes used below: 0 opens CommunityFragment, 1 GroupChatFragment (the circle), 2
     * MyFragment (Me).
     */
    private static BottomBar bar(MainActivity main) {
        return main.findViewById(R.id.bottomBar);
    }

    /** Taps the community title and the named community in the list it pops up. */
    static void switchCommunity(MainActivity main, String name) {
        CommunityFragment home = shown(main, CommunityFragment.class);
        // The title must read the community selected after login exactly, since textView matches
        // the whole text.
        click(textView(home.getView(), "示例小区"));
        // The popup is read from the application shadow because it is not part of the activity's
        // view tree.
        PopupWindow pop = waitFor(() -> shadowOf(App.getInstance()).getLatestPopupWindow());
        RecyclerView list = pop.getContentView().findViewById(R.id.rv_cell_select);
        // Rows are bound only after the popup lays out, so the search is retried inside waitFor; a
        // prefix match lets a row whose text adds more after the name still match.
        View row = waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.tv_cell_name);
                if (t.getText().toString().startsWith(name)) {
                    return list.getChildAt(i);
                }
            }
            // Printed on each failed poll so a timeout shows whether the list ever got rows, a
            // window or a height.
            System.out.println("rows " + list.getChildCount() + " attached " + list.isAttachedToWindow() + " h " + list.getHeight());
            return null;
        });
        tap(list, row);
    }

    /** A finger tap on a row of a list (item touch listeners read the gesture). */
    static void tap(RecyclerView list, View row) {
        // getLeft and getTop are relative to the row's parent, the list, so these are list
        // coordinates; a 100×60 row at top 120 gives the point (50, 150).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up at the same point 50 ms after down, so item touch listeners read a tap, not a drag or
        // a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Jobs.idle();
    }

    private static boolean logged(String line) {
        try {
            // The whole log is reread on each call, so waitFor sees lines written while it polls;
            // an unreadable file becomes an assertion failure.
            return Files.readAllLines(Paths.get("/tmp/elevator-hosts/api.log"), StandardCharsets.UTF_8).stream()
                    .anyMatch(l -> l.contains(line));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void tabs_circleFollowsTheCommunity_andEachCommunityIsCounted() {
        MainActivity main = loginToMain();
        BottomBar bar = bar(main);
        // The trailing space keeps community 10 from matching a longer id such as 100; the tab's
        // visibility is only checked after the server has answered this access.
        waitFor(() -> logged("access 13800000001 10 "));
        assertEquals(View.VISIBLE, bar.getItem(1).getVisibility());
        click(bar.getItem(1));
        assertTrue(shown(main, GroupChatFragment.class) != null);
        click(bar.getItem(2));
        assertTrue(shown(main, MyFragment.class) != null);
        click(bar.getItem(0));
        assertTrue(shown(main, CommunityFragment.class) != null);

        switchCommunity(main, "第二小区");
        // The tab is hidden only after the server answers the access for community 11, hence the
        // wait instead of a direct check.
        waitFor(() -> logged("access 13800000001 11 "));
        // The second community keeps its circle closed: the tab goes.
        waitFor(() -> bar.getItem(1).getVisibility() == View.GONE);
    }

    @Test
    public void frozenUser_isKeptOutOfCircleAndMe() {
        // Another registered user: each restricted tab shows the user_frozen toast, and the home
        // fragment stays in place.
        MainActivity main = loginToMain("13800000009", Jobs.PSW);
        click(bar(main).getItem(2));
        assertEquals(main.getString(R.string.user_frozen), ShadowToast.getTextOfLatestToast());
        assertNull(shown(main, MyFragment.class));
        click(bar(main).getItem(1));
        assertEquals(main.getString(R.string.user_frozen), ShadowToast.getTextOfLatestToast());
        assertNull(shown(main, GroupChatFragment.class));
        assertTrue(shown(main, CommunityFragment.class) != null);
    }

    @Test
    public void unreadMessages_showOnTheMeTab() {
        MainActivity main = loginToMain();
        // The badge is taken as the second child of the Me item.
        TextView badge = (TextView) bar(main).getItem(2).getChildAt(1);
        // The badge shows the count the server last answered (the user's messages of state "0").
        String unread = waitFor(() -> {
            // Waits until this test's last logged unread answer is nonzero and the badge is
            // showing; a zero answer would leave the badge hidden, so it is not waited for.
            String n = lastUnread();
            return n != null && !"0".equals(n) && badge.getVisibility() == View.VISIBLE ? n : null;
        });
        assertEquals(unread, badge.getText().toString());
        click(bar(main).getItem(2));
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** The phone has an older build installed (version 0): the server's version 1 is offered, forced. */
    @Test
    public void update_forcedDialog_downloadsTheServedApk() throws Exception {
        // With the installed version at 0, the server's version 1 is newer, so the update dialog
        // appears after login.
        olderBuildInstalled();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = loginToMain();
        // The cast of a null latest dialog stays null, so waitFor keeps polling until one exists.
        AlertDialog dialog = waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("新版本：修复问题", shadowOf(dialog).getMessage().toString());
        // A forced update hides the cancel button, and the confirm tap leaves the dialog open.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue("a forced update stays", dialog.isShowing());
        Intent start = started(main, UpdateService.class);
        // Storage is marked mounted before the service runs, since the test builds and starts it
        // by hand after the activity asked for it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
        DownloadManager dm = (DownloadManager) service.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request is queued in the shadow DownloadManager.
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The service keeps the request id in downloadId; the completion broadcast below must
        // carry that same id.
        long id = ReflectionHelpers.getField(service, "downloadId");
        String url = shadowOf(shadowOf(dm).getRequest(id)).getUri().toString();
        assertEquals(start.getStringExtra("URL"), url);
        try (InputStream in = new URL(url).openStream()) {
            // An APK is a zip archive, so the served file must begin with the zip signature bytes
            // "PK".
            assertEquals("PK", new String(in.readNBytes(2), StandardCharsets.US_ASCII));
        }
        // The APK is downloaded where the request asked; at the download's end the installer is opened on it.
        File apk = new File(shadowOf(shadowOf(dm).getRequest(id)).getDestination().getPath());
        // Robolectric downloads nothing, so the test copies the served file to the requested
        // destination itself; Files.copy fails if a file is already there.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, apk.toPath());
        }
        // The completion broadcast with the request id makes the service open the installer on the
        // file through the utilcode FileProvider authority.
        service.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Jobs.idle();
        Intent install = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.norrano.elevator.utilcode.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void update_withoutStoragePermission_saysSo() {
        olderBuildInstalled();
        // Denied storage permission makes the dialog's confirm tap request it instead of starting
        // the download.
        shadowOf(App.getInstance()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = loginToMain();
        AlertDialog dialog = waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // No system prompt appears under Robolectric, so the test delivers the denial itself,
        // using the request code the activity passed.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> main.getString(R.string.download_app_need_write_premisition).equals(ShadowToast.getTextOfLatestToast()));
        // After the denial, no UpdateService start may be among the activity's started services.
        assertNull(started(main, UpdateService.class));
    }

    /** Answers the first-open prompt of the main screen, if it asks, with "agree". */
    public static void agreeIfAsked(MainActivity main) {
        // The whole decor view is searched; the prompt is not always shown, so the tap happens
        // only when the agree text is found and visible.
        View agree = textView(main.getWindow().getDecorView(), main.getString(R.string.agree));
        if (agree != null && agree.isShown()) {
            click(agree);
        }
    }

    private static String lastUnread() {
        String n = null;
        try {
            // Lines are read in order and the last unread answer wins; a line ending in " reset"
            // (the reset Jobs.loggedOut posts) clears it, so answers from earlier tests are
            // dropped. For the lines "…info\": 3", "… reset", "…info\": 2" the result is "2"; if
            // the reset is the last of them, null.
            for (String l : Files.readAllLines(Paths.get("/tmp/elevator-hosts/api.log"), StandardCharsets.UTF_8)) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("User.GetUnreadMsgNum .*\"info\": (\\d+)").matcher(l);
                n = m.find() ? m.group(1) : l.endsWith(" reset") ? null : n; // this test's answers only
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return n;
    }

    private static long count(String line) {
        try {
            // Counts matching lines; tests take a count before an action and wait for it to grow,
            // since the log keeps lines from earlier logins.
            return Files.readAllLines(Paths.get("/tmp/elevator-hosts/api.log"), StandardCharsets.UTF_8).stream()
                    .filter(l -> l.contains(line)).count();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static UpdateCardState cardState(String cardId) {
        // A queued card state for user 1 in community 10 with device type 1 and no MAC; the
        // callers change fields to build other device kinds.
        UpdateCardState state = new UpdateCardState();
        state.setDevType(1);
        state.setUserId("1");
        state.setXqid("10");
        state.setCardid(cardId);
        state.setCardstate("1");
        state.setDtmac("");
        return state;
    }

    /** Card states a device sync left queued while offline: sent when the network is back; the refused one stays. */
    @Test
    public void offlineQueue_isUploadedWhenTheNetworkIsBack_acceptedRowsLeave() {
        MainActivity main = loginToMain();
        agreeIfAsked(main);
        // The helper opened by the test reads and writes the same database the app's queue uses.
        LiteOrmHelper db = new LiteOrmHelper(App.getInstance());
        db.saveUpdateCardState(cardState("00000001"));
        db.saveUpdateCardState(cardState("99999999"));
        // Wi-Fi off and mobile connected, broadcast to the app, counts as the network coming back.
        Jobs.network(main, false, true);
        waitFor(() -> db.getUpdateCard().size() == 1);
        // Both rows were sent (both are logged), but only the accepted card's row leaves; the
        // refused one stays queued.
        assertEquals("99999999", db.getUpdateCard().get(0).getCardid());
        assertTrue(logged("Card.EditCardState {\"userId\": \"1\", \"xqId\": \"10\", \"cardId\": \"00000001\", \"cardState\": \"1\""));
        assertTrue(logged("\"cardId\": \"99999999\""));
    }

    /** A usage log left in the cache by a failed upload (as MainPresenter.cashElevatorRecord keeps it). */
    private static CashElevatorRecord useLog(String xqId, String device) {
        CardLog log = new CardLog();
        log.setCount("0");
        log.setCardNO("1");
        log.setType("6");
        log.setCardTime("2026-12-17 09:00");
        CashElevatorRecord record = new CashElevatorRecord();
        // The record's data is the JSON of a one-element CardLog list, as Gson writes it.
        record.setData(new com.google.gson.Gson().toJson(java.util.Collections.singletonList(log)));
        record.setElevatorId(device);
        record.setDt_mac_id(device);
        record.setUserId("1");
        record.setXqId(xqId);
        record.setType(1);
        return record;
    }

    /**
     * Every other kind the app queues offline, stored where the app stores it: door and keypad states and
     * usage logs (old controller) in community 10, then usage logs and the controller sync's reports
     * (face, cards taken, room given up, card deleted) in community 11 (a new controller); each goes out
     * when the network is back and leaves its queue.
     */
    @Test
    public void offlineQueue_everyKindIsUploaded_andLeavesItsQueue() {
        MainActivity main = loginToMain();
        agreeIfAsked(main);
        LiteOrmHelper db = new LiteOrmHelper(App.getInstance());
        // Device type 2 with card id 7 is sent as the door state for dId 7.
        UpdateCardState door = cardState("7");
        door.setDevType(2);
        db.saveUpdateCardState(door);
        // Device type 4 with a key password and MAC is sent as a keypad state.
        UpdateCardState keypad = cardState("00000001");
        keypad.setDevType(4);
        keypad.setCardstate("4");
        keypad.setKeypwd("1011234");
        keypad.setDtmac("C0:00:00:00:00:03");
        db.saveUpdateCardState(keypad);
        db.saveCashElevatorRecord(useLog("10", "31"));
        FingerBean finger = new FingerBean();
        finger.setCard_id("00000001");
        finger.setXiaoqu_id("10");
        finger.setFinger_mac("C0:00:00:00:00:01");
        finger.setType(1);
        finger.setCard_state(3);
        db.saveFingerStateList(finger);
        CacheDiskUtils cache = CacheDiskUtils.getInstance();
        // The value under "veins" is the key of the pending record, and the same number is sent as
        // zw_number; the upload is done once that entry is gone.
        cache.put("veins", "3");
        cache.put("3", "10,1,0A0B0C,C0:00:00:00:00:05,1");
        Jobs.network(main, false, true);
        // All queues must be empty together before the uploads are checked one by one in the log.
        waitFor(() -> db.getUpdateCard().isEmpty() && db.getCashElevatorRecord().isEmpty()
                && db.getFingerStateList().isEmpty() && cache.getString("3") == null);
        assertTrue(logged("Card.EditDoorState {\"userId\": \"1\", \"xqId\": \"10\", \"dId\": \"7\""));
        assertTrue(logged("NewControl.EditKeypwdState {\"xqId\": \"10\", \"userId\": \"\", \"menpai\": \"\", \"cardId\": \"00000001\""));
        assertTrue(logged("Card.AddUseLog {\"userId\": \"1\", \"xqId\": \"10\", \"dtId\": \"31\""));
        assertTrue(logged("NewControl.EditFingerState {\"xqId\": \"10\", \"cardId\": \"00000001\""));
        assertTrue(logged("NewControl.UpFinger {\"xqId\": \"10\", \"user_id\": \"1\", \"zw_number\": \"3\""));

        // Switching to community 11 makes the next uploads go out under that community.
        switchCommunity(main, "第二小区");
        SpUtilsHelper prefs = new SpUtilsHelper();
        db.saveCashElevatorRecord(useLog("11", "3001"));
        prefs.setSyncFaceDtId("3003");
        prefs.setSyncFaceStateId("3003", "00000002");
        prefs.saveCardUnit("1");
        prefs.saveDownUserCardId("1", "3001", "201");
        // The first colon-separated field of each entry is sent as user_id: 17 for the room, 16
        // for the card.
        prefs.saveDelUserRoomId("17:202:2:3002");
        prefs.saveDelUserCardId("16:202:1:3001:1");
        // A second network-back broadcast sends what was queued after the first.
        Jobs.network(main, false, true);
        waitFor(() -> db.getCashElevatorRecord().isEmpty() && prefs.getSyncFaceDtId().isEmpty()
                && prefs.getCardUnitId().isEmpty() && prefs.getDelUserRoomId().isEmpty() && prefs.getDelUserCardId().isEmpty());
        assertTrue(logged("NewControl.AddUseLog {\"dt_mac_id\": \"3001\", \"xqId\": \"11\""));
        assertTrue(logged("NewControl.EditFaceState {\"xqId\": \"11\", \"cardId\": \"00000002\", \"dt_mac_id\": \"3003\", \"cardState\": \"4\""));
        assertTrue(logged("NewControl.EditCardIscheck {\"xqId\": \"11\", \"newid\": \"201\", \"dt_mac_id\": \"3001\""));
        assertTrue(logged("NewControl.DelOneRoom {\"xqId\": \"11\", \"user_id\": \"17\""));
        assertTrue(logged("NewControl.EditDelState {\"xqId\": \"11\", \"user_id\": \"16\""));
        // The concatenation equals "" only if both values were cleared.
        assertEquals("", prefs.getFaceStateId("3003") + prefs.getDownUserCardId("1"));
    }

    @Test
    public void networkBack_setsPushTagsFromTheSession_andLogsIntoTheIntercom() {
        MainActivity main = loginToMain();
        agreeIfAsked(main);
        // Push is still stopped right after login, before any network-back broadcast.
        assertTrue("push is stopped by the start", JPushInterface.isPushStopped(main));
        Jobs.network(main, false, true);
        // The tags are the user's communities, the alias the user's id.
        waitFor(() -> "1".equals(ReflectionHelpers.getStaticField(JPushInterface.class, "sAlias")));
        // Set equality ignores order: both of the user's communities must be tags, and nothing
        // else.
        assertEquals(new java.util.LinkedHashSet<>(java.util.Arrays.asList("10", "11")),
                ReflectionHelpers.getStaticField(JPushInterface.class, "sTags"));
        assertFalse(JPushInterface.isPushStopped(main));
        // The intercom: a token from Yun.GetYunToken, the connection kept by ConnectionService.
        waitFor(() -> count("Yun.GetYunToken ") > 0 && UCSManager.isConnect());
        assertTrue(started(main, ConnectionService.class) != null);
    }

    /** A logged-in user starts the app again from the launcher: when the network is back, the session is checked. */
    @Test
    public void restart_networkBack_checksTheSessionWithTheServer() {
        loginToMain();
        Intent launch = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        // The first login left a session, so the splash started from the launcher intent goes on
        // without the login screen, and its next intent is built as MainActivity.
        android.app.Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        agreeIfAsked(main);
        long checks = count("User.GetBaseInfo ");
        Jobs.network(main, false, true);
        waitFor(() -> count("User.GetBaseInfo ") > checks);
    }

    /** A door unit, another client of the intercom platform, calls the user: the call screen opens as an incoming call. */
    @Test
    public void incomingCall_opensTheCallScreen_answeredThere() throws Exception {
        MainActivity main = loginToMain();
        agreeIfAsked(main);
        // The incoming call is handled by the connection service, so it is built from the intent
        // the activity asked for.
        Intent start = started(main, ConnectionService.class);
        ConnectionService service = Robolectric.buildService(ConnectionService.class, start).create().startCommand(0, 1).get();
        LiteOrmHelper db = new LiteOrmHelper(App.getInstance());
        Jobs.network(main, false, true);
        // The intercom account is the login token stored once Yun.GetYunToken answers; it names
        // the user's relay topic.
        String account = waitFor(() -> db.getYzxTokenEntity().isEmpty() ? null : db.getYzxTokenEntity().get(0).getInfo().getLoginToken());
        // Subscribes as caller 9001 before any call, so the open-door message cannot arrive
        // unseen.
        BlockingQueue<JSONObject> door = Jobs.relayed("ucs/9001");
        // a video call (3), then a voice call (1)
        for (int type : new int[]{3, 1}) {
            // The call is published on the user's topic as another relay client would; callType 3
            // is video and 1 is voice.
            Jobs.relay("ucs/" + account, "{\"callId\":\"c" + type + "\",\"callType\":" + type + ",\"caller\":\"9001\",\"nickName\":\"小区大门\"}");
            // The service, not the main activity, starts the call screen, flagged inCall.
            Intent call = waitFor(() -> shadowOf(service).getNextStartedActivity());
            assertTrue(call.getBooleanExtra("inCall", false));
            YzxActivity screen = Robolectric.buildActivity(YzxActivity.class, call).setup().get();
            waitFor(() -> type == 3 ? shown(screen, VideoFragment.class) : shown(screen, AudioFragment.class));
            if (type == 3) {
                assertEquals(main.getString(R.string.video_call_from),
                        ((TextView) screen.findViewById(R.id.converse_information)).getText().toString());
            }
            click(screen.findViewById(R.id.tv_accpet));
            waitFor(() -> screen.findViewById(R.id.tv_open_door).isShown());
            assertFalse(screen.findViewById(R.id.tv_accpet).isShown());
            // opening the door from the answered call sends the open-door JSON to the caller
            ShadowToast.reset();
            click(screen.findViewById(R.id.tv_open_door));
            // poll returns null until the message arrives, so waitFor retries; data holds a JSON
            // string whose userId must be the user's.
            assertEquals("1", new JSONObject(waitFor(door::poll).getString("data")).getString("userId"));
            Jobs.toast(main.getString(R.string.send_open_door_succ));
            // The screen is finished before the next call starts a new one.
            screen.finish();
        }
    }

    @Test
    public void networkDown_sendsNothing() {
        MainActivity main = loginToMain();
        agreeIfAsked(main);
        long checks = count("Yun.GetYunToken ");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network and no networks at all, then the connectivity broadcast, is the
        // network going down.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Jobs.idle();
        // The check runs right after one idle of the main looper: no token request and push still
        // stopped.
        assertEquals(checks, count("Yun.GetYunToken "));
        assertTrue("push stays stopped", JPushInterface.isPushStopped(main));
    }

    @Test
    public void logout_fromMyInformation_backToLogin() {
        MainActivity main = loginToMain();
        agreeIfAsked(main);
        click(bar(main).getItem(2));
        click(shown(main, MyFragment.class).getView().findViewById(R.id.rl_my_info));
        MyInformationFragment info = waitFor(() -> Jobs.top(main, MyInformationFragment.class));
        click(info.getView().findViewById(R.id.tv_exit));
        // Logout starts AuthActivity, finishes the main screen, clears the access token and stops
        // push.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", new SpUtilsHelper().getUserAccessToken());
        assertTrue(JPushInterface.isPushStopped(main));
    }

    @Test
    public void ringerMode_setsThePushNotificationStyle() {
        MainActivity main = loginToMain();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        main.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        Jobs.idle();
        // The builders are the static map JPushInterface keeps, keyed by builder id; id 1 is the
        // one the ringer mode rewrites.
        java.util.Map<Integer, BasicPushNotificationBuilder> builders =
                ReflectionHelpers.getStaticField(JPushInterface.class, "sBuilders");
        // Vibrate mode sets the builder's defaults to vibration; normal mode sets them to sound.
        assertEquals(Notification.DEFAULT_VIBRATE, builders.get(1).notificationDefaults);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        main.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        Jobs.idle();
        assertEquals(Notification.DEFAULT_SOUND, builders.get(1).notificationDefaults);
    }

    @Test
    public void startUp_appAndMainScreenSetUpTheirParts() {
        // The crash handler is installed by the app's start, before any login in this test.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof SilentCrashHandler);
        // With the notify switch at "0" and push resumed beforehand, the login must leave push
        // running.
        new SpUtilsHelper().setSwitchNotifyManager("0");
        JPushInterface.resumePush(App.getInstance());
        MainActivity main = loginToMain();
        // The notify switch is off: push is left as it was.
        assertFalse(JPushInterface.isPushStopped(main));
        // The app's start broadcasts the inited action, binds at least one service and initialises
        // AdManager.
        assertTrue(shadowOf(App.getInstance()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.yuntongxun.ecdemo.inited".equals(i.getAction())));
        assertFalse(shadowOf(App.getInstance()).getBoundServiceConnections().isEmpty());
        assertTrue(AdManager.getInstance().isInit());
    }

    private static Intent push(String action, String type) {
        // Builds a push broadcast for the app's package with the JSON extra its receiver reads;
        // the type value picks how it is handled.
        return new Intent(action).setPackage(App.getInstance().getPackageName()).putExtra("cn.jpush.android.EXTRA",
                "{\"type\":\"" + type + "\",\"DID\":\"31\",\"Title\":\"电梯停运\",\"Time\":\"2026-12-17 10:00\",\"Note\":\"1号梯检修\"}");
    }

    @Test
    public void push_storesTheNotice_showsMessages_andOpensTheirScreens() {
        MainActivity main = loginToMain();
        agreeIfAsked(main);
        CommunityFragment home = shown(main, CommunityFragment.class);
        // A notice push: the home screen fetches the community's notices again and shows the newest.
        long fetched = count("User.GetBaseInfo ");
        main.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "n"));
        // A notice push makes the home screen fetch the community's notices again, and its text
        // then shows the newest one.
        waitFor(() -> count("User.GetBaseInfo ") > fetched);
        waitFor(() -> ((TextView) home.getView().findViewById(R.id.tv_content)).getText().toString().startsWith("停水通知"));
        // A custom message reaches the main screen, which shows it.
        main.sendBroadcast(push("cn.jpush.android.intent.MESSAGE_RECEIVED", "m").putExtra("cn.jpush.android.MESSAGE", "hello"));
        // String.valueOf turns a missing toast into "null", so the prefix check fails until the
        // toast appears instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("message : hello"));
        // Tapping a notice opens its page; tapping another push opens the message list.
        main.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "n").putExtra("type", "n"));
        // Opening a notice push starts TestActivity from the application; opening any other type
        // puts MyMessageFragment on top.
        Intent page = waitFor(() -> shadowOf(App.getInstance()).getNextStartedActivity());
        assertEquals(TestActivity.class.getName(), page.getComponent().getClassName());
        main.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "p").putExtra("type", "p"));
        waitFor(() -> Jobs.top(main, MyMessageFragment.class));
    }

    @Test
    public void push_withNotificationsSwitchedOff_changesNothing() {
        MainActivity main = loginToMain();
        // The switch is turned off after login, so only the opened push is affected: no fragment
        // and no activity may follow.
        new SpUtilsHelper().setSwitchNotifyManager("0");
        main.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "p").putExtra("type", "p"));
        Jobs.idle();
        assertNull(Jobs.top(main, MyMessageFragment.class));
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }

    /** The auto-open switch of the settings starts the keep-alive service: it scans, up to the refused licence. */
    @Test
    public void autoOpen_fromSettings_startsTheTraceService_scansUpToTheRefusedLicence() {
        MainActivity main = loginToMain();
        agreeIfAsked(main);
        click(bar(main).getItem(2));
        click(shown(main, MyFragment.class).getView().findViewById(R.id.rl_setting));
        SettingFragment settings = waitFor(() -> Jobs.top(main, SettingFragment.class));
        click(settings.getView().findViewById(R.id.tv_open_elevator_setting));
        SetOpenDoorFragment open = waitFor(() -> Jobs.top(main, SetOpenDoorFragment.class));
        click(open.getView().findViewById(R.id.open_door_blue_auto));
        assertTrue(new SpUtilsHelper().isAutoOpenDoor());
        // The auto-open switch asks for the trace service; the test builds it, and the finally
        // block stops it so scanning does not carry into the next test.
        Intent start = started(main, TraceServiceImpl.class);
        TraceServiceImpl service = Robolectric.buildService(TraceServiceImpl.class, start).create().startCommand(0, 1).get();
        try {
            assertTrue(service.isWorkRunning(start, 0, 1));
            // Every 2 s it looks for the community's devices: the phone's LE scan starts.
            BluetoothAdapter adapter = ((BluetoothManager) main.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            // The service looks for devices on a 2 s cycle, so the wait covers at least one cycle
            // before its LE scan callback is registered.
            waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
            // The vendor library refused the app key at start: a found device cannot be connected.
            assertFalse(LeProxy.getInstance().getAppKey());
            // The phone finds the community's elevator 1 near by: the service picks it and connects, which
            // the refused licence stops, so no opening and no usage log (MainEvent "openVibrator") follow.
            long logs = count("AddUseLog ");
            android.bluetooth.BluetoothDevice lift = adapter.getRemoteDevice("C8:FD:19:00:01:01");
            shadowOf(lift).setName("IDC8FD19000101");
            // Each registered scan callback is handed the device at -60 dBm with an empty scan
            // record.
            for (BluetoothAdapter.LeScanCallback found : shadowOf(adapter).getLeScanCallbacks()) {
                found.onLeScan(lift, -60, new byte[0]);
            }
            // The service picks the device and records its MAC and elevator id 101, but no GATT
            // connection opens and no usage log is sent.
            waitFor(() -> "C8:FD:19:00:01:01".equals(ReflectionHelpers.getField(service, "lastConnMac")));
            assertEquals("101", ReflectionHelpers.getField(service, "mCurrentDtId"));
            assertTrue(shadowOf(lift).getBluetoothGatts().isEmpty());
            assertEquals(logs, count("AddUseLog "));
            // Tapping the switch again stops the service's work.
            click(open.getView().findViewById(R.id.open_door_blue_auto));
            assertFalse(service.isWorkRunning(start, 0, 1));
        } finally {
            TraceServiceImpl.stopService();
        }
    }

    /** The last start of the service the activity asked for, else null. */
    static Intent started(android.app.Activity activity, Class<?> service) {
        Intent found = null;
        // getNextStartedService removes each start it returns, so this drains the queue and keeps
        // the last match; a later call sees only starts made after this one, and none gives null.
        for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null; ) {
            if (service.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    private static void olderBuildInstalled() {
        PackageInfo info = shadowOf(App.getInstance().getPackageManager())
                .getInternalMutablePackageInfo(App.getInstance().getPackageName());
        // Both the int and the long version code are set to 0, so either getter reads the older
        // build.
        info.versionCode = 0;
        info.setLongVersionCode(0);
    }
}
