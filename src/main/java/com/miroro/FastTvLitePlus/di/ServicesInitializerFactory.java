package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import app.services.ServicesInitializer;

public final class ServicesInitializerFactory {
  public static ServicesInitializer provideServicesInitializer(Context context) {
    ServicesInitializer services = ServiceProvider.INSTANCE.createServicesInitializer(context);
    dagger.internal.Preconditions.checkNotNullFromProvides(services);
    return services;
  }
}
