/*
 * Injection contract for LauncherActivity; ActivityCBase implements it and HiltBaseActivity.inject
 * calls it.
 */
package com.miroro.FastTvLitePlus;

public interface LauncherActivityInjector {
    void inject(LauncherActivity launcherActivity);
}
