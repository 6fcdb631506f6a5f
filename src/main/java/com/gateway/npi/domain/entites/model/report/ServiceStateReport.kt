/*
 * Holds one immutable report of service-state values, whose fields are all constructor properties
 * with defaults, so a report can be built naming only the values that are known. No logic runs
 * here, and data-class equality, hashing, copy and toString cover every field.
 */
package com.gateway.npi.domain.entites.model.report

/**
 * Apart from the three registration-info lists, every field defaults to null, so absent means
 * unknown. Those lists default to empty instead, so readers can iterate them without null checks.
 */
data class ServiceStateReport(
    val cdmaNetworkId: Int? = null,
    val cdmaSystemId: Int? = null,
    val cellBandwidths: List<Int>? = null,
    val channelNumber: Int? = null,
    val duplexMode: String? = null,
    val isManualSelection: Boolean? = null,
    val operatorAlphaLong: String? = null,
    val operatorAlphaShort: String? = null,
    val operatorNumeric: String? = null,
    val roaming: Boolean? = null,
    val voiceRegState: String? = null,
    val isSearching: Boolean? = null,
    val networkRegistrationInfoList: List<NetworkRegistrationInfoReport> = emptyList(),

    val bitmaskHasTech: Boolean? = null,
    val cdmaDefaultRoamingIndicator: Int? = null,
    val cdmaEriIconIndex: Int? = null,
    val cdmaEriIconMode: Int? = null,
    val cdmaRoamingIndicator: Int? = null,
    val configRadioTechnology: Int? = null,
    val dataRegState: String? = null,
    val hwNetworkType: Int? = null,
    val networkRegistrationInfo: NetworkRegistrationInfoReport? = null,
    val networkRegistrationInfoListForDomain: List<NetworkRegistrationInfoReport> = emptyList(),
    val networkRegistrationInfoListForTransportType: List<NetworkRegistrationInfoReport> = emptyList(),
    val nsaState: Int? = null,
    val radioTechnology: Int? = null,
    val rilDataRadioTechnology: Int? = null,
    val rilVoiceRadioTechnology: Int? = null,

    val isCdma: Boolean? = null,
    val isEmergencyOnly: Boolean? = null,
    val isGsm: Boolean? = null,
    val isHrpd1X: Boolean? = null
)
