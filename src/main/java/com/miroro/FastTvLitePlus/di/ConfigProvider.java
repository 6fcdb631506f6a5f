package com.miroro.FastTvLitePlus.di;

import android.content.Context;

import com.miroro.FastTvLitePlus.app.services.ServicesInitializer;

public final class ConfigProvider implements n.a.a_2 {
  public static ServicesInitializer provideConfig(Context context) {
    ServicesInitializer services = ServiceProvider.INSTANCE.createConsoleApp(context);
    k.b.b.c(services);
    return services;
  }
}
