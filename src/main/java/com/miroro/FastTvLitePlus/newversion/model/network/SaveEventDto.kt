/*
 * Holds one ad-event report for a campaign placement, with every count, profile and location value
 * kept as a string.
 */
package com.miroro.FastTvLitePlus.newversion.model.network

import androidx.annotation.Keep

@Keep
data class SaveEventDto(
    val campPlacementId: String,
    val strategy: String,
    val count: String,
    val userId: String,
    val country: String,
    val city: String,
    val gender: String,
    val age: String,
    val latitude: String,
    val longitude: String
)
