/*
 * Both methods use one fixed preferences key. The read returns null when nothing was saved.
 */
package com.example.uid_lib.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.uid_lib.util.PreferencesProvider;

/**
 * Caches the device id in the primary preferences.
 */
public class IdCache {
    private static SharedPreferences getPrefs(Context context) {
        return PreferencesProvider.getPrimaryPrefs(context);
    }

    static String getCachedDeviceId(Context context) {
        return getPrefs(context).getString("3a238847206f", null);
    }

    public static void saveDeviceId(Context context, String id) {
        // Null is skipped, so this method never clears a stored value.
        if (id == null) return;

        try {
            // apply() writes in the background; any exception while editing is swallowed and the
            // save is lost.
            getPrefs(context).edit()
                    .putString("3a238847206f", id)
                    .apply();
        } catch (Exception e) {
        }
    }
}
