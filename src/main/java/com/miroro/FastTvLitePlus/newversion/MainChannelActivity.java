package com.miroro.FastTvLitePlus.newversion;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.miroro.FastTvLitePlus.R;
import com.google.gson.Gson;
import com.miroro.FastTvLitePlus.cache.Cache;
import com.miroro.FastTvLitePlus.config.RemoteConfigKey;
import com.miroro.FastTvLitePlus.model.UserLocation;
import com.miroro.FastTvLitePlus.network.ApiRequestTask;
import com.miroro.FastTvLitePlus.notification.NotificationSender;
import com.miroro.FastTvLitePlus.util.DeviceInfo;

import app.location.LocationProvider;
import app.location.address.LocationAddress;
import app.location.service.StateListener;
import app.location.util.LocationState;
import app.npi.NPI;
import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * The main channel screen: the channel graph (home, category page, search, favourites, more) with
 * the bottom navigation switching between its top destinations. Hilt_MainChannelActivity fills the
 * three fields through MainChannelInjector.
 */
public class MainChannelActivity extends Hilt_MainChannelActivity {
    NotificationSender notificationSender;
    LocationProvider locationProvider;
    NPI npi;

    private static final String[] LOCATION_PERMISSIONS =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final ActivityResultLauncher<String[]> locationPermissions = registerForActivityResult(
            new ActivityResultContracts.RequestMultiplePermissions(), granted -> startLocation());
    private final ActivityResultLauncher<IntentSenderRequest> locationSettings = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(), result -> { });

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
        for (String permission : LOCATION_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                locationPermissions.launch(LOCATION_PERMISSIONS);
                return;
            }
        }
        startLocation();
    }

    /** The location part, after the permission answer: app.location.LocationManager stores each address it resolves. */
    private void startLocation() {
        locationProvider.initialize(new StateListener(state -> {
            postLocation(state);
            return Unit.INSTANCE;
        }), locationSettings);
        try {
            locationProvider.start();
        } catch (NotImplementedError e) {
            return; // neither Play services nor HMS: no location here
        }
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> locationProvider.loadCacheThenUpdate(continuation));
    }

    /** A resolved address is posted when the version check asks for the location. */
    private void postLocation(LocationState state) {
        LocationAddress address = state.getData();
        if (address == null || Cache.checkVersion == null || Cache.checkVersion.getRequests() == null
                || !Cache.checkVersion.getRequests().isLocation()) {
            return;
        }
        UserLocation location = new UserLocation(DeviceInfo.getUuid(), DeviceInfo.getUserId(), address.getCountry(),
                address.getCity(), address.getTown(), address.getLatitude() + "", address.getLongitude() + "");
        new ApiRequestTask((e, code) -> { }, (name, value) -> { }, (code, reply) -> { }, 0, new Gson().toJson(location))
                .execute(RemoteConfigKey.SAVE_LOCATION.toString());
    }
}
