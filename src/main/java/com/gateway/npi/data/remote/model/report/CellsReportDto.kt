/*
 * Gson shape of one reported cell, nesting identity and signal strength DTOs.
 */
package com.gateway.npi.data.remote.model.report

import com.google.gson.annotations.SerializedName

/**
 * isRegistered is keyed as registered in JSON; every field is nullable, so missing keys read as
 * null.
 */
data class CellsReportDto(
    @SerializedName("cellConnectionStatus")
    val cellConnectionStatus: String? = null,
    @SerializedName("registered")
    val isRegistered: Boolean? = null,
    @SerializedName("timeStamp")
    val timeStamp: Long? = null,
    @SerializedName("identity")
    val cellIdentityReport: CellIdentityReportDto? = null,
    @SerializedName("signalStrength")
    val signalStrengthReport: SignalStrengthReportDto? = null,
)
