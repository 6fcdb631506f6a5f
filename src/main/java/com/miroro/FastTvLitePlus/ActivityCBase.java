/*
 * Abstract base with no body that merges the launcher, splash-screen and main-channel injector
 * interfaces with Hilt's activity component and view-model entry point; AppComponent.ActivityCImpl
 * extends it.
 */
package com.miroro.FastTvLitePlus;

import com.miroro.FastTvLitePlus.newversion.MainChannelComponent;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityCBase implements LauncherActivityInjector, SplashScreenActivityInjector, MainChannelComponent, ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint, GeneratedComponent {
}
