/*
 * Device facts for reports: the Android ID, and the first non-loopback IPv4 address found across
 * the network interfaces.
 */
package com.welbelix.fusionsdk.util;

import android.content.Context;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class UsStatUtil {

    /**
     * 设备号：ANDROID_ID
     */
    public static String getFacNo(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 本机第一个非回环 IPv4 地址，没有时为 0.0.0.0
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are taken in the order the system lists them, so with
            // several networks up the first listed wins; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned when enumeration throws, so the caller always gets an address string.
        return "0.0.0.0";
    }
}
