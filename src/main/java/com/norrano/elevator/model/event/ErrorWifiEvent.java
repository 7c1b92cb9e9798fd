package com.norrano.elevator.model.event;

/**
 * Posted when the phone could not join the controller's Wi-Fi by itself; carries that network's
 * name.
 */
public class ErrorWifiEvent {
    private String wifi_name;

    public ErrorWifiEvent(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }
}
