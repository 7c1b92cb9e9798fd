/*
 * Static helpers that parse a hex dump of log records into EELog objects, find the device's Wi-Fi
 * MAC address, and convert a formatted time string to milliseconds. getMacAddress tries
 * WifiManager first, then the wlan0 network interface, then shell commands run through ShellUtils.
 * It moves to the next source whenever one returns the shared fallback string.
 */
package com.alroza.newcontrol.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.alroza.newcontrol.entity.EELog;

import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class Utils {

    // Each record is 20 hex chars: type (2), card number (6), unix time in seconds (8), count (4)
    public static List<EELog> getEELogBySB(StringBuilder eeLogsHex) {

        List<EELog> eeLogs = new ArrayList<>();

        // Null or empty input, or input shorter than one 20-character record, yields an empty
        // list.
        if (eeLogsHex == null || eeLogsHex.length() == 0) return eeLogs;
        int length = eeLogsHex.length();
        if (length < 20) return eeLogs;

        EELog eeLog;
        int size = 8;
        String eeLogStr;
        String ad1;
        String ad2;
        String ad3;
        String ad4;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();

        // i marks the end of each 20-character record, and a trailing fragment shorter than 20 is
        // ignored. For example, 45 characters give two records and the last 5 are dropped.
        for (int i = 20; i <= length; i += size * 2 + 4) {
            eeLogStr = eeLogsHex.substring(i - (size * 2 + 4), i);

            // An all-F record ends parsing, and later records are never read.
            if ("FFFFFFFFFFFFFFFFFFFF".equals(eeLogStr)) break;

            eeLog = new EELog();

            // Example: 0100007B000000010005 gives type 1, card 123, a time of 1 second (1000 ms
            // before formatting) and count 5.
            ad1 = eeLogStr.substring(0, 2);
            // Non-hex characters make parseInt throw NumberFormatException, which propagates to
            // the caller.
            ad1 = Integer.parseInt(ad1, 16) + "";

            ad2 = eeLogStr.substring(2, 8);
            ad2 = Integer.parseInt(ad2, 16) + "";

            ad3 = eeLogStr.substring(8, 16);
            // Seconds are multiplied by 1000 because Date takes milliseconds; the pattern formats
            // in the default time zone.
            date.setTime(Long.parseLong(ad3, 16) * 1000);
            ad3 = simpleDateFormat.format(date);

            ad4 = eeLogStr.substring(16, 20);
            // A count of FFFF is reported as 0.
            if (!"FFFF".equals(ad4))
                ad4 = Integer.parseInt(ad4, 16) + "";
            else
                ad4 = "0";

            eeLog.setCardNO(ad2);
            eeLog.setCardTime(ad3);
            eeLog.setCount(ad4);
            eeLog.setType(ad1);

            eeLogs.add(eeLog);

            Log.e(" Utils = ", " eeLog = " + eeLog.toString());
        }

        return eeLogs;
    }

    public static String getMacAddress(Context context) {
        String macAddress = getMacAddressByWifiInfo(context);
        if (!"02:00:00:00:00:00".equals(macAddress)) {
            return macAddress;
        }
        macAddress = getMacAddressByNetworkInterface();
        if (!"02:00:00:00:00:00".equals(macAddress)) {
            return macAddress;
        }
        macAddress = getMacAddressByFile();
        if (!"02:00:00:00:00:00".equals(macAddress)) {
            return macAddress;
        }

        return "02:00:00:00:00:00";
    }

    private static String getMacAddressByFile() {
        ShellUtils.CommandResult result = ShellUtils.execCommand("getprop wifi.interface", false);
        // Both commands must exit with 0 and produce output. The first command's output goes
        // unchanged into the path as the interface name.
        if (result.exitCode == 0) {
            if (result.successMsg != null) {
                String name = result.successMsg;
                result = ShellUtils.execCommand("cat /sys/class/net/" + name + "/address", false);
                if (result.exitCode == 0) {
                    if (result.successMsg != null) {
                        return result.successMsg;
                    }
                }
            }
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacAddressByNetworkInterface() {
        try {
            List<NetworkInterface> nis = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : nis) {
                // Only the interface named wlan0, matched case-insensitively, is considered.
                if (!ni.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = ni.getHardwareAddress();
                if (macBytes != null && macBytes.length > 0) {
                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two lowercase hex digits and a colon, so bytes 0x0A
                        // and 0xFF give 0a:ff: before the trailing colon is removed.
                        res1.append(String.format("%02x:", b));
                    }
                    return res1.deleteCharAt(res1.length() - 1).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    private static String getMacAddressByWifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception e) {
            // Exceptions, a missing service or missing connection info all fall through to the
            // fallback value.
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    public static long string2Millis(String timeStr, DateFormat format) {
        try {
            return format.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // -1 signals a parse failure to callers.
            return -1;
        }
    }
}
