package com.miroro.FastTvLitePlus.dialog;

/**
 * Told by PinnedHttpClient that a host failed its certificate pin during the request with this code.
 */
public interface NamedPositionListener {
    void onNamedPosition(String hostname, int requestCode);
}
