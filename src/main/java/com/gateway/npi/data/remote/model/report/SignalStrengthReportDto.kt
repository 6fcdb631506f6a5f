package com.gateway.npi.data.remote.model.report

import com.google.gson.annotations.SerializedName

/**
 * Serialized signal strength values of a telephony report.
 *
 * @param rsrp Reference Signal Received Power.
 * @param rsrq Reference Signal Received Quality.
 * @param rssi Received Signal Strength Indicator.
 * @param rssnr Signal-to-Noise Ratio.
 * @param cqi Channel Quality Indicator.
 * @param cqiTableIndex CQI table index.
 * @param timingAdvance Timing advance value.
 * @param dbm Signal strength in dBm.
 * @param asuLevel Arbitrary Strength Unit value.
 * @param level Signal strength level bucket.
 * @param miuiLevel Vendor-specific signal level, serialized as `levelHw`.
 */
data class SignalStrengthReportDto(
    @SerializedName("rsrp") val rsrp: Int? = null,
    @SerializedName("rsrq") val rsrq: Int? = null,
    @SerializedName("rssi") val rssi: Int? = null,
    @SerializedName("rssnr") val rssnr: Int? = null,
    @SerializedName("cqi") val cqi: Int? = null,
    @SerializedName("cqiTableIndex") val cqiTableIndex: Int? = null,
    @SerializedName("timingAdvance") val timingAdvance: Int? = null,
    @SerializedName("dbm") val dbm: Int? = null,
    @SerializedName("asuLevel") val asuLevel: Int? = null,
    @SerializedName("level") val level: Int? = null,
    @SerializedName("levelHw") val miuiLevel: Int? = null
)
