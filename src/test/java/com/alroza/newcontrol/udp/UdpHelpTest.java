package com.alroza.newcontrol.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alroza.newcontrol.common.DoorType;
import com.alroza.newcontrol.entity.MsgEvent;
import com.alroza.newcontrol.entity.UserCard;

import cc.norrano.jcencryption.JCEncryption;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UdpHelpTest {

    private final List<MsgEvent> events = new ArrayList<>();
    /**
     * Socket acting as the controller. Only the search test opens it, so tearDown checks for null.
     */
    private DatagramSocket controller;

    @Subscriber
    void onEvent(MsgEvent event) {
        events.add(event);
    }

    private String host;

    @Before
    public void setUp() {
        host = System.getProperty("alroza.host");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        UdpHelp.getInstance(null).release();
        if (controller != null) {
            // one more datagram ends the client's receive loop, which then frees its port
            controller.send(new DatagramPacket(new byte[1], 1, InetAddress.getByName("127.0.0.1"), UdpClient.receivePort));
            controller.close();
        }
        if (host == null) System.clearProperty("alroza.host");
        else System.setProperty("alroza.host", host);
    }

    @Test
    public void searchReachesControllerAndItsReplyIsPosted() throws Exception {
        // its own loopback address, beside the controller stand-in that hosts.sh starts on 127.0.0.1
        System.setProperty("alroza.host", "127.0.0.3");
        controller = new DatagramSocket(51010, InetAddress.getByName("127.0.0.3"));
        // Bounds the receive below, so a request that never comes fails after five seconds instead
        // of hanging.
        controller.setSoTimeout(5000);

        UdpHelp help = UdpHelp.getInstance(RuntimeEnvironment.getApplication());
        help.startClient();
        help.newControlSearchDev("192.168.2.5", "JT_8000C", "127.0.0.1");

        DatagramPacket packet = new DatagramPacket(new byte[1100], 1100);
        controller.receive(packet);
        byte[] request = Arrays.copyOf(packet.getData(), packet.getLength());
        new JCEncryption().b(request);
        // The raw bytes are turned into hex and parsed. parse returns null for a frame it cannot
        // read, as the checksum case below shows.
        UdpMsgEvent read = UdpSendUtils.parse(UdpSendUtils.byteToHexStringBySB(request));
        assertNotNull(read);
        assertEquals("10", read.getCode());
        // the phone's IP and the port it listens on
        assertEquals("C0A80205" + String.format("%04X", UdpClient.receivePort), read.getInfo());

        // the controller answers with 26 bytes of its own data followed by its MAC
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < 26; i++) data.append("00");
        // Frame code 10 answers the search. The 26 zero bytes come first, so the MAC is bytes 27
        // to 32 of the data and is reported with colons.
        byte[] reply = UdpSendUtils.controlFrame("10", "112233445566", data + "0A1B2C3D4E5F");
        new JCEncryption().a(reply);
        controller.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));

        // Polls up to 250 × 20 ms, five seconds, idling the main looper so that events posted to
        // the main thread are delivered.
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, events.size());
        assertEquals("ORDER_Search", events.get(0).getCode());
        assertTrue(events.get(0).isSuccess());
        assertEquals("0A:1B:2C:3D:4E:5F", events.get(0).getDevMac());
    }

    @Test
    public void userCardDataReadsBackFromTheController() {
        UserCard card = new UserCard();
        card.setNewid(4660);
        UserCard.Data room = new UserCard.Data();
        room.setArea(3);
        room.setYxq_end("2026-12-31");
        ArrayList<UserCard.Data> rooms = new ArrayList<>();
        rooms.add(room);
        card.setData(rooms);
        UdpHelp help = UdpHelp.getInstance(null);
        help.setControlVersion("V3");

        // The V3 record for card 4660 in area 3, valid until 2026-12-31. When read back, it shows
        // the id, building 5, unit 03 and the date without dashes.
        String record = help.getCardHexString(card, 1, 5, 2, DoorType.UNIT);
        // the controller's read-ID reply carries the record as it was written
        String reply = UdpSendUtils.byteToHexStringBySB(UdpSendUtils.controlFrame("2E", "112233445566", record));
        // Called directly with the parsed frame, so the event is already in events when get(0)
        // runs, with no looper idling.
        help.receiverUdpMsg(UdpSendUtils.parse(reply));

        String info = events.get(0).getReadInfo();
        assertTrue(info, info.contains("NewId:4660") && info.contains("楼号:5") && info.contains("单元号:03")
                && info.contains("有效期截止:20261231"));
        // a frame with a wrong checksum is not read
        assertNull(UdpSendUtils.parse(reply.replaceFirst("112233", "112234")));
        // A card built with no id or rooms gives an empty record, not an exception.
        assertEquals("", help.getCardHexString(new UserCard(), 1, 5, 2, DoorType.UNIT));
    }
}
