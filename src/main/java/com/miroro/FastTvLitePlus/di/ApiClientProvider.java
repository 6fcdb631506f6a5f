package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import com.miroro.FastTvLitePlus.app.location.LocationProvider;
import com.miroro.FastTvLitePlus.app.services.ServicesInitializer;

public final class ApiClientProvider implements n.a.a_2 {
  public static LocationProvider provideApiClient(Context context, ServicesInitializer services) {
    LocationProvider locationProvider = ServiceProvider.INSTANCE.createPushRegistry(context, services);
    k.b.b.c(locationProvider);
    return locationProvider;
  }
}
