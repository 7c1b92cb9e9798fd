/*
 * Exercises Utils.isOutOfDate and Utils.checkLossState against a real LiteOrmHelper on the
 * Robolectric application. card builds a room entry whose only varying fields are the end time and
 * the week string. storeUser saves a UserInfoBean with that one entry through saveUserInfo. Each
 * test registers the instance on the default EventBus, so onExit collects every ExitMainEvent's
 * getWhat into exits, in the order posted.
 */
package com.norrano.elevator.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrano.elevator.model.bean.auth.UserInfoBean;
import com.norrano.elevator.model.db.LiteOrmHelper;
import com.norrano.elevator.model.event.ExitMainEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The card-state rules (isOutOfDate) and the login-state rule (checkLossState) the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * A new helper is made in setUp for every test.
     */
    private LiteOrmHelper db;
    private final List<String> exits = new ArrayList<>();

    /**
     * EventBus needs this handler to be public. It receives events only while the instance is
     * registered.
     */
    @Subscribe
    public void onExit(ExitMainEvent event) {
        exits.add(event.getWhat());
    }

    @Before
    public void setUp() {
        db = new LiteOrmHelper(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering in @After stops the default EventBus from delivering later tests' events
        // to this instance.
        EventBus.getDefault().unregister(this);
    }

    private static String inDays(int days) {
        // Formats now plus the given days as yyyy-MM-dd HH:mm. The L suffix makes the product a
        // long, and -1 gives the same minute yesterday.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }

    /**
     * Every field but the end time and the week string is fixed: room 7, door 0101, user_state 1,
     * not lost, valid all day from 00:00 to 23:59.
     */
    private static UserInfoBean.InfoBean.XiaoquInfoBean card(String end, String weeks) {
        UserInfoBean.InfoBean.XiaoquInfoBean c = new UserInfoBean.InfoBean.XiaoquInfoBean();
        c.setXiaoqu_id("7");
        c.setMenpai("0101");
        c.setUser_state("1");
        c.setIs_lose("0");
        c.setYxq_end(end);
        c.setYx_week(weeks);
        c.setYx_time_start("00:00");
        c.setYx_time_end("23:59");
        return c;
    }

    private void storeUser(int code, String token, UserInfoBean.InfoBean.XiaoquInfoBean cell) {
        UserInfoBean.InfoBean info = new UserInfoBean.InfoBean();
        info.setToken(token);
        info.setXiaoqu_info(new ArrayList<>(Arrays.asList(cell)));
        UserInfoBean bean = new UserInfoBean();
        bean.setCode(code);
        bean.setInfo(info);
        db.saveUserInfo(bean);
    }

    @Test
    public void cardStates() {
        // Expected codes: 0 for an end 30 days ahead, 1 for an end already past, 2 for the week
        // strings 10000000 and 111, and 4 for a null card.
        assertEquals(0, Utils.isOutOfDate(card(inDays(30), "11111111"), db));
        assertEquals(1, Utils.isOutOfDate(card(inDays(-1), "11111111"), db));
        assertEquals(2, Utils.isOutOfDate(card(inDays(30), "10000000"), db));
        assertEquals(2, Utils.isOutOfDate(card(inDays(30), "111"), db));
        assertEquals(4, Utils.isOutOfDate(null, db));

        UserInfoBean.InfoBean.XiaoquInfoBean lost = card(inDays(30), "11111111");
        lost.setIs_lose("1");
        // is_lose "1" gives -1, even though the end time is 30 days ahead.
        assertEquals(-1, Utils.isOutOfDate(lost, db));
        UserInfoBean.InfoBean.XiaoquInfoBean inactive = card(inDays(30), "11111111");
        inactive.setUser_state("3");
        // user_state "3" gives 6.
        assertEquals(6, Utils.isOutOfDate(inactive, db));
    }

    @Test
    public void frozenCurrentCellBlocksTheCard() {
        UserInfoBean.InfoBean.XiaoquInfoBean cell = card(inDays(30), "11111111");
        cell.setFrozen_state(1);
        // The frozen cell is also stored as the user's only room before the check, which expects
        // 5.
        storeUser(0, "t1", cell);
        assertEquals(5, Utils.isOutOfDate(cell, db));
    }

    @Test
    public void loginStateRules() {
        SpUtilsHelper sp = new SpUtilsHelper();
        // The saved token t1 matches the stored user's token and code 0, so the check passes and
        // posts no event.
        sp.setToken("t1");
        storeUser(0, "t1", card(inDays(30), "11111111"));
        assertTrue(Utils.checkLossState(db));
        assertTrue(exits.isEmpty());

        // Logged in elsewhere: the stored login carries another token.
        storeUser(0, "t2", card(inDays(30), "11111111"));
        // Each failing case posts one ExitMainEvent. A token mismatch gives loginAlert, code 4
        // gives alertLoss and code 1 gives exit, which is the order checked below.
        assertFalse(Utils.checkLossState(db));
        storeUser(4, "t1", card(inDays(30), "11111111"));
        assertFalse(Utils.checkLossState(db));
        storeUser(1, "t1", card(inDays(30), "11111111"));
        assertFalse(Utils.checkLossState(db));
        assertEquals(Arrays.asList("loginAlert", "alertLoss", "exit"), exits);
    }
}
