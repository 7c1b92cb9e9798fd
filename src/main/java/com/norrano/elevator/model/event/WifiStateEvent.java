package com.norrano.elevator.model.event;

/**
 * Posted when the Wi-Fi connection state changes; carries nothing.
 */
public class WifiStateEvent {
}
