/*
 * UI tests for the device record screens: each test logs in, opens my devices, picks a device tab
 * and the title bar's record action, then checks the rows against known data. uploadCachedRead
 * puts offline records into the LiteOrm cache and sends a connectivity broadcast, then waits until
 * the cache for that elevator is empty, so the records exist before a screen reads them. pull
 * builds a finger drag out of MotionEvents on the SwipyRefreshLayout, and allPages repeats
 * end-of-list pulls until the row count stops growing. The helpers are static and package-visible,
 * and take the screen or activity as arguments.
 */
package com.norrano.elevator.ui.my;

import static com.norrano.elevator.Jobs.click;
import static com.norrano.elevator.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrano.elevator.Jobs;
import com.norrano.elevator.MainActivity;
import com.norrano.elevator.R;
import com.norrano.elevator.app.App;
import com.norrano.elevator.model.bean.my.CashElevatorRecord;
import com.norrano.elevator.model.bean.my.MyElevatorRecord;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.bean.my.CloudyOpneRecordEntity;
import com.norrano.elevator.ui.my.adapter.CloudySpeakRecordAdapter;
import com.norrano.elevator.ui.my.fragment.BluetoothElevatorRecordFragment;
import com.norrano.elevator.ui.my.fragment.CloudySpeakRecordFragment;
import com.norrano.elevator.ui.my.fragment.FaceDevRecordFragment;
import com.norrano.elevator.ui.my.fragment.FingerDevRecordFragment;
import com.norrano.elevator.ui.my.fragment.KeypwdRecordFragment;
import com.norrano.elevator.ui.my.fragment.VeinDevRecordFragment;
import com.norrano.elevator.widget.RecordDetailDialog;
import com.norrano.elevator.ui.my.fragment.MyElevatorFragment;
import com.norrano.elevator.widget.recyclerview.BaseQuickAdapter;
import com.norrano.elevator.widget.swipyrefreshlayout.SwipyRefreshLayout;
import com.alroza.blue.newblueapi.entity.CardLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import cn.qqtheme.framework.picker.DatePicker;

