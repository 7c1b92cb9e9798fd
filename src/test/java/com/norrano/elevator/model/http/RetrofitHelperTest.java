package com.norrano.elevator.model.http;

import static org.junit.Assert.assertEquals;

import com.norrano.elevator.model.event.ExitMainEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Every API answer passes the client's check against the API stand-in (bash stubs/hosts.sh start):
 * code 2001 (the session ended, e.g. logged in elsewhere) posts the exit event, and the answer still
 * reaches the caller; other answers post nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperTest {

    private final List<String> exits = new ArrayList<>();

    @Subscribe
    public void onExit(ExitMainEvent event) {
        exits.add(event.getWhat());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void code2001PostsTheExitEvent() {
        // Nobody is logged in, so the access token the call carries is not the server's.
        HttpResponse<?> response = new RetrofitHelper().getFuncList("1").toBlocking().first();

        assertEquals(401, response.getRet());
        assertEquals(1, exits.size());
        assertEquals("exit", exits.get(0));
    }

    @Test
    public void otherAnswersPostNothing() {
        assertEquals(200, new RetrofitHelper().getValidate("13800000001", "2").toBlocking().first().getRet());
        assertEquals(0, exits.size());
    }
}
