package com.miroro.FastTvLitePlus;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.model.MDeepLink;

import app.location.LocationProvider;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Opened by a push that arrives while the app is in the background (extras id, type, link) and by the
 * development address switch: it takes its location provider from the app's component, then starts the
 * launcher with the push's content as the launcher's deep link and closes.
 */
public class SplashScreenActivity extends AppCompatActivity {
    LocationProvider locationProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SplashScreenActivityInjector) new ActivityComponentManager(this).generatedComponent()).inject(this);
        Intent launcher = new Intent(this, LauncherActivity.class);
        String type = getIntent().getStringExtra("type");
        if (type != null) {
            MDeepLink deepLink = new MDeepLink(type, getIntent().getStringExtra("id"), getIntent().getStringExtra("link"));
            launcher.putExtra(getString(R.string.deep_link_model), new Gson().toJson(deepLink));
        }
        startActivity(launcher);
        finish();
    }
}
