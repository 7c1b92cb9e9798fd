/*
 * Checks, under Robolectric, what MyReceiver does with JPush-style intents: which events it posts
 * on the default EventBus, what it writes to the stored user, what it broadcasts locally and which
 * activity it starts. The test subscribes itself in setUp and turns every event into a short
 * string in posted. receive() clears that list, calls onReceive directly with the application
 * context and returns a copy. A JSON extra whose type field selects the branch drives each case.
 * Static or shared settings changed by a test, such as the foreground flag and the notify switch,
 * are put back in tearDown or finally blocks.
 */
package com.norrano.elevator.jipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.norrano.elevator.MainActivity;
import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.MessageEvent;
import com.norrano.elevator.model.event.ReceiverEvent;
import com.norrano.elevator.model.event.RefreshCloudyEvent;
import com.norrano.elevator.util.SpUtilsHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    private static final String MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    private final List<String> posted = new ArrayList<>();
    private Application app;

    @Subscribe
    public void on(ReceiverEvent e) {
        // Joining both fields into one string lets a single list comparison check values and
        // order; a null what shows as "null".
        posted.add("receiver:" + e.getWhat() + "/" + e.getTag());
    }

    @Subscribe
    public void on(MessageEvent e) {
        posted.add("message:" + e.getWhat());
    }

    @Subscribe
    public void on(RefreshCloudyEvent e) {
        posted.add("cloudy:" + e.getCode());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The default EventBus is process-wide, so the matching unregister in tearDown keeps old
        // test instances from receiving later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // isForeground is static; resetting it stops one test's true from enabling forwarding in
        // another.
        MainActivity.isForeground = false;
    }

    /**
     * Only the action and the type field vary; push(MESSAGE, "d") yields a payload with "type":"d"
     * and the same DID, Title and Note.
     */
    private static Intent push(String action, String type) {
        return new Intent(action).putExtra("cn.jpush.android.EXTRA",
                "{\"type\":\"" + type + "\",\"DID\":\"9\",\"Title\":\"Lift\",\"Time\":\"2026-01-01\",\"Note\":\"closed\"}");
    }

    /**
     * A copy is returned because the next call clears posted.
     */
    private List<String> receive(Intent intent) {
        posted.clear();
        new MyReceiver().onReceive(app, intent);
        return new ArrayList<>(posted);
    }

    @Test
    public void eachPushTypeReachesItsSubscribers() {
        assertEquals(Arrays.asList("receiver:refreshNotice/JPush"), receive(push(MESSAGE, "m")));
        // List equality is ordered, so this also fixes the order in which the two events are
        // posted.
        assertEquals(Arrays.asList("receiver:checkLogin/JPush", "cloudy:0"), receive(push(MESSAGE, "d")));
        assertEquals(Arrays.asList("message:showMessage", "receiver:refreshNotice/JPush"), receive(push(MESSAGE, "p")));
        // An unrecognised type posts nothing.
        assertEquals(Arrays.asList(), receive(push(MESSAGE, "x")));
    }

    @Test
    public void switchedOffNotificationsPostNothing() {
        // The finally block restores "1" even when the assertion fails, so later tests still see
        // notifications switched on.
        new SpUtilsHelper().setSwitchNotifyManager("0");
        try {
            assertEquals(Arrays.asList(), receive(push(MESSAGE, "m")));
        } finally {
            new SpUtilsHelper().setSwitchNotifyManager("1");
        }
    }

    @Test
    public void noticeIsStoredOnTheUserAndRefreshedWithNoCellSelected() {
        LiteOrmHelper orm = new LiteOrmHelper(app);
        UserInfoBean.InfoBean.XiaoquInfoBean cell = new UserInfoBean.InfoBean.XiaoquInfoBean();
        cell.setXiaoqu_id("7");
        cell.setNotice(new UserInfoBean.InfoBean.XiaoquInfoBean.NoticeBean());
        UserInfoBean.InfoBean info = new UserInfoBean.InfoBean();
        info.setId("42");
        info.setXiaoqu_info(new ArrayList<>(Arrays.asList(cell)));
        UserInfoBean user = new UserInfoBean();
        user.setInfo(info);
        orm.saveUserInfo(user);
        // With no cell selected, the "n" push must still post a refresh and update the saved
        // cell's notice: Title "Lift" becomes title, Note "closed" becomes content and DID "9"
        // becomes id.
        new SpUtilsHelper().setCellInfo("");

        assertEquals(Arrays.asList("receiver:refreshNotice/JPush"), receive(push(MESSAGE, "n")));
        UserInfoBean.InfoBean.XiaoquInfoBean.NoticeBean notice =
                orm.getUserInfo().get(0).getInfo().getXiaoqu_info().get(0).getNotice();
        assertEquals("Lift", notice.getTitle());
        assertEquals("closed", notice.getContent());
        assertEquals("9", notice.getId());
    }

    @Test
    public void customMessageReachesTheMainScreenOnlyInForeground() {
        final List<Intent> got = new ArrayList<>();
        BroadcastReceiver screen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(screen, new IntentFilter(MainActivity.MESSAGE_RECEIVED_ACTION));
        try {
            receive(push(MESSAGE, "m").putExtra("cn.jpush.android.MESSAGE", "hello"));
            // Local broadcasts are delivered through the main looper, so it must be idled before
            // got is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Not in the foreground, so nothing is forwarded.
            assertTrue(got.isEmpty());

            MainActivity.isForeground = true;
            receive(push(MESSAGE, "m").putExtra("cn.jpush.android.MESSAGE", "hello"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, got.size());
            assertEquals("hello", got.get(0).getStringExtra(MainActivity.KEY_MESSAGE));
            // The whole JSON extra is forwarded as KEY_EXTRAS.
            assertTrue(got.get(0).getStringExtra(MainActivity.KEY_EXTRAS).contains("\"Title\":\"Lift\""));

            // a "d" message is never forwarded
            got.clear();
            receive(push(MESSAGE, "d").putExtra("cn.jpush.android.MESSAGE", "hello"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(got.isEmpty());
        } finally {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(screen);
        }
    }

    @Test
    public void openedNotificationShowsTheNoticeOrAsksForTheMessageList() {
        receive(push(OPENED, "m").putExtra("type", "n"));
        // getNextStartedActivity removes the intent it returns, so the null on the second call
        // means that open started nothing.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("n", started.getStringExtra("type"));

        List<String> events = receive(push(OPENED, "m").putExtra("type", "p"));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Opening a "p" notice posts a refresh and then an event with a null what and the tag
        // openMessageList.
        assertEquals(Arrays.asList("receiver:refreshNotice/JPush", "receiver:null/openMessageList"), events);
    }
}
