package com.norrano.elevator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alroza.blue.newblueapi.LeProxy;
import com.alroza.blue.newblueapi.MessegeUtil;
import com.alroza.blue.newblueapi.QRCodeUtil;
import com.alroza.newcontrol.common.DoorType;
import com.alroza.newcontrol.entity.EELog;
import com.alroza.newcontrol.entity.MsgEvent;
import com.alroza.newcontrol.entity.UserCard;
import com.alroza.newcontrol.udp.FtpClient;
import com.alroza.newcontrol.udp.UdpHelp;
import com.alroza.newcontrol.utils.Utils;
import com.norrano.elevator.ui.auth.activity.AuthActivity;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * How a caller uses the device library's calls that the app itself does not make, from the app's
 * start (launcher to the login screen) against the hosts of stubs/hosts.sh: an FTP upload to the FTP
 * server, firmware chunks up to the Bluetooth licence refusal, setting QR codes, controller commands
 * (device info, time, the log) answered by the controller stand-in, and its log parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLibraryExample {

    private final List<MsgEvent> events = new ArrayList<>();
    private AuthActivity start;

    @Subscriber
    void onEvent(MsgEvent event) {
        System.out.println("controller event: " + event.getCode() + " " + event.getMsg());
        events.add(event);
    }

    @Before
    public void setUp() {
        Jobs.loggedOut();
        start = Jobs.startAtLogin();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        if (UdpHelp.getInstance(null).isLife()) {
            UdpHelp.getInstance(null).release();
            // one more datagram ends the client's receive loop, which then frees its port
            try (DatagramSocket s = new DatagramSocket()) {
                s.send(new DatagramPacket(new byte[1], 1, InetAddress.getByName("127.0.0.1"), 51011));
            }
        }
        Jobs.loggedOut();
    }

    @Test
    public void ftpUploadArrivesByteForByteWithProgressAndCancel() throws Exception {
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        File file = new File(start.getCacheDir(), "face.apk");
        Files.write(file.toPath(), apk);
        List<Long> progress = new ArrayList<>();
        FtpClient ftp = new FtpClient();

        assertTrue(ftp.upLoading(file.getPath(), (step, f) -> progress.add(step)).blockingFirst());
        File served = new File("/tmp/elevator-hosts/ftp/FaceApk/face.apk");
        assertArrayEquals(apk, Files.readAllBytes(served.toPath()));
        assertTrue(String.valueOf(progress), progress.size() >= 5 && progress.get(progress.size() - 1) <= apk.length);

        // the other folder and name; cancelled at the first progress report, it does not finish
        assertFalse(ftp.upLoading(file.getPath(), "/", "cancelled.apk", (step, f) -> ftp.cancelUpload()).blockingFirst());
        File cancelled = new File("/tmp/elevator-hosts/ftp/cancelled.apk");
        assertTrue(!cancelled.exists() || cancelled.length() < apk.length);
        // a file that is not there uploads nothing
        assertFalse(ftp.upLoading(new File(start.getCacheDir(), "none.apk").getPath(), null).blockingFirst());
    }

    @Test
    public void firmwareChunksAndSettingCodesStopAtTheLicenceRefusal() {
        LeProxy proxy = LeProxy.init(start, "any-app-key");
        Jobs.idle();
        assertFalse(proxy.getAppKey());
        // the caller's link to the device: refused before the Bluetooth service is asked
        assertFalse(proxy.connect("AA:BB:CC:DD:EE:FF", false));
        // the device's answers come as local broadcasts
        List<String> heard = new ArrayList<>();
        IntentFilter answers = new IntentFilter(LeProxy.ACTION_DATA_AVAILABLE);
        answers.addAction(LeProxy.ACTION_COMPLETE);
        answers.addAction(LeProxy.ACTION_GATT_CONNECTED);
        answers.addAction(LeProxy.ACTION_CONNECT_ERROR);
        LocalBroadcastManager.getInstance(start).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, answers);

        byte[] firmware = new byte[97];
        new Random(3).nextBytes(firmware);
        int chunks = (MessegeUtil.getUpdateOrder3("001", "0025", firmware).length + 19) / 20;
        // returns nothing and throws nothing
        proxy.writeUpdateDev("AA:BB:CC:DD:EE:FF", "1", "25", firmware);
        // one 20-byte chunk every 20 ms, each handed to send, which the refused licence stops (false)
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= 20L * chunks);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20L * chunks));
        assertFalse(proxy.send("AA:BB:CC:DD:EE:FF", Arrays.copyOf(firmware, 20)));
        assertFalse(proxy.isConnected("AA:BB:CC:DD:EE:FF"));
        // nothing reached a device: no link was made and no answer comes
        assertNull(proxy.getBluetoothGatt("AA:BB:CC:DD:EE:FF"));
        assertTrue(heard.toString(), heard.isEmpty());

        // the setting codes are licensed too: each call gives "" (no code, no exception)
        assertEquals("", QRCodeUtil.produceQRCodeForSettingElevatorOpen("a1b2c3"));
        assertEquals("", QRCodeUtil.produceQRCodeForSettingElevatorPsw("a1b2c3", "5", "30"));
        // and so is reading one back: "" for any code, so no code is read back
        assertEquals("", QRCodeUtil.reverseQRCode("00", "a1b2c3"));
    }

    @Test
    public void controllerAnswersInfoTimeAndLogWhichParsesToElevatorLogs() throws Exception {
        UdpHelp help = UdpHelp.getInstance(start);
        help.setReceiverPort(51011);
        help.setControlVersion("V3");
        help.startClient();
        help.newControlSearchDev("127.0.0.1", "JT_8000C", "127.0.0.1");
        event("ORDER_Search");

        help.newControlGetInfo();
        assertEquals("JT8000C00000001", event("ORDER_Query").getMapInfo().get("SN"));

        help.newControlSetTime();
        assertTrue(event("ORDER_SET_Time").isSuccess());
        help.newControlGetTime();
        String time = event("ORDER_GET_Time").getMsg();
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // a card the controller takes, which it logs
        UserCard card = new UserCard();
        card.setNewid(4000 + new Random().nextInt(1000));
        UserCard.Data room = new UserCard.Data();
        room.setArea(3);
        room.setYxq_end("2027-12-31");
        card.setData(new ArrayList<>(Arrays.asList(room)));
        help.newControlUserRechange(help.getCardHexString(card, 1, 5, 2, DoorType.UNIT));
        assertTrue(event("ORDER_UserCardRecharge").isSuccess());

        help.newControlReadLog();
        event("ORDER_GET_LogThree");
        StringBuilder hex = new StringBuilder();
        for (MsgEvent e : events) if ("ORDER_GET_LogTwo".equals(e.getCode()) && e.getLog() != null) hex.append(e.getLog());
        List<EELog> logs = Utils.getEELogBySB(hex);
        EELog last = logs.get(logs.size() - 1);
        assertEquals(card.getNewid() + "", last.getCardNO());
        assertEquals("1", last.getType());
        assertEquals(time.substring(0, 10), last.getCardTime().substring(0, 10));
        // hex shorter than one record gives no log
        assertTrue(Utils.getEELogBySB(new StringBuilder("01000FA0")).isEmpty());
    }

    private MsgEvent event(String code) {
        return Jobs.waitFor(() -> {
            for (MsgEvent e : events) if (code.equals(e.getCode())) return e;
            return null;
        });
    }
}
