/*
 * Converts a parsed NotificationEntity into a Notification, copying every field unchanged except
 * type, which is matched case-sensitively against known names.
 */
package com.miroro.FastTvLitePlus.notification.target

import com.miroro.FastTvLitePlus.notification.model.Notification
import com.miroro.FastTvLitePlus.notification.type.NotificationType

fun NotificationEntity.toNotification(): Notification =
    Notification(
        body = body,
        title = title,
        type = toNotificationType(type),
        id = id,
        link = link
    )

/**
 * Unknown or differently cased strings, for example "Movie", fall back to NONE instead of failing.
 */
fun toNotificationType(type: String) = when (type) {
    "channel" -> NotificationType.CHANNEL
    "link" -> NotificationType.LINK
    "series" -> NotificationType.SERIES
    "movie" -> NotificationType.MOVIE
    else -> NotificationType.NONE
}
