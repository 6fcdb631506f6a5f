package com.miroro.FastTvLitePlus;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.managers.a_2;

import k.a.c.b;

/**
 * Activity base. Only a LauncherActivity subclass works, because inject() casts this to
 * LauncherActivity.
 */
abstract class HiltBaseActivity extends AppCompatActivity implements b {
  // Holder of the activity's component, created lazily.
  private volatile a_2 componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  HiltBaseActivity() {
    registerOnContextAvailable();
  }

  private void registerOnContextAvailable() {
    // The registered listener calls inject() when it receives a context.
    Y(new androidx.activity.l.b() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  public final a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected a_2 createComponentManager() {
    return new a_2(this);
  }

  protected void inject() {
    // The flag limits injection to one run per instance, even if the listener fires again.
    if (!injected) {
      injected = true;
      LauncherActivityInjector injector = ((LauncherActivityInjector) j());
      k.a.c.d.a(this);
      injector.inject(((LauncherActivity) (HiltBaseActivity.this)));
    }
  }

  @Override
  public androidx.lifecycle.m0.b getDefaultViewModelProviderFactory() {
    return k.a.b.d.d.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object j() {
    return getComponentManager().j();
  }
}
