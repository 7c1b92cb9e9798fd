/*
 * Serializable wrapper around one SSID string, set by the constructor and changeable by setter;
 * toString renders it as WifiEvent{SSID='value'}.
 */
package com.norrano.elevator.model.event;

import java.io.Serializable;

public class WifiEvent implements Serializable {
    private String SSID;

    public WifiEvent(String ssid) {
        SSID = ssid;
    }

    @Override
    public String toString() {
        return "WifiEvent{" +
                "SSID='" + SSID + '\'' +
                '}';
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }
}
