package com.miroro.FastTvLitePlus;

import app.npi.NPI;

public final class LauncherActivityFieldInjector {
    /**
     * Writes the field directly, so LauncherActivity.npi must not be private.
     */
    public static void injectNpi(LauncherActivity instance, NPI npi) {
        instance.npi = npi;
    }
}
