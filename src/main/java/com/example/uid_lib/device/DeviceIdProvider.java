/*
 * Returns device identifiers. getAndroidId reads the secure Android ID and returns null on any
 * exception. getDeviceId reads the telephony device id when READ_PHONE_STATE is granted and saves
 * each valid id to IdCache. Failing that, it falls back to the cached id or "N/A".
 */
package com.example.uid_lib.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.example.uid_lib.util.Validator;

public class DeviceIdProvider {
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context c) {
        try {
            return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    private static String getCachedDeviceIdOrDefault(Context context) {
        String cachedId = IdCache.getCachedDeviceId(context);
        // "N/A" is the same text as UserIdBuilder.UNKNOWN.
        return cachedId == null ? "N/A" : cachedId;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // On Android 10 (API 29) and above, this returns null without touching telephony or the
        // cache.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return null;

        String out = null;
        try {
            // Without the permission or the service, fall back to the cached id
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (manager != null) {
                    @SuppressLint("MissingPermission") String did = manager.getDeviceId();
                    // Only ids that pass Validator.isValid are returned and cached. A failed cache
                    // write is ignored, so the fresh id is still returned.
                    if (Validator.isValid(did)) {
                        out = did;
                        try { IdCache.saveDeviceId(context, did); }
                        catch (Exception e) { }
                    }
                }
            }
        } catch (Exception e) { }

        // A missing permission, a null manager, an invalid id or any exception leaves out null,
        // and the cached id is used instead.
        return out == null ? getCachedDeviceIdOrDefault(context) : out;
    }
}
