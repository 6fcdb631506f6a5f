/*
 * Supplies a LocationProvider for injection by handing the context and services to the shared
 * ServiceProvider instance.
 */
package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import app.location.LocationProvider;
import app.services.ServicesInitializer;

public final class LocationProviderFactory {
  public static LocationProvider provideLocationProvider(Context context, ServicesInitializer services) {
    LocationProvider locationProvider = ServiceProvider.INSTANCE.createLocationProvider(context, services);
    // Throws NullPointerException if ServiceProvider returned null.
    dagger.internal.Preconditions.checkNotNullFromProvides(locationProvider);
    return locationProvider;
  }
}
