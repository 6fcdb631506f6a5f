package com.gateway.uidlib.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * User id response
 */
internal data class UserIdResponseDto(
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("userId") val userId: String? = null
)
