package com.norrano.elevator.model.bean.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * One Bluetooth LE scan hit: the device, its signal strength and the advertised record. falseMac
 * is the MAC the app knows the device by, set once the hit is matched to one of the user's
 * devices.
 */
public class SearchResult {
    private String falseMac;

    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getFalseMac() {
        return falseMac;
    }

    public void setFalseMac(String falseMac) {
        this.falseMac = falseMac;
    }
}
