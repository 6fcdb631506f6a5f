// PLACEHOLDER, not a stand-in: the main-screen issue's MainChannelActivity (missing) with only the fields
// the Hilt component injects. Delete this file when the real MainChannelActivity is written.
package com.miroro.FastTvLitePlus.newversion;

import com.miroro.FastTvLitePlus.notification.NotificationSender;

import app.location.LocationProvider;
import app.npi.NPI;

public class MainChannelActivity extends Hilt_MainChannelActivity {
    NotificationSender notificationSender;
    LocationProvider locationProvider;
    NPI npi;
}
