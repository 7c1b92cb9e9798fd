package com.norrano.elevator.util;

import android.bluetooth.BluetoothAdapter;

public class BuletoothMac {

    /** The phone's Bluetooth MAC address, "" when there is no adapter or it cannot be read. */
    public static String getPhoneBlueMac() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            String mac = adapter == null ? null : adapter.getAddress();
            return mac == null ? "" : mac;
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }
}
