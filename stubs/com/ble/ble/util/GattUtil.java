// Stand-in for the vendor BLE SDK (com.ble.ble.util.GattUtil): looks a characteristic up on a GATT.
package com.ble.ble.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class GattUtil {

    /** null when the gatt, the service or the characteristic is missing */
    public static BluetoothGattCharacteristic getGattCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        if (gatt == null) return null;
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }
}
