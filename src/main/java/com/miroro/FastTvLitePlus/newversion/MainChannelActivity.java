package com.miroro.FastTvLitePlus.newversion;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.notification.NotificationSender;

import app.location.LocationProvider;
import app.npi.NPI;

/**
 * The main channel screen: the channel graph (home, category page, search, favourites, more) with
 * the bottom navigation switching between its top destinations. Hilt_MainChannelActivity fills the
 * three fields through MainChannelInjector.
 */
public class MainChannelActivity extends Hilt_MainChannelActivity {
    NotificationSender notificationSender;
    LocationProvider locationProvider;
    NPI npi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter screen and the favourites open on this tab: 0 = channels.
        Cache.componentState = 0;
        setContentView(R.layout.activity_main_channel);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_channel);
        NavController navController = host.getNavController();
        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation_channel);
        NavigationUI.setupWithNavController(bottomNavigation, navController);
    }
}