/**
 * The record screens opened from my devices' title bar, showing the records the API
 * stand-in stored from the app's uploads (Card.AddUseLog).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    /**
     * Runs before and after each test, so each one starts logged out.
     */
    @Before
    @After
    public void loggedOut() {
        Jobs.loggedOut();
    }

    /**
     * Records that a Bluetooth read left in the cache while offline (as BluetoothElevetorPresenter
     * caches them); the network comes back and the main screen uploads them. Returns their times.
     */
    static List<String> uploadCachedRead(MainActivity main, String elevatorId, int count) {
        List<CardLog> logs = new ArrayList<>();
        List<String> times = new ArrayList<>();
        // A random start minute within 28 days, 60 * 24 * 28 = 40320, makes the record times
        // differ from run to run.
        int minute = new Random().nextInt(60 * 24 * 28);
        for (int i = 0; i < count; i++, minute++) {
            CardLog log = new CardLog();
            // minute / 1440 is the day offset, plus one for day 1; minute / 60 % 24 the hour;
            // minute % 60 the minute. For example, minute 1505 gives day 2 at 01:05.
            log.setCardTime(String.format("2021-03-%02d %02d:%02d", 1 + minute / 1440, minute / 60 % 24, minute % 60));
            // count carries the index; the phone MAC and type "3" are the same for every log.
            log.setCount(String.valueOf(i));
            log.setPhoneMac("AA:BB:CC:00:00:01");
            log.setType("3");
            logs.add(log);
            times.add(log.getCardTime());
        }
        CashElevatorRecord cached = new CashElevatorRecord();
        // All logs go into one cached row as a Gson JSON array, keyed by the elevator id, with
        // fixed user and community ids.
        cached.setData(new Gson().toJson(logs));
        cached.setElevatorId(elevatorId);
        cached.setUserId("1");
        cached.setXqId("10");
        // The first start's notice asks leave to watch the network: the user agrees.
        View agree = DeviceJobsTest.shownText(main, main.getString(R.string.agree));
        // The notice shows only on a first start, so a missing button is skipped.
        if (agree != null) {
            click(agree);
        }
        LiteOrmHelper db = new LiteOrmHelper(App.getInstance());
        db.saveCashElevatorRecord(cached);
        // The connectivity broadcast starts the upload; the wait ends once the cache for this
        // elevator is empty, meaning the upload consumed it.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> db.getCashElevatorRecordByElevatorId(elevatorId).isEmpty());
        return times;
    }

    /** A finger's pull on the list: down from the top (refresh) or up from the end (more). */
    static void pull(SwipyRefreshLayout layout, boolean fromTop) {
        // A pull down goes from y 100 to 700 and a pull up from 700 to 100: 600 pixels either way,
        // at x 100.
        float from = fromTop ? 100 : 700;
        float to = fromTop ? 700 : 100;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, from, 0));
        // Twenty MOVE events 10 ms apart, each a twentieth of the way (30 pixels), so the layout
        // sees a continuous drag rather than a jump; the UP comes at 300 ms.
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, 100, to, 0));
        // Idling lets the refresh or load-more callback run before the caller checks the list.
        Jobs.idle();
    }

    @SuppressWarnings("unchecked")
    static List<MyElevatorRecord.InfoBean.ListBean> shownRecords(View screen) {
        // Every record screen read here uses the rv_bluetooth_record list with a BaseQuickAdapter;
        // the cast is unchecked because the adapter's type arguments are not known at runtime.
        RecyclerView list = screen.findViewById(R.id.rv_bluetooth_record);
        return ((BaseQuickAdapter<MyElevatorRecord.InfoBean.ListBean, ?>) list.getAdapter()).getData();
    }

    /** Pulls at the end of the list until a pull adds no more records; returns them all. */
    static List<MyElevatorRecord.InfoBean.ListBean> allPages(View screen) {
        int shown;
        do {
            // The count before each pull; the loop repeats while a pull added rows, for example
            // 10, 20, 22, and a pull that stays at 22 ends it.
            shown = shownRecords(screen).size();
            ((RecyclerView) screen.findViewById(R.id.rv_bluetooth_record)).scrollToPosition(shown - 1);
            Jobs.idle();
            pull((SwipyRefreshLayout) screen.findViewById(R.id.srl_refresh), false);
            // Waits for any loading dialog to close before counting, or a page still loading would
            // look like the end.
            waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        } while (shownRecords(screen).size() > shown);
        return shownRecords(screen);
    }

    static List<String> times(List<MyElevatorRecord.InfoBean.ListBean> rows) {
        List<String> out = new ArrayList<>();
        for (MyElevatorRecord.InfoBean.ListBean row : rows) {
            out.add(row.getSj());
        }
        return out;
    }

    /** Opens my devices, the tab, and the title bar's record action; returns the screen opened. */
    static <T extends android.support.v4.app.Fragment> T openRecords(MainActivity main, MyElevatorFragment devices, int tab, Class<T> type) {
        // tab is the radio-button id for the device type; the record action is found by its text
        // in the title bar, and the method returns once Jobs.top yields a screen of the requested
        // type.
        click(Jobs.view(devices, tab));
        click(Jobs.textView(Jobs.view(devices, R.id.rl_titlebar), main.getString(R.string.record)));
        return waitFor(() -> Jobs.top(main, type));
    }

    @Test
    public void bluetoothRecords_showTheUploadedReads_pagedAndByMonth() {
        MainActivity main = Jobs.loginToMain();
        // Twelve records are more than one page of 10.
        List<String> mine = uploadCachedRead(main, "101", 12);
        BluetoothElevatorRecordFragment records = openRecords(main, DeviceJobsTest.openMyDevices(main), R.id.rb_blue, BluetoothElevatorRecordFragment.class);
        SwipyRefreshLayout refresh = (SwipyRefreshLayout) Jobs.view(records, R.id.srl_refresh);
        pull(refresh, true);
        // A page holds 10 records; pulls at the end add the next pages until all are shown.
        waitFor(() -> shownRecords(records.getView()).size() == 10);
        // The uploaded times must be among the rows of all pages; other rows may be there as well.
        assertTrue(times(allPages(records.getView())).containsAll(mine));
        MyElevatorRecord.InfoBean.ListBean first = shownRecords(records.getView()).get(0);
        // The first row must belong to device 101, the one the cache was uploaded for.
        assertEquals("101", first.getMp());

        // A month is picked: the picker opens at this month, which has no records.
        click(Jobs.view(records, R.id.tv_date_select));
        TextView ok = (TextView) Jobs.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(android.R.string.ok));
        click(ok);
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The expected label is built from the current year and a zero-padded month;
        // Calendar.MONTH counts from 0, so index 2 becomes "03".
        Calendar now = Calendar.getInstance();
        assertEquals(main.getString(R.string.year_month, String.valueOf(now.get(Calendar.YEAR)), String.format(Locale.ROOT, "%02d", now.get(Calendar.MONTH) + 1)),
                ((TextView) Jobs.view(records, R.id.tv_data_content)).getText().toString());
        // Nothing is listed for the current month.
        assertTrue(shownRecords(records.getView()).isEmpty());
    }
    @Test
    public void keypadFingerAndVeinRecords_eachShowsTheUploadedRecords() {
        MainActivity main = Jobs.loginToMain();
        // Two records under device 301; the same times are expected on each of the three screens.
        List<String> mine = uploadCachedRead(main, "301", 2);
        MyElevatorFragment devices = DeviceJobsTest.openMyDevices(main);
        Class<?>[] screens = {KeypwdRecordFragment.class, FingerDevRecordFragment.class, VeinDevRecordFragment.class};
        int[] tabs = {R.id.rb_kpwd, R.id.rb_finger, R.id.rb_vein};
        for (int i = 0; i < tabs.length; i++) {
            // screens[i] and tabs[i] pair up by index; asSubclass checks the class is a Fragment
            // before openRecords uses it.
            android.support.v4.app.Fragment records = openRecords(main, devices, tabs[i], screens[i].asSubclass(android.support.v4.app.Fragment.class));
            pull((SwipyRefreshLayout) Jobs.view(records, R.id.srl_refresh), true);
            waitFor(() -> !shownRecords(records.getView()).isEmpty());
            assertTrue(times(allPages(records.getView())).containsAll(mine));
            // Back to my devices before the next tab, waiting until it is the top fragment again.
            main.onBackPressed();
            Jobs.idle();
            waitFor(() -> Jobs.top(main, MyElevatorFragment.class));
        }
    }

    @Test
    public void faceRecords_openFromTheFacePage_withNothingToRead() {
        MainActivity main = Jobs.loginToMain();
        FaceDevRecordFragment records = openRecords(main, DeviceJobsTest.openMyDevices(main), R.id.rb_face, FaceDevRecordFragment.class);
        RecyclerView list = (RecyclerView) Jobs.view(records, R.id.rv_list);
        // The face screen's list is shown but has no adapter, so it reads no records.
        assertTrue(list.isShown());
        assertEquals(null, list.getAdapter());
    }

    @Test
    public void cloudIntercomRecords_listTheRoomsOpenings_andATapShowsItsDetail() {
        MainActivity main = Jobs.loginToMain();
        CloudySpeakRecordFragment records = openRecords(main, DeviceJobsTest.openMyDevices(main), R.id.rb_cloudy, CloudySpeakRecordFragment.class);
        RecyclerView list = (RecyclerView) Jobs.view(records, R.id.rv_mcloudy_speak_record);
        // Two openings are listed for the room, the newest first.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        CloudyOpneRecordEntity.DataBean newest = ((CloudySpeakRecordAdapter) list.getAdapter()).getItem(0);
        assertEquals("2026-12-02 19:05:00", newest.getAddtime());
        // Tapping the row's content layout opens a RecordDetailDialog, reached through
        // ShadowDialog as the latest dialog.
        Jobs.tapRow(list, 0, R.id.layout_content);
        android.app.Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof RecordDetailDialog && detail.isShowing());
        assertEquals("小区大门口机", ((TextView) detail.findViewById(R.id.txtvi_shebei)).getText().toString());
        // The opening type shows the app's pwd string.
        assertEquals(main.getString(R.string.pwd), ((TextView) detail.findViewById(R.id.txtvi_kaimentype)).getText().toString());
        assertEquals("示例小区", ((TextView) detail.findViewById(R.id.txtvi_name)).getText().toString());
    }
}
