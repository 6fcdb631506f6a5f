package com.miroro.FastTvLitePlus.update;

/**
 * Hilt's key module for NoUpdateActivityViewModel: the class name under which the view-model map
 * holds its provider.
 */
public final class NoUpdateViewModelLoader {
    private NoUpdateViewModelLoader() {
    }

    public static String loadViewModelClassName() {
        return "com.miroro.FastTvLitePlus.update.NoUpdateActivityViewModel";
    }
}
