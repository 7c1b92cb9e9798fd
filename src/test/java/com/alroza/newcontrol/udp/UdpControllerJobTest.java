/*
 * Runs the V3 user-card download end to end. UdpControllerStandIn listens on its own thread, and
 * the alroza.host property points the client at it before UdpHelp sends five cards. onEvent
 * collects the events the library posts on the EventBus, and the test polls them, idling the main
 * looper, until the end-of-download event arrives. It then compares the records the controller
 * stored with the ones the app builds. Teardown releases the client, closes the controller and
 * restores the property, so later tests see the host they expect.
 */
package com.alroza.newcontrol.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alroza.newcontrol.common.DoorType;
import com.alroza.newcontrol.entity.MsgEvent;
import com.alroza.newcontrol.entity.UserCard;

import controller.UdpControllerStandIn;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The user-card download job through UdpHelp against the controller stand-in, run in-process on
 * its own loopback address (127.0.0.2) so it does not meet the one hosts.sh starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UdpControllerJobTest {

    private static final String HOST = "127.0.0.2";
    private final List<MsgEvent> events = new ArrayList<>();
    private UdpControllerStandIn controller;
    /**
     * Value of alroza.host before the test, null when it was unset; tearDown puts it back.
     */
    private String host;

    /**
     * Collects every MsgEvent posted after setUp registers this instance, whatever its code.
     */
    @Subscriber
    void onEvent(MsgEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
        controller = new UdpControllerStandIn(HOST, 51010);
        new Thread(controller).start();
        host = System.getProperty("alroza.host");
        System.setProperty("alroza.host", HOST);
    }

    @After
    public void tearDown() throws Exception {
        UdpHelp.getInstance(null).release();
        controller.close();
        // one more datagram ends the client's receive loop, which then frees its port
        try (DatagramSocket s = new DatagramSocket()) {
            s.send(new DatagramPacket(new byte[1], 1, InetAddress.getByName("127.0.0.1"), UdpClient.receivePort));
        }
        if (host == null) System.clearProperty("alroza.host");
        else System.setProperty("alroza.host", host);
    }

    @Test
    public void userCardDownloadReachesControllerInPackagesOfFour() throws Exception {
        // five cards: a package of four, a package of one, then the end
        List<UserCard> cards = new ArrayList<>();
        for (int id = 101; id <= 105; id++) {
            UserCard card = new UserCard();
            card.setNewid(id);
            UserCard.Data room = new UserCard.Data();
            room.setArea(3);
            room.setYxq_end("2026-12-31");
            card.setData(new ArrayList<>(Arrays.asList(room)));
            cards.add(card);
        }
        UdpHelp help = UdpHelp.getInstance(RuntimeEnvironment.getApplication());
        help.setControlVersion("V3");
        help.startClient();
        help.newControlSendUserCardStart(cards, 1, 5, 2, DoorType.UNIT);

        MsgEvent end = null;
        // Waits up to 200 × 50 ms, ten seconds, for ORDER_SendUserCardDataThree. Idling the main
        // looper lets events posted to the main thread reach onEvent.
        for (int i = 0; i < 200 && end == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (MsgEvent e : events) if ("ORDER_SendUserCardDataThree".equals(e.getCode())) end = e;
        }
        // Putting the events in the message shows how far the download got when it fails or times
        // out.
        assertTrue(String.valueOf(events), end != null && end.isSuccess());
        // Compared as lists, so both the ids and their order must be 101 to 105.
        assertEquals(Arrays.asList(101, 102, 103, 104, 105), new ArrayList<>(controller.cards().keySet()));
        // what the controller holds is the record the app built for the card
        assertEquals(help.getCardHexString(cards.get(4), 1, 5, 2, DoorType.UNIT), controller.cards().get(105));
    }
}
