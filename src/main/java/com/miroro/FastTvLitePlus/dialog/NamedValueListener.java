/*
 * Callback interface that passes a String name with an int, the same shape as
 * NamedPositionListener.
 */
package com.miroro.FastTvLitePlus.dialog;

public interface NamedValueListener {
    void onNamedValue(String name, int value);
}
