package com.miroro.FastTvLitePlus;

import app.prefs.SharedPrefs;

public final class LauncherActivityFieldInjector {
    /**
     * Writes the field directly, so LauncherActivity.sharedPrefs must not be private.
     */
    public static void injectSettings(LauncherActivity instance, SharedPrefs sharedPrefs) {
        instance.sharedPrefs = sharedPrefs;
    }
}
