/*
 * Sets the location provider field of a SplashScreenActivity from outside that class.
 */
package com.miroro.FastTvLitePlus;

import app.location.LocationProvider;

public final class SplashScreenBinder {
    public static void injectLocationProvider(SplashScreenActivity activity, LocationProvider locationProvider) {
        activity.locationProvider = locationProvider;
    }
}
