// Stand-in for the room-call elevators (their run units on the vendor's MQTT broker), which can't be
// had: a plain program that subscribes XMT/Roomcall/down/<id> on the local broker for the elevators
// it is given and answers on XMT/Roomcall/up/<id>. A state query (LOOKSTATE) gets the elevator's
// state: its floor and its direction (1 up, 2 down, 0 stopped). A call (CALL with the floor "lc",
// which the API stand-in hands on for RoomCall.CallElevator) gets a REPUSH (code "1", or "0" for a
// floor that is no number), then the elevator runs a floor a second towards the floor called,
// reporting its state at each floor, and stops there.
// Run (after mvn compile): java -cp target/classes:<paho mqttv3 jar> elevator.ElevatorStandIn <id>:<dtNum>...
// Property: elevator.broker (tcp://127.0.0.1:1883).
package elevator;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElevatorStandIn {

    static class Lift {
        final int dtNum;
        volatile int floor = 1;
        volatile int target = 1;

        Lift(int dtNum) {
            this.dtNum = dtNum;
        }

        int direction() {
            return target > floor ? 1 : target < floor ? 2 : 0;
        }
    }

    private final Map<String, Lift> lifts = new ConcurrentHashMap<>();
    private MqttClient client;

    public static void main(String[] args) throws Exception {
        ElevatorStandIn standIn = new ElevatorStandIn();
        for (String a : args) {
            String[] p = a.split(":");
            standIn.lifts.put(p[0], new Lift(Integer.parseInt(p[1])));
        }
        standIn.start(System.getProperty("elevator.broker", "tcp://127.0.0.1:1883"));
    }

    private void start(String broker) throws MqttException {
        client = new MqttClient(broker, "elevator-stand-in", new MemoryPersistence());
        for (int i = 0; !client.isConnected(); i++) {
            try {
                client.connect();
            } catch (MqttException e) {
                if (i == 50) {
                    throw e;
                }
                sleep(200);
            }
        }
        client.subscribe("XMT/Roomcall/down/+", 1, (topic, message) -> {
            String id = topic.substring(topic.lastIndexOf('/') + 1);
            String text = new String(message.getPayload(), StandardCharsets.UTF_8);
            log("<- " + topic + " " + text);
            Lift lift = lifts.get(id);
            if (lift == null) {
                return;
            }
            String type = field(text, "type");
            if ("LOOKSTATE".equals(type)) {
                state(id, lift);
            } else if ("CALL".equals(type)) {
                call(id, lift, field(text, "lc"));
            }
        });
        log("elevators " + lifts.keySet() + " on " + broker);
    }

    private void call(String id, Lift lift, String lc) throws MqttException {
        int floor;
        try {
            floor = Integer.parseInt(lc);
        } catch (NumberFormatException e) {
            publish(id, "{\"type\":\"REPUSH\",\"code\":\"0\",\"msg\":\"no such floor\"}");
            return;
        }
        lift.target = floor;
        publish(id, "{\"type\":\"REPUSH\",\"code\":\"1\"}");
        state(id, lift);
        new Thread(() -> {
            try {
                while (lift.floor != lift.target) {
                    Thread.sleep(1000);
                    lift.floor += lift.target > lift.floor ? 1 : -1;
                    state(id, lift);
                }
            } catch (InterruptedException | MqttException e) {
                log("run: " + e);
            }
        }).start();
    }

    private void state(String id, Lift lift) throws MqttException {
        publish(id, "{\"type\":\"STATE\",\"code\":\"1\",\"state\":" + lift.direction() + ",\"lc\":\"" + lift.floor
                + "\",\"dtNum\":" + lift.dtNum + "}");
    }

    private synchronized void publish(String id, String text) throws MqttException {
        log("-> " + id + " " + text);
        client.publish("XMT/Roomcall/up/" + id, text.getBytes(StandardCharsets.UTF_8), 1, false);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static void log(String text) {
        System.out.println(text);
        System.out.flush();
    }
}
