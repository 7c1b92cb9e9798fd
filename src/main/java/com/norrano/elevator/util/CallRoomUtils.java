package com.norrano.elevator.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.norrano.elevator.model.mqtt.RoomCallBack;

/**
 * Messages exchanged with the door unit over MQTT (JSON).
 */
public class CallRoomUtils {

    /** The query for the elevator state of the unit behind the topic id. */
    public static String lookState(String id) {
        JsonObject order = new JsonObject();
        order.addProperty("type", "LOOKSTATE");
        order.addProperty("id", id);
        return order.toString();
    }

    /** The unit's message, or null when it is not a JSON object. */
    public static RoomCallBack receiverOrder(String message) {
        try {
            return new Gson().fromJson(message, RoomCallBack.class);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
