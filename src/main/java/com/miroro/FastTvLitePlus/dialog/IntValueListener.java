/*
 * Single-method callback interface that passes one int, named prevIndex.
 */
package com.miroro.FastTvLitePlus.dialog;

public interface IntValueListener {
    void onIndex(int prevIndex);
}
