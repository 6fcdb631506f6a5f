/*
 * Callback that receives the SplashScreenActivity once its splash is ready.
 */
package com.miroro.FastTvLitePlus;

public interface SplashScreenCallback {
    void onSplashReady(SplashScreenActivity activity);
}
