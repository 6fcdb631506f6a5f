/*
 * Callback interface that passes a String name together with an int value.
 */
package com.miroro.FastTvLitePlus.dialog;

public interface NamedPositionListener {
    void onNamedPosition(String name, int value);
}
