/*
 * Persists a tri-state rooted flag in shared preferences: null when nothing is stored, otherwise
 * the stored value, and true when reading throws.
 */
package com.miroro.FastTvLitePlus.util.safetynet;

import android.content.Context;
import android.content.SharedPreferences;

import com.miroro.FastTvLitePlus.util.PreferencesProvider;

public class RootStateStore {

    public static Boolean isRooted(Context context) {
        try {
            if (!prefs(context).contains("ZBaXGNNEE2hxNBeC"))
                return null;
            return prefs(context).getBoolean("ZBaXGNNEE2hxNBeC", false);
        }
        catch (Exception e) {
            return true;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return PreferencesProvider.getPreferences(context);
    }

    /**
     * A stored true is never overwritten, so once ROOTED is recorded a later NOT_ROOTED is
     * ignored; write errors are swallowed.
     */
    public static void setRooted(Context context, boolean rooted) {
        Boolean isRooted = isRooted(context);
        if (isRooted != null && isRooted)
            return;

        try {
            prefs(context).edit().putBoolean("ZBaXGNNEE2hxNBeC", rooted).apply();
        }
        catch (Exception e) {}
    }
}
