/*
 * The getters return fixed strings, Build fields, Cache values or system lookups, and none keeps
 * state except uuid. The telephony lookups pass through the private permission check first. They
 * turn a missing permission, a missing service or a SecurityException into null for the IMSI and
 * into an empty string for the phone number. The MAC lookup scans the network interfaces and falls
 * back to a fixed address on any failure.
 */
package com.miroro.FastTvLitePlus.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.Collections;

import com.miroro.FastTvLitePlus.cache.Cache;

/**
 * What the app reports of the device and of its user. The user's uuid and id are the ones the
 * launcher keeps in Cache once it has read or received them.
 */
public class DeviceInfo {
    /**
     * Holds whatever the last getUuid call read from Cache.uuid, and is null until a call runs.
     */
    public static String uuid;

    public static String getOsName() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getUuid() {
        uuid = Cache.uuid;
        return uuid;
    }

    public static String getUserId() {
        return Cache.userId;
    }

    public static String getCurrentTimestamp() {
        // Milliseconds since the epoch as a decimal string, read fresh on each call.
        return String.valueOf(System.currentTimeMillis());
    }

    /** Empty when the package can't be read. */
    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Null without READ_PHONE_STATE or a SIM. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        TelephonyManager manager = telephony(context, Manifest.permission.READ_PHONE_STATE);
        try {
            // manager is null when the permission check failed; the catch covers a
            // SecurityException the call can still throw.
            return manager == null ? null : manager.getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Empty without the permission or a number. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        TelephonyManager manager = telephony(context, Manifest.permission.READ_PHONE_NUMBERS);
        try {
            String number = manager == null ? null : manager.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The wlan0 hardware address, or Android's placeholder address when it can't be read. */
    public static String getWifiMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Other interfaces are skipped, and so is a wlan0 without a readable address, so
                // the first wlan0 with an address wins.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) continue;
                StringBuilder out = new StringBuilder();
                // Each byte becomes two uppercase hex digits, joined by colons: bytes 0x0A and
                // 0x1B give "0A:1B".
                for (byte b : mac) out.append(out.length() == 0 ? "" : ":").append(String.format("%02X", b));
                return out.toString();
            }
        } catch (Exception e) {
        }
        // Reached when no wlan0 with an address exists, or when listing the interfaces throws.
        return "02:00:00:00:00:00";
    }

    private static TelephonyManager telephony(Context context, String permission) {
        // Returns null instead of the service when the permission isn't granted, which both
        // callers treat as unreadable.
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
