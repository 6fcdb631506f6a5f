/*
 * Gson-mapped push payload; each field binds to the JSON key of the same name, and type stays raw
 * text.
 */
package com.miroro.FastTvLitePlus.notification.target

import com.google.gson.annotations.SerializedName

data class NotificationEntity(
    @SerializedName("body") val body: String,
    @SerializedName("title") val title: String,
    @SerializedName("type") val type: String,
    @SerializedName("id") val id: String,
    @SerializedName("link") val link: String
)
