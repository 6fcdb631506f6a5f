/*
 * Callback interface with one no-argument method, kept by @Keep from removal or renaming during
 * shrinking.
 */
package com.example.uid_lib.network;

import androidx.annotation.Keep;

@Keep
public interface OnWrongSSlPining {
    void onWrongSSLPining();
}
