package com.gateway.npi.data.remote.model.report

import com.google.gson.annotations.SerializedName

/**
 * Serialized telephony report of a single subscription.
 *
 * @param networkOperator The network operator code.
 * @param callState The current call state.
 * @param dataNetworkType The data network type.
 * @param voiceNetworkType The voice network type.
 * @param simState The SIM card state.
 * @param serviceState The service state report DTO.
 * @param signalStrength The signal strength report DTO.
 */
data class SubTelephonyReportDto(
    @SerializedName("networkOperator") val networkOperator: String? = null,
    @SerializedName("callState") val callState: String? = null,
    @SerializedName("dataNetworkType") val dataNetworkType: String? = null,
    @SerializedName("voiceNetworkType") val voiceNetworkType: String? = null,
    @SerializedName("simState") val simState: String? = null,
    @SerializedName("serviceState") val serviceState: ServiceStateReportDto? = null,
    @SerializedName("signalStrength") val signalStrength: SignalStrengthReportDto? = null
)
