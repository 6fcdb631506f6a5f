/*
 * Generic callback interface that pairs a value of type T with an int position.
 */
package com.miroro.FastTvLitePlus.dialog;

public interface TypedPositionListener<T> {
    void onTypedPosition(T value, int position);
}
