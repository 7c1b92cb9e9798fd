package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.tapRow;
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
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.ShellJobsTest;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.main.BluetoothSltEntity;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.my.fragment.BluetoothElevetorFrament;
import com.norrano.elevator.ui.my.fragment.FaceDevListFragment;
import com.norrano.elevator.ui.my.fragment.FingerDevListFragment;
import com.norrano.elevator.ui.my.fragment.MCloudySpeakFrament;
import com.norrano.elevator.ui.my.fragment.MemeberMangerFragment;
import com.norrano.elevator.ui.my.fragment.VeinDevListFragment;
import com.norrano.elevator.ui.my.fragment.KeypwdListFragment;
import com.norrano.elevator.ui.my.fragment.MyElevatorFragment;
import com.norrano.elevator.ui.my.fragment.UFaceDevListFragment;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.view.BottomBar;
import com.norrano.elevator.yzx.im_demo.IMChatActivity;
import com.norrano.elevator.yzx.im_demo.IMDemoActivity;
import com.norrano.elevator.yzx.im_demo.IMLoginV2Activity;
import com.alroza.blue.newblueapi.LeProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;

/**
 * Me -> my devices: the device pages of the community in stubs/server/data.json, and reading a
 * Bluetooth elevator's records up to the vendor's licence check, which refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

    static final String[] BLE_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};

    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /** Logs in, opens the Me tab and its "my devices" item. */
    static MyElevatorFragment openMyDevices(MainActivity main) {
        click(((BottomBar) main.findViewById(R.id.bottomBar)).getItem(2));
        MyFragment me = waitFor(() -> Jobs.shown(main, MyFragment.class));
        click(Jobs.view(me, R.id.rl_my_elevator));
        return waitFor(() -> Jobs.top(main, MyElevatorFragment.class));
    }

    /**
     * Opens Me's member list first, which fetches and keeps the room's members with their devices
     * (User.GetMembers), then my devices.
     */
    static MyElevatorFragment openMyDevicesAfterMembers(MainActivity main) {
        click(((BottomBar) main.findViewById(R.id.bottomBar)).getItem(2));
        MyFragment me = waitFor(() -> Jobs.shown(main, MyFragment.class));
        click(Jobs.view(me, R.id.rl_member_manager));
        waitFor(() -> Jobs.top(main, MemeberMangerFragment.class));
        waitFor(() -> !new LiteOrmHelper(App.getInstance()).getElevatorInfo().isEmpty());
        main.onBackPressed();
        Jobs.idle();
        click(Jobs.view(waitFor(() -> Jobs.shown(main, MyFragment.class)), R.id.rl_my_elevator));
        return waitFor(() -> Jobs.top(main, MyElevatorFragment.class));
    }

    static View shownText(Activity activity, String text) {
        View v = textView(activity.getWindow().getDecorView(), text);
        return v != null && v.isShown() ? v : null;
    }

    @Test
    public void myDevices_showEachSupportedTypeWithTheCommunitysDevices() {
        MainActivity main = Jobs.loginToMain();
        MyElevatorFragment devices = openMyDevices(main);
        // The title bar's records action reads in the app's language (English here).
        assertNotNull(Jobs.textView(Jobs.view(devices, R.id.rl_titlebar), "Records"));
        // data.json's community supports every type: all seven tabs are shown.
        for (int id : new int[]{R.id.rb_blue, R.id.rb_vein, R.id.rb_cloudy, R.id.rb_face, R.id.rb_kpwd, R.id.rb_finger, R.id.rb_uface}) {
            assertEquals(View.VISIBLE, Jobs.view(devices, id).getVisibility());
        }
        // Bluetooth: the elevators of dt_list and the door of door_list.
        BluetoothElevetorFrament blue = waitFor(() -> Jobs.shown(main, BluetoothElevetorFrament.class));
        assertEquals("[1号电梯, 2号电梯, 1单元门]", waitFor(() -> rows(blue)));
        // Keypad: both keypad addresses of the elevator's device, as "-1" and "-2".
        click(Jobs.view(devices, R.id.rb_kpwd));
        KeypwdListFragment keypad = waitFor(() -> Jobs.shown(main, KeypwdListFragment.class));
        assertEquals("[1号电梯-1, 1号电梯-2]", waitFor(() -> rows(keypad)));
    }

    @Test
    public void faceAndUFaceDevices_ofTheCommunity_haveNoRecordsToRead() {
        MainActivity main = Jobs.loginToMain();
        MyElevatorFragment devices = openMyDevicesAfterMembers(main);
        // Face: the controllers that the member's faces are registered on (User.GetMembers).
        click(Jobs.view(devices, R.id.rb_face));
        FaceDevListFragment face = waitFor(() -> Jobs.shown(main, FaceDevListFragment.class));
        assertEquals("[1号电梯控制器]", waitFor(() -> rows(face)));
        // UFace: the elevator's face unit and the door's (user info).
        click(Jobs.view(devices, R.id.rb_uface));
        UFaceDevListFragment uface = waitFor(() -> Jobs.shown(main, UFaceDevListFragment.class));
        assertEquals("[1号电梯, 1单元门]", waitFor(() -> rows(uface)));
        tapRow((RecyclerView) Jobs.view(uface, R.id.rv_list), 0, R.id.cv_click);
        assertEquals(main.getString(R.string.not_supprt_read_record), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keypadFingerAndVeinDevices_listed_andAKeypadReadStopsAtTheLicenceRefusal() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(App.getInstance()).grantPermissions(BLE_PERMISSIONS);
        MainActivity main = Jobs.loginToMain();
        MyElevatorFragment devices = openMyDevicesAfterMembers(main);
        // Vein and F1 fingerprint devices of the community, and the controller's own (User.GetMembers).
        // Vein and F1 fingerprint devices of the community, the room's own and the controller's (User.GetMembers).
        assertEquals("[1单元静脉, 1栋指静脉, 1号电梯控制器]", waitFor(() -> rows(Jobs.shown(main, VeinDevListFragment.class))));
        click(Jobs.view(devices, R.id.rb_finger));
        assertEquals("[1单元指纹, 1栋指纹, 1号电梯控制器]", waitFor(() -> rows(Jobs.shown(main, FingerDevListFragment.class))));
        click(Jobs.view(devices, R.id.rb_kpwd));
        KeypwdListFragment keypad = waitFor(() -> Jobs.shown(main, KeypwdListFragment.class));
        waitFor(() -> rows(keypad));
        tapRow((RecyclerView) Jobs.view(keypad, R.id.rv_list), 0, R.id.cv_click);
        assertNotNull(shownText(main, main.getString(R.string.record_read_tips, "1号电梯-1")));
        click(shownText(main, main.getString(R.string.vein_record)));
        // The scan starts a second later.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ShadowBluetoothAdapterScan scan = new ShadowBluetoothAdapterScan();
        assertEquals(main.getString(R.string.search_ing), progressMessage());
        scan.advertise("C8:FD:19:00:03:01", "XMT_L2_C8FD19000301");
        assertTrue(scan.callbacks().isEmpty());
        assertEquals("JT", LeProxy.getInstance().getCurrentType());
        // Refused by the licence check: no connection, the app stays at "connecting".
        assertEquals(main.getString(R.string.start_connect), progressMessage());
        assertNull(shownText(main, main.getString(R.string.read_ing_elevator_record)));
    }

    @Test
    public void veinRead_whenNoDeviceAnswers_saysNoneWasFound() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(App.getInstance()).grantPermissions(BLE_PERMISSIONS);
        MainActivity main = Jobs.loginToMain();
        click(Jobs.view(openMyDevicesAfterMembers(main), R.id.rb_vein));
        VeinDevListFragment vein = waitFor(() -> Jobs.shown(main, VeinDevListFragment.class));
        waitFor(() -> rows(vein));
        tapRow((RecyclerView) Jobs.view(vein, R.id.rv_list), 0, R.id.cv_click);
        click(shownText(main, main.getString(R.string.vein_record)));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, new ShadowBluetoothAdapterScan().callbacks().size());
        waitFor(() -> main.getString(R.string.no_scan_device).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new ShadowBluetoothAdapterScan().callbacks().isEmpty());
        assertNull(progressMessage());
    }

    @Test
    public void cloudIntercomDevices_ofTheUsersUnit() {
        MainActivity main = Jobs.loginToMain("13800000005", Jobs.PSW);
        MyElevatorFragment devices = openMyDevices(main);
        // Only cloud intercom is supported in this user's community record: its tab alone is shown.
        assertEquals(View.GONE, Jobs.view(devices, R.id.rb_blue).getVisibility());
        assertEquals(View.VISIBLE, Jobs.view(devices, R.id.rb_cloudy).getVisibility());
        // Yun.GetShebeiList: the devices of the community's unit 1-1 (room 1-1-105).
        assertEquals("[1栋1单元门口机]", waitFor(() -> rows(Jobs.shown(main, MCloudySpeakFrament.class))));
    }

    @Test
    public void bluetoothElevator_readScansFindsTheDevice_thenTheLicenceCheckRefusesTheConnection() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(App.getInstance()).grantPermissions(BLE_PERMISSIONS);
        MainActivity main = Jobs.loginToMain();
        openMyDevices(main);
        BluetoothElevetorFrament blue = waitFor(() -> Jobs.shown(main, BluetoothElevetorFrament.class));
        RecyclerView list = (RecyclerView) Jobs.view(blue, R.id.rv_list);
        waitFor(() -> textView(list, "1号电梯"));
        tapRow(list, 0, R.id.cv_click);
        // The read asks how to read "1号电梯", then scans for it.
        assertNotNull(shownText(main, main.getString(R.string.record_read_tips, "1号电梯")));
        click(shownText(main, main.getString(R.string.blue_record)));
        ShadowBluetoothAdapterScan scan = new ShadowBluetoothAdapterScan();
        assertEquals(1, scan.callbacks().size());
        assertEquals(main.getString(R.string.search_ing), progressMessage());
        // Another device advertises first and is passed over; then the elevator answers.
        scan.advertise("C8:FD:19:00:01:02", "XMT_L1_C8FD19000102");
        assertEquals(1, scan.callbacks().size());
        scan.advertise("C8:FD:19:00:01:01", "XMT_L1_C8FD19000101");
        assertTrue("the scan stops once the elevator is found", scan.callbacks().isEmpty());
        assertEquals("XMT", LeProxy.getInstance().getCurrentType());
        // The vendor's licence check refused the key at start: the connection is not made, the app
        // stays at "connecting" and never opens the record reading alert.
        assertFalse(LeProxy.getInstance().getAppKey());
        assertEquals(main.getString(R.string.start_connect), progressMessage());
        assertFalse(LeProxy.getInstance().isConnected("C8:FD:19:00:01:01"));
        assertNull(shownText(main, main.getString(R.string.read_ing_elevator_record)));
    }

    @Test
    public void bluetoothElevator_readWithBluetoothOff_asksToTurnItOn_andARefusalIsShown() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = Jobs.loginToMain();
        openMyDevices(main);
        BluetoothElevetorFrament blue = waitFor(() -> Jobs.shown(main, BluetoothElevetorFrament.class));
        RecyclerView list = (RecyclerView) Jobs.view(blue, R.id.rv_list);
        waitFor(() -> textView(list, "2号电梯"));
        tapRow(list, 1, R.id.cv_click);
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, asked.getAction());
        shadowOf(main).receiveResult(asked, Activity.RESULT_CANCELED, null);
        Jobs.idle();
        assertEquals(main.getString(R.string.need_location_premission), ShadowToast.getTextOfLatestToast());
        assertTrue(new ShadowBluetoothAdapterScan().callbacks().isEmpty());
    }

    @Test
    public void cloudIntercomDevice_opensTheIntercomIm_welcomeLoginChat_thenTheStoredUsersChat() throws Exception {
        MainActivity main = Jobs.loginToMain("13800000005", Jobs.PSW);
        // the network is up: the app keeps its intercom token (Yun.GetYunToken)
        ShellJobsTest.agreeIfAsked(main);
        Jobs.network(main, false, true);
        LiteOrmHelper orm = new LiteOrmHelper(App.getInstance());
        String account = waitFor(() -> orm.getYzxTokenEntity().isEmpty() ? null : orm.getYzxTokenEntity().get(0).getInfo().getLoginToken());
        openMyDevices(main);
        MCloudySpeakFrament cloud = waitFor(() -> Jobs.shown(main, MCloudySpeakFrament.class));
        waitFor(() -> rows(cloud));
        tapRow(list(cloud.getView()), 0, R.id.cv_click);
        Intent im = shadowOf(main).getNextStartedActivity();
        assertEquals(IMDemoActivity.class.getName(), im.getComponent().getClassName());
        // No intercom user is stored: the welcome page, then the IM login a second later.
        org.robolectric.android.controller.ActivityController<IMDemoActivity> demo = Robolectric.buildActivity(IMDemoActivity.class, im).setup();
        assertNotNull(shownText(demo.get(), demo.get().getString(R.string.label_im_demo)));
        assertFalse(demo.get().isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(demo.get().isFinishing());
        IMLoginV2Activity login = Robolectric.buildActivity(IMLoginV2Activity.class, shadowOf(demo.get()).getNextStartedActivity()).setup().get();
        // the token is the one the app keeps; an empty one is refused with the platform's reason
        EditText token = login.findViewById(R.id.et_im_token);
        assertEquals(account, token.getText().toString());
        token.setText("");
        click(login.findViewById(R.id.btn_im_login));
        waitFor(() -> "token is empty".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        token.setText(account);
        click(login.findViewById(R.id.btn_im_login));
        IMChatActivity chat = Robolectric.buildActivity(IMChatActivity.class, waitFor(() -> shadowOf(login).getNextStartedActivity())).setup().get();
        assertTrue(login.isFinishing());
        // a text to the door unit arrives on its topic (the empty one before it isn't sent); one to this user is listed
        BlockingQueue<JSONObject> door = Jobs.relayed("ucs/yzx1001");
        ((EditText) chat.findViewById(R.id.et_im_target)).setText("yzx1001");
        click(chat.findViewById(R.id.btn_im_send));
        ((EditText) chat.findViewById(R.id.et_im_text)).setText("你好");
        click(chat.findViewById(R.id.btn_im_send));
        assertEquals("你好", waitFor(door::poll).getString("data"));
        Jobs.relay("ucs/" + account, "{\"from\":\"yzx1001\",\"data\":\"门已开\"}");
        ListView messages = chat.findViewById(R.id.lv_im_messages);
        waitFor(() -> messages.getCount() == 2);
        assertEquals(chat.getString(R.string.im_sent, "yzx1001", "你好"), messages.getItemAtPosition(0));
        assertEquals(chat.getString(R.string.im_received, "yzx1001", "门已开"), messages.getItemAtPosition(1));
        // The user that login stored goes straight to the chat.
        IMDemoActivity again = Robolectric.buildActivity(IMDemoActivity.class, im).setup().get();
        assertEquals(IMChatActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** The names of a device page's rows, or null while it has none. */
    static String rows(Fragment page) {
        java.util.List<String> names = new java.util.ArrayList<>();
        RecyclerView list = page == null ? null : list(page.getView());
        for (Object row : list == null ? java.util.Collections.emptyList() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((BluetoothSltEntity) row).getCellName());
        }
        return names.isEmpty() ? null : names.toString();
    }

    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String progressMessage() {
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    /** The phone's side of an LE scan: the callbacks the app registered, and devices that advertise. */
    static class ShadowBluetoothAdapterScan {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        java.util.Set<BluetoothAdapter.LeScanCallback> callbacks() {
            return shadowOf(adapter).getLeScanCallbacks();
        }

        void advertise(String mac, String name) {
            BluetoothDevice device = adapter.getRemoteDevice(mac);
            shadowOf(device).setName(name);
            for (BluetoothAdapter.LeScanCallback cb : new java.util.ArrayList<>(callbacks())) {
                cb.onLeScan(device, -50, new byte[0]);
            }
            Jobs.idle();
        }
    }
}
