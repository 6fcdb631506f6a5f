/*
 * Single-method callback interface that passes one int position.
 */
package com.miroro.FastTvLitePlus.dialog;

public interface PositionListener {
    void onPosition(int position);
}
