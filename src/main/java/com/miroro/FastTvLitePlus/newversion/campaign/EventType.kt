/*
 * Event kinds, each paired with a one-letter type code.
 */
package com.miroro.FastTvLitePlus.newversion.campaign

enum class EventType(val type: String) {
    VIEW("v"),
    TRAFFIC("t"),
    VIDEO_VIEW("d")
}
