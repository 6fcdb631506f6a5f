package com.miroro.FastTvLitePlus;

import android.app.Application;

import dagger.hilt.android.internal.managers.d;
import dagger.hilt.android.internal.managers.f;

import k.a.b.d.e.a_2;
import k.a.c.b;

/**
 * The component is built with this application inside the factory passed to d.
 */
abstract class HiltBaseApplication extends Application implements b {
  private final d componentManager = new d(new f() {
    @Override
    public Object get() {
      AppComponent.AppComponentBuilder builder = AppComponent.builder();
      builder.applicationContextModule(new a_2(com.miroro.FastTvLitePlus.HiltBaseApplication.this));
      return builder.build();
    }
  });

  public final d getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object j() {
    return getComponentManager().j();
  }

  @Override
  public void onCreate() {
    // The casts require the component to implement AppInjector, as AppComponentBase does, and this
    // to be a MytvApp. Injection runs before super.onCreate().
    AppInjector injector = ((AppInjector) j());
    k.a.c.d.a(this);
    injector.inject(((MytvApp) (HiltBaseApplication.this)));
    super.onCreate();
  }
}
