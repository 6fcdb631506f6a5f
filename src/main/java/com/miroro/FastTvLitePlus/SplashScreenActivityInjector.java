package com.miroro.FastTvLitePlus;

/**
 * Implemented by ActivityCBase; SplashScreenActivity calls it to inject itself.
 */
public interface SplashScreenActivityInjector {
    void inject(SplashScreenActivity activity);
}
