/*
 * Pairs a source position with an item position, both fixed at construction, and carries an int
 * type that setType can change later.
 */
package com.miroro.FastTvLitePlus.model;

import androidx.annotation.Keep;

@Keep
public class ChannelSplit {
    private int sourcePosition;
    private int itemPosition;

    private int type;

    public ChannelSplit(int sourcePosition, int itemPosition, int type) {
        this.sourcePosition = sourcePosition;
        this.itemPosition = itemPosition;
        this.type = type;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public int getSourcePosition() {
        return sourcePosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
