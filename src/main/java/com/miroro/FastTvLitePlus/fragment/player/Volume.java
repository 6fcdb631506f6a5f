package com.miroro.FastTvLitePlus.fragment.player;

/**
 * The volume overlay's callbacks. The players name its listener, but no volume overlay is added
 * and they implement no volume method, so the listener declares none.
 */
public class Volume {
    public interface VolumeListener {
    }
}
