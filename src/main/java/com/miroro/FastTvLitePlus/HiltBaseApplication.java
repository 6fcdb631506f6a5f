/*
 * Base application that builds AppComponent through its component manager on demand and injects
 * itself in onCreate.
 */
package com.miroro.FastTvLitePlus;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The component is built with this application inside the factory passed to ApplicationComponentManager.
 */
abstract class HiltBaseApplication extends Application implements GeneratedComponentManager<Object> {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      AppComponent.AppComponentBuilder builder = AppComponent.builder();
      builder.applicationContextModule(new ApplicationContextModule(com.miroro.FastTvLitePlus.HiltBaseApplication.this));
      return builder.build();
    }
  });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate(), so injected fields are already set by the time
    // Application.onCreate runs.
    AppInjector injector = ((AppInjector) generatedComponent());
    dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
    // Requires the running application to be a MytvApp, otherwise the cast throws
    // ClassCastException.
    injector.inject(((MytvApp) (HiltBaseApplication.this)));
    super.onCreate();
  }
}
