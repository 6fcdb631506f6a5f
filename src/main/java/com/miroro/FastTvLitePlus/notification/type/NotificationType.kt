/*
 * Notification kinds; toNotificationType maps matching type strings here, anything else to NONE.
 */
package com.miroro.FastTvLitePlus.notification.type

enum class NotificationType(val type: String) {
    CHANNEL("channel"),
    MOVIE("movie"),
    SERIES("series"),
    LINK("link"),
    NONE("none")
}
