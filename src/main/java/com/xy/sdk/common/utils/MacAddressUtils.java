/*
 * Returns the wlan0 hardware address as colon-joined lower-case hex pairs. It falls back to
 * WifiManager when the interface is missing, has no address, or reading it throws.
 */
package com.xy.sdk.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.xy.sdk.utils.Logger;

import java.net.NetworkInterface;
import java.util.StringJoiner;

public class MacAddressUtils {
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address != null) {
                StringJoiner joiner = new StringJoiner(":");
                for (byte b : address) {
                    // %02x prints a negative byte as its unsigned value, so a byte of -1 becomes
                    // "ff" and 10 becomes "0a".
                    joiner.add(String.format("%02x", b));
                }
                return joiner.toString();
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
