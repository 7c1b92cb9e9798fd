package com.norrano.elevator.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches Wi-Fi on, scans, and joins or leaves networks through the WifiManager.
 */
public class WifiAdmin {

    private final WifiManager mWifiManager;
    private final List<ScanResult> mWifiList = new ArrayList<>();

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    /** Forgets the scan results held from an earlier scan. */
    public void clearWifi() {
        mWifiList.clear();
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    /** The latest scan results. */
    public List<ScanResult> getWifiList() {
        mWifiList.clear();
        List<ScanResult> results = mWifiManager.getScanResults();
        if (results != null) {
            mWifiList.addAll(results);
        }
        return mWifiList;
    }

    /** SSID of the current network, in quotes as the system gives it; "" when there is none. */
    public String getCurrentWifiSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }

    public int getNetworkId() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info == null ? -1 : info.getNetworkId();
    }

    /** The phone's address on the current Wi-Fi network, dotted. */
    public String getIP() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        int ip = info == null ? 0 : info.getIpAddress();
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    public void disconnectWifi(int netId) {
        mWifiManager.disableNetwork(netId);
        mWifiManager.disconnect();
    }

    public void removeWifi(int netId) {
        disconnectWifi(netId);
        mWifiManager.removeNetwork(netId);
    }

    /** Adds the network and connects to it. */
    public boolean addNetwork(WifiConfiguration config) {
        int netId = mWifiManager.addNetwork(config);
        return netId != -1 && mWifiManager.enableNetwork(netId, true);
    }

    /**
     * Configuration of a network: type 1 open, 2 WEP, 3 WPA/WPA2 with the password. An earlier
     * configuration of the same SSID is removed first.
     */
    public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        List<WifiConfiguration> existing = mWifiManager.getConfiguredNetworks();
        if (existing != null) {
            for (WifiConfiguration c : existing) {
                if (config.SSID.equals(c.SSID)) {
                    mWifiManager.removeNetwork(c.networkId);
                }
            }
        }
        if (type == 1) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == 2) {
            config.hiddenSSID = true;
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else if (type == 3) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }
}
