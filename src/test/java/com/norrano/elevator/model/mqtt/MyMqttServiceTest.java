/*
 * Checks the room-call link end to end against a live MQTT broker. The test hands paho's bind the
 * binder of a real MqttService, starts MyMqttService through its static startService with a
 * callback that records into events, and plays the door unit with plain MqttClient instances. The
 * events list is read by position: first it must hold only "connected", then the up-topic payload
 * as its second entry. waitFor idles the main looper between polls so work posted there can run
 * while the test waits, and tearDown stops the service through the static stopService.
 */
package com.norrano.elevator.model.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.norrano.elevator.util.SpUtilsHelper;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The room-call link: MyMqttService connects to the broker (elevator.mqttHost) and a message a door
 * unit publishes on the room's up-topic reaches the callback the app gave to startService.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMqttServiceTest {

    /**
     * Filled by the callback in arrival order: index 0 is the connect result ("connected" or
     * "failed"), later entries are message payloads.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Assigned inside the test body rather than in a setup method, so tearDown passes null to
     * stopService if the test fails before that assignment.
     */
    private Application app;

    @After
    public void tearDown() {
        MyMqttService.stopService(app);
    }

    @Test
    public void connects_andUpTopicMessageReachesCallback() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Login stores a device id; the service uses it as client id where Build.SERIAL is unknown.
        new SpUtilsHelper().setIMEI("test-" + UUID.randomUUID());
        // MqttAndroidClient binds paho's MqttService: give the bind the real service's binder.
        MqttService paho = Robolectric.buildService(MqttService.class).create().get();
        // Robolectric does not run real bindings; this makes any bind to paho's MqttService
        // component receive the binder of the service built just above, so MqttAndroidClient gets
        // a working service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), paho.onBind(new Intent()));

        // A random room gives each run its own up and down topics, so messages from other runs on
        // the same broker do not reach this callback.
        String room = "room-" + UUID.randomUUID();
        MyMqttService.startService(app, Collections.singletonList(room), new MyMqttService.CallBack() {
            @Override
            public void messageArrived(String txt) {
                events.add(txt);
            }

            @Override
            public void success() {
                events.add("connected");
            }

            @Override
            public void fail() {
                events.add("failed");
            }
        });
        // Under Robolectric startService only records the start intent; the test takes it and runs
        // the service's create and startCommand itself, and only then does the connect begin.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyMqttService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MyMqttService.class, started).create().startCommand(0, 1);

        // Waits up to 15 s for the first event; the list must then be exactly ["connected"], so a
        // "failed" or an early message fails here.
        waitFor(() -> !events.isEmpty(), 15_000);
        assertEquals(Collections.singletonList("connected"), events);

        String message = "{\"type\":\"STATE\",\"code\":\"1\",\"lc\":\"5\",\"state\":1,\"dtNum\":2}";
        // A second client with its own generated id plays the door unit; in-memory persistence
        // keeps it from writing files.
        MqttClient unit = new MqttClient(System.getProperty("elevator.mqttHost"),
                MqttClient.generateClientId(), new MemoryPersistence());
        unit.connect();
        try {
            // The service subscribes right after "connected": publish each second until it is in place.
            for (int i = 0; i < 15 && events.size() < 2; i++) {
                // QoS 1 and not retained, so a message sent before the service's subscription
                // exists is lost; hence the resend each second, at most 15 times, until a second
                // event appears.
                unit.publish("XMT/Roomcall/up/" + room, message.getBytes(), 1, false);
                waitFor(() -> events.size() >= 2, 1_000);
            }
        } finally {
            unit.disconnect();
            unit.close();
        }
        // The failure text lists what did arrive, which tells a missing message apart from a wrong
        // one.
        assertTrue("nothing arrived: " + events, events.size() >= 2);
        assertEquals(message, events.get(1));

        // The app's down-topic publish reaches the door unit.
        MqttClient door = new MqttClient(System.getProperty("elevator.mqttHost"),
                MqttClient.generateClientId(), new MemoryPersistence());
        // The subscriber's listener runs on the client's own thread, not the test thread, so a
        // copy-on-write list lets the test read it while it is being added to.
        List<String> down = new java.util.concurrent.CopyOnWriteArrayList<>();
        door.connect();
        try {
            // Subscribed before the app publishes, since a message sent before the subscription
            // would not reach this client.
            door.subscribe("XMT/Roomcall/down/" + room, (topic, m) -> down.add(new String(m.getPayload())));
            // Publishes on the down-topic of the room given to startService; the door side must
            // see exactly this one message.
            MyMqttService.publish(room, "{\"type\":\"LOOK\"}");
            waitFor(() -> !down.isEmpty(), 10_000);
        } finally {
            door.disconnect();
            door.close();
        }
        assertEquals(Collections.singletonList("{\"type\":\"LOOK\"}"), down);
    }

    /**
     * Polls the condition every 50 ms, idling the main looper before each sleep; it returns when
     * the condition holds or time runs out, without failing, so callers assert afterwards.
     * Example: 1000 ms allows about 20 rounds.
     */
    private static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
