/*
 * Supplies a LocationProvider built by the shared ServiceProvider from a context and the
 * ServicesInitializer, with Dagger's precondition check failing on a null result instead of
 * injecting it.
 */
package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import app.location.LocationProvider;
import app.services.ServicesInitializer;

public final class ApiClientProvider {
  public static LocationProvider provideApiClient(Context context, ServicesInitializer services) {
    LocationProvider locationProvider = ServiceProvider.INSTANCE.createPushRegistry(context, services);
    dagger.internal.Preconditions.checkNotNullFromProvides(locationProvider);
    return locationProvider;
  }
}
