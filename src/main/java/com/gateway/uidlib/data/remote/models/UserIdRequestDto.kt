/*
 * Models the uuid, add_id and android_id fields of a user id request, and toString renders them as
 * Gson JSON.
 */
package com.gateway.uidlib.data.remote.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import timber.log.Timber

/**
 * User id request
 */
data class UserIdRequestDto(
    @SerializedName("uuid") val uuid: String,
    @SerializedName("add_id") val addId: String,
    @SerializedName("android_id") val androidId: String
) {
    /**
     * A Gson failure is logged through Timber and yields an empty string instead of throwing.
     */
    override fun toString(): String {
        return runCatching { Gson().toJson(this) }
            .onFailure { Timber.e(it) }
            .getOrDefault("")
    }

}
