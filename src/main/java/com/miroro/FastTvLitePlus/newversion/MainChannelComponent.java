package com.miroro.FastTvLitePlus.newversion;

/**
 * Hilt_MainChannelActivity.inject casts the object from generatedComponent() to this interface.
 */
public interface MainChannelComponent {
    // Injects dependencies into MainChannelActivity
    void inject(MainChannelActivity activity);
}
