/*
 * Base activity that injects itself once its Context becomes available: the listener registered in
 * the constructor calls inject(), which gets the activity component through a lazily created
 * ActivityComponentManager and passes this object, cast to LauncherActivity, to its inject method.
 * It also routes default view-model creation through the Hilt factory, wrapping the default
 * factory from the superclass.
 */
package com.miroro.FastTvLitePlus;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class HiltBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  // Holder of the activity's component, created lazily.
  private volatile ActivityComponentManager componentManager;

  /**
   * Guards the one-time creation in getComponentManager; the volatile field lets the unlocked
   * first check see a fully built manager.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Stops a repeated onContextAvailable call from injecting a second time.
   */
  private boolean injected = false;

  HiltBaseActivity() {
    registerOnContextAvailable();
  }

  private void registerOnContextAvailable() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      // The cast needs the component to implement LauncherActivityInjector, which ActivityCBase
      // does.
      LauncherActivityInjector injector = ((LauncherActivityInjector) generatedComponent());
      dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
      injector.inject(((LauncherActivity) (HiltBaseActivity.this)));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
