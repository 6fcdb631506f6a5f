/*
 * Each id has a getter that returns null when unset and a setter that writes with apply(). Unlike
 * IdCache, no method here catches exceptions.
 */
package com.example.uid_lib.fetch;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.uid_lib.util.PreferencesProvider;

/**
 * Stores the A, B and C ids in the secondary preferences.
 */
public class IdStore {
    private static SharedPreferences getPrefs(Context context) {
        return PreferencesProvider.getSecondaryPrefs(context);
    }

    /**
     * The backup id that UserIdRequester returns when the Android id is not valid.
     */
    public static String getStoredIdB(Context context) {
        return getPrefs(context).getString("B_ID_8a57bf41", null);
    }

    /**
     * A null id removes the key, because SharedPreferences treats putting a null string as a
     * removal.
     */
    public static void setStoredIdB(Context context, String id ) {
        getPrefs(context).edit().putString("B_ID_8a57bf41", id)
                .apply();
    }

    /**
     * When this and the C id are both non-blank and not "N/A", UserIdRequester answers from
     * storage with no network call.
     */
    public static String getStoredIdA(Context context) {
        return getPrefs(context).getString("A_2fef5921", null);
    }

    public static void setStoredIdA(Context context, String id ) {
        getPrefs(context).edit().putString("A_2fef5921", id)
                .apply();
    }

    /**
     * Also used as the payload uuid when no valid device id is found.
     */
    public static String getStoredIdC(Context context) {
        return getPrefs(context).getString("C_ID_001f2330", null);
    }

    public static void setStoredIdC(Context context, String id ) {
        getPrefs(context).edit().putString("C_ID_001f2330", id)
                .apply();
    }
}
