package com.miroro.FastTvLitePlus.newversion;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.miroro.FastTvLitePlus.BaseActivity;
import com.miroro.FastTvLitePlus.R;
import com.miroro.FastTvLitePlus.cache.Cache;

/**
 * The main series screen, opened by the filter screen: the series graph (home, search,
 * favourites, more) with the bottom navigation switching between its top destinations.
 */
public class MainSeriesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter screen and the favourites open on this tab: 2 = series.
        Cache.componentState = 2;
        setContentView(R.layout.activity_main_series);
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_series);
        NavController navController = host.getNavController();
        BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation_series);
        NavigationUI.setupWithNavController(bottomNavigation, navController);
    }
}
