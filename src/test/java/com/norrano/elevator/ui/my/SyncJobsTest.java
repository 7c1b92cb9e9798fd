package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.my.MyElevatorBean;
import com.norrano.elevator.ui.main.fragment.MyFragment;
import com.norrano.elevator.ui.my.fragment.NewKeypwdSyncFragment;
import com.norrano.elevator.ui.my.fragment.TongBuElevatorFragment;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.view.BottomBar;
import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.entity.Register;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Me -> sync: the elevators near the phone that hold members' pending changes, synced over
 * Bluetooth up to the vendor's licence check, which refuses the connection.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    static String names(TongBuElevatorFragment sync) {
        RecyclerView list = DeviceJobsTest.list(sync.getView());
        StringBuilder out = new StringBuilder();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            out.append(((MyElevatorBean) row).getDt_name()).append(';');
        }
        return out.toString();
    }

    /** Me -> sync: advertises the device until the screen lists `listed`, then waits for the scan's end. */
    static TongBuElevatorFragment listedForSync(MainActivity main, String mac, String name, String listed) throws Exception {
        click(((BottomBar) main.findViewById(R.id.bottomBar)).getItem(2));
        click(Jobs.view(waitFor(() -> Jobs.shown(main, MyFragment.class)), R.id.rl_sync));
        TongBuElevatorFragment sync = waitFor(() -> Jobs.top(main, TongBuElevatorFragment.class));
        // After a second the screen checks the Bluetooth permissions and scans for the devices that
        // the members' records name (User.GetBaseInfo, User.GetMembers).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        DeviceJobsTest.ShadowBluetoothAdapterScan scan = new DeviceJobsTest.ShadowBluetoothAdapterScan();
        for (int tries = 0; !names(sync).contains(listed); tries++) {
            // A scan lasts 2 s and the list shows 0.5 s after it: a slow machine may need a few.
            assertTrue(listed + " not listed", tries < 40);
            scan.advertise(mac, name);
            Thread.sleep(500);
            Jobs.idle();
        }
        // The scan ends after its time; then the user taps the device.
        waitFor(() -> scan.callbacks().isEmpty() && DeviceJobsTest.progressMessage() == null);
        return sync;
    }

    @Test
    public void syncElevator_listsTheNearbyElevatorWithAPendingCard_thenTheLicenceRefusalFailsTheSync() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(App.getInstance()).grantPermissions(DeviceJobsTest.BLE_PERMISSIONS);
        MainActivity main = Jobs.loginToMain();
        // 1号电梯 advertises; the tenant's card is still to be registered on it.
        TongBuElevatorFragment sync = listedForSync(main, "C8:FD:19:00:01:01", "XMT_L2_C8FD19000101", "1号电梯;");
        Jobs.tapRow(DeviceJobsTest.list(sync.getView()), 0, R.id.rl_bg);
        // The confirmation gives the card's validity and floors on two lines.
        MyElevatorBean elevator = (MyElevatorBean) ((BaseQuickAdapter<?, ?>) DeviceJobsTest.list(sync.getView()).getAdapter()).getData().get(0);
        assertNotNull(DeviceJobsTest.shownText(main, main.getString(R.string.validity_time, elevator.getYxq_end())
                + "\n" + main.getString(R.string.lc_validity, elevator.getRlcqx())));
        click(DeviceJobsTest.shownText(main, main.getString(R.string.immediately_sync)));
        // The commands are built and the connection asked for: the licence check refuses it.
        assertEquals(ShadowToast.getTextOfLatestToast(), main.getString(R.string.connecting), DeviceJobsTest.progressMessage());
        // The elevator's clock is set with the weekday of the date sent (Monday "01" to Sunday "07").
        List<Register> commands = ReflectionHelpers.getField(ReflectionHelpers.getField(sync, "mPresenter"), "arry");
        String time = commands.get(0).UTCTime;
        assertEquals(String.format("%02d", LocalDate.parse(time.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE)
                .getDayOfWeek().getValue()), time.substring(14));
        assertEquals("JT", LeProxy.getInstance().getCurrentType());
        assertFalse(LeProxy.getInstance().getAppKey());
        waitFor(() -> main.getString(R.string.sync_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void syncVein_listsTheVeinDeviceHoldingADeletedVein_thenTheLicenceRefusalFailsTheSync() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(App.getInstance()).grantPermissions(DeviceJobsTest.BLE_PERMISSIONS);
        MainActivity main = Jobs.loginToMain();
        // 张三's vein, deleted, is still to be removed from 2号静脉.
        TongBuElevatorFragment sync = listedForSync(main, "C0:00:00:00:00:05", "XMT_M1_C00000000005", "2号静脉;");
        Jobs.tapRow(DeviceJobsTest.list(sync.getView()), 0, R.id.rl_bg);
        assertNotNull(DeviceJobsTest.shownText(main, main.getString(R.string.need_sync_ensure_sync, "2号静脉")));
        click(DeviceJobsTest.shownText(main, main.getString(R.string.immediately_sync)));
        // The vein removal is queued and the connection asked for: the licence check refuses it.
        assertEquals(ShadowToast.getTextOfLatestToast(), main.getString(R.string.connecting), DeviceJobsTest.progressMessage());
        assertEquals("ID", LeProxy.getInstance().getCurrentType());
        assertFalse(LeProxy.getInstance().getAppKey());
        waitFor(() -> main.getString(R.string.sync_fail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void syncKeypadPasswords_listsTheKeypadHoldingAMembersNewPassword_thenTheLicenceRefusalEndsTheSync() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = ControllerSyncJobsTest.inSecondCommunity();
        // Settings -> sync passwords (new controllers with keypads).
        click(Jobs.view(SettingsJobsTest.settings(main), R.id.tv_set_q2_pwd));
        NewKeypwdSyncFragment sync = waitFor(() -> Jobs.top(main, NewKeypwdSyncFragment.class));
        RecyclerView list = DeviceJobsTest.list(sync.getView());
        DeviceJobsTest.ShadowBluetoothAdapterScan scan = new DeviceJobsTest.ShadowBluetoothAdapterScan();
        waitFor(() -> scan.callbacks().isEmpty() ? null : true);
        // 赵六's password is still to be registered on 2栋键盘; a device that is no keypad is not listed.
        scan.advertise("C8:FD:19:00:01:01", "XMT_L2_C8FD19000101");
        scan.advertise("C0:00:00:00:00:04", "ID_C00000000004");
        assertEquals(1, list.getAdapter().getItemCount());
        waitFor(() -> scan.callbacks().isEmpty() && DeviceJobsTest.progressMessage() == null);
        Jobs.tapRow(list, 0, R.id.rl_bg);
        click(DeviceJobsTest.shownText(main, main.getString(R.string.immediately_sync)));
        // The registration is built and the connection asked for: the licence check refuses it,
        // and the wait for the keypad ends after its 10 s.
        assertEquals(main.getString(R.string.connecting), DeviceJobsTest.progressMessage());
        assertFalse(LeProxy.getInstance().getAppKey());
        waitFor(() -> DeviceJobsTest.progressMessage() == null);
    }

    @Test
    public void syncKeypadPasswords_aCellWithNoDevice_refreshSaysSoAndClosesItsDialog() {
        MainActivity main = Jobs.loginToMain("13800000025", "123456");
        click(Jobs.view(SettingsJobsTest.settings(main), R.id.tv_set_q2_pwd));
        NewKeypwdSyncFragment sync = waitFor(() -> Jobs.top(main, NewKeypwdSyncFragment.class));
        ShadowToast.reset();
        click(Jobs.textView(Jobs.view(sync, R.id.rl_titlebar), main.getString(R.string.refresh)));
        assertEquals(main.getString(R.string.refresh_ing), DeviceJobsTest.progressMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(main.getString(R.string.no_device_), ShadowToast.getTextOfLatestToast());
        assertNull(DeviceJobsTest.progressMessage());
    }
}
