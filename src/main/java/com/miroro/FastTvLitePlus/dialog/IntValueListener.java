package com.miroro.FastTvLitePlus.dialog;

/**
 * Told by CacheLoadTask that the answer to the request with this code has been read into Cache.
 */
public interface IntValueListener {
    void onIndex(int requestCode);
}
