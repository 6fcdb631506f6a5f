package com.miroro.FastTvLitePlus;

import com.miroro.FastTvLitePlus.newversion.MainChannelComponent;

import k.a.b.c.a_2;

/**
 * Base type for ActivityCImpl, combining every activity-level injection and factory interface.
 */
public abstract class ActivityCBase implements LauncherActivityInjector, SplashScreenCallback, MainChannelComponent, a_2, k.a.b.d.d.a_2.a_3, k.a.c.a_2 {
}
