/*
 * Domain form of a push notification, with type already parsed into NotificationType.
 */
package com.miroro.FastTvLitePlus.notification.model

import com.miroro.FastTvLitePlus.notification.type.NotificationType

data class Notification(
    val body: String,
    val title: String,
    val type: NotificationType,
    val id: String,
    val link: String
)
