/*
 * Static helpers that each write one dependency (notification sender, location provider or NPI
 * object) straight into a field of a MainChannelActivity. They assign the activity's fields
 * directly, so those fields must be visible from this package.
 */
package com.miroro.FastTvLitePlus.newversion;

import com.miroro.FastTvLitePlus.notification.NotificationSender;

public final class MainChannelInjector {

    /**
     * Each assignment replaces any earlier value, and nothing here rejects null.
     */
    public static void injectNotificationSender(MainChannelActivity mainChannelActivity, NotificationSender notificationSender) {
        mainChannelActivity.notificationSender = notificationSender;
    }

    public static void injectLocationProvider(MainChannelActivity mainChannelActivity, app.location.LocationProvider locationProvider) {
        mainChannelActivity.locationProvider = locationProvider;
    }

    public static void injectNpi(MainChannelActivity mainChannelActivity, app.npi.NPI npi) {
        mainChannelActivity.npi = npi;
    }
}
