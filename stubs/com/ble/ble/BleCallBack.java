// Stand-in for the vendor BLE SDK (com.ble.ble): the callbacks BleService reports GATT events to.
// Every method does nothing unless overridden.
package com.ble.ble;

import android.bluetooth.BluetoothGattCharacteristic;

public class BleCallBack {

    public void onConnected(String address) {
    }

    public void onDisconnected(String address) {
    }

    public void onServicesDiscovered(String address) {
    }

    public void onCharacteristicChanged(String address, BluetoothGattCharacteristic characteristic) {
    }

    public void onCharacteristicChanged(String address, byte[] value) {
    }

    public void onCharacteristicWrite(String address, BluetoothGattCharacteristic characteristic, int status) {
    }
}
