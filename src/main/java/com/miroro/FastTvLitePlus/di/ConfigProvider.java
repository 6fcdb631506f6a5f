/*
 * Supplies the ServicesInitializer that the location and notification providers here take as
 * input, built by ServiceProvider from a context and checked for null.
 */
package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import app.services.ServicesInitializer;

public final class ConfigProvider {
  public static ServicesInitializer provideConfig(Context context) {
    ServicesInitializer services = ServiceProvider.INSTANCE.createConsoleApp(context);
    dagger.internal.Preconditions.checkNotNullFromProvides(services);
    return services;
  }
}
