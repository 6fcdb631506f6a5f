// PLACEHOLDER, not a stand-in: SplashScreenActivity (missing; the launcher issue's screens start it) with
// only the field the Hilt component writes. Delete this file when the real screen is written.
package com.miroro.FastTvLitePlus;

import androidx.appcompat.app.AppCompatActivity;

import app.location.LocationProvider;

public class SplashScreenActivity extends AppCompatActivity {
    LocationProvider locationProvider;
}
