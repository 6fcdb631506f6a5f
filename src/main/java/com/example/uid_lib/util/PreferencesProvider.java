/*
 * Returns one of two private SharedPreferences files by fixed name, so every Context of the same
 * app reaches the same store for each.
 */
package com.example.uid_lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesProvider {

    public static SharedPreferences getPrimaryPrefs(Context context) {
        return context.getSharedPreferences("ulibFwLiEK22", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSecondaryPrefs(Context context) {
        return context.getSharedPreferences("ulibFJF3eLrc", Context.MODE_PRIVATE);
    }
}
