/*
 * One subscription's telephony state: operator, call, network-type and SIM values as strings, plus
 * nested service-state and signal sections, all nullable.
 */
package com.gateway.npi.domain.entites.model.report

data class SubTelephonyReport(
    val networkOperator: String? = null,
    val callState: String? = null,
    val dataNetworkType: String? = null,
    val voiceNetworkType: String? = null,
    val simState: String? = null,
    val serviceState: ServiceStateReport? = null,
    val signalStrength: SignalStrengthReport? = null
)
