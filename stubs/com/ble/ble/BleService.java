// Stand-in for the vendor BLE SDK (com.ble.ble.BleService): a plain bound service over Android's
// own BluetoothGatt API. It keeps one BluetoothGatt per address and reports GATT events to the
// BleCallBack handed to LocalBinder.getService. No vendor payload decoding (setDecode is kept as a
// flag only).
package com.ble.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BleService extends Service {

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, Integer> states = new HashMap<>();
    private final Set<String> autoConnect = new HashSet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BleCallBack callBack = new BleCallBack();
    private BluetoothAdapter adapter;
    private int maxConnected = 1;
    private int connectTimeout = 10000;
    private boolean decode;

    public class LocalBinder extends Binder {
        public BleService getService(BleCallBack callBack) {
            if (callBack != null) BleService.this.callBack = callBack;
            return BleService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public void initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public void setMaxConnectedNumber(int max) {
        maxConnected = max;
    }

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    public void setDecode(boolean decode) {
        this.decode = decode;
    }

    public void setAutoConnect(String address, boolean auto) {
        if (auto) autoConnect.add(address);
        else autoConnect.remove(address);
    }

    /** false without an adapter, for a bad address, or when the connection limit is reached */
    public synchronized boolean connect(final String address, boolean auto) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) return false;
        if (!gatts.containsKey(address) && gatts.size() >= maxConnected) return false;
        setAutoConnect(address, auto);
        BluetoothGatt gatt = gatts.get(address);
        if (gatt != null) return gatt.connect();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        gatt = device.connectGatt(this, auto, gattCallback);
        if (gatt == null) return false;
        gatts.put(address, gatt);
        states.put(address, BluetoothProfile.STATE_CONNECTING);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getConnectionState(address) != BluetoothProfile.STATE_CONNECTED) disconnect(address);
            }
        }, connectTimeout);
        return true;
    }

    public synchronized void disconnect(String address) {
        BluetoothGatt gatt = gatts.remove(address);
        states.remove(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public synchronized BluetoothGatt getBluetoothGatt(String address) {
        return gatts.get(address);
    }

    public synchronized int getConnectionState(String address) {
        Integer state = states.get(address);
        return state == null ? BluetoothProfile.STATE_DISCONNECTED : state;
    }

    public synchronized List<BluetoothDevice> getConnectedDevices() {
        List<BluetoothDevice> list = new ArrayList<>();
        for (Map.Entry<String, BluetoothGatt> e : gatts.entrySet()) {
            if (getConnectionState(e.getKey()) == BluetoothProfile.STATE_CONNECTED) list.add(e.getValue().getDevice());
        }
        return list;
    }

    public boolean requestMtu(String address, int mtu) {
        BluetoothGatt gatt = getBluetoothGatt(address);
        return gatt != null && gatt.requestMtu(mtu);
    }

    /** Reads the RSSI of a connected device every interval ms while it stays connected. */
    public void startReadRssi(final String address, final int interval) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BluetoothGatt gatt = getBluetoothGatt(address);
                if (gatt != null && getConnectionState(address) == BluetoothProfile.STATE_CONNECTED) {
                    gatt.readRemoteRssi();
                    handler.postDelayed(this, interval);
                }
            }
        }, interval);
    }

    public boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, boolean enable) {
        if (gatt == null || characteristic == null) return false;
        if (!gatt.setCharacteristicNotification(characteristic, enable)) return false;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) return true;
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    /** Writes value to the characteristic; encrypt asks for the vendor encoding, which is not applied. */
    public boolean send(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, boolean encrypt) {
        if (gatt == null || characteristic == null || value == null) return false;
        characteristic.setValue(value);
        return gatt.writeCharacteristic(characteristic);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            synchronized (BleService.this) {
                states.put(address, newState);
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                callBack.onConnected(address);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                callBack.onDisconnected(address);
                if (!autoConnect.contains(address)) disconnect(address);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) callBack.onServicesDiscovered(gatt.getDevice().getAddress());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            String address = gatt.getDevice().getAddress();
            callBack.onCharacteristicChanged(address, characteristic);
            callBack.onCharacteristicChanged(address, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            callBack.onCharacteristicWrite(gatt.getDevice().getAddress(), characteristic, status);
        }
    };
}
