/*
 * A location fix as a report section for Gson: each field is written under its own key and stays
 * null when not set, and since Gson skips nulls by default, unset values are left out of the JSON.
 */
package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an empty instance is valid; errors overrides the base report's
 * list, is written as errorList and starts empty.
 */
data class LocationReportDto(
    @SerializedName("accuracy") val accuracy: Float? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("altitude") val altitude: Double? = null,
    @SerializedName("verticalAccuracyMeters") val verticalAccuracyMeters: Float? = null,
    @SerializedName("bearing") val bearing: Float? = null,
    @SerializedName("bearingAccuracyDegrees") val bearingAccuracyDegrees: Float? = null,
    @SerializedName("provider") val provider: String? = null,
    @SerializedName("speed") val speed: Float? = null,
    @SerializedName("speedAccuracyMetersPerSecond") val speedAccuracyMetersPerSecond: Float? = null,
    @SerializedName("isMock") val isMock: Boolean? = null,
    @SerializedName("errorList") override val errors: List<Int> = emptyList()
) : BaseReportDto()
