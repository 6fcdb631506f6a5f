/*
 * Holds one snapshot of a device's cellular service state as a JSON report body, mapped by Gson
 * through each @SerializedName key, which here always equals the property name. It covers operator
 * identity, voice and data registration states, CDMA roaming and icon fields, radio technology
 * codes and nested NetworkRegistrationInfoReportDto entries. Each scalar is nullable with a null
 * default, so a reading that was never taken stays null instead of turning into zero or false.
 */
package com.gateway.npi.data.remote.model.report

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin on the JVM also emits a no-argument
 * constructor; Gson can use it, and keys missing from the JSON keep these defaults. The three
 * registration-info lists default to empty rather than null, so code that builds a report without
 * them can still iterate them without a null check.
 */
data class ServiceStateReportDto(
    @SerializedName("cdmaNetworkId") val cdmaNetworkId: Int? = null,
    @SerializedName("cdmaSystemId") val cdmaSystemId: Int? = null,
    @SerializedName("cellBandwidths") val cellBandwidths: List<Int>? = null,
    @SerializedName("channelNumber") val channelNumber: Int? = null,
    @SerializedName("duplexMode") val duplexMode: String? = null,
    @SerializedName("isManualSelection") val isManualSelection: Boolean? = null,
    @SerializedName("operatorAlphaLong") val operatorAlphaLong: String? = null,
    @SerializedName("operatorAlphaShort") val operatorAlphaShort: String? = null,
    @SerializedName("operatorNumeric") val operatorNumeric: String? = null,
    @SerializedName("roaming") val roaming: Boolean? = null,
    @SerializedName("voiceRegState") val voiceRegState: String? = null,
    @SerializedName("isSearching") val isSearching: Boolean? = null,
    @SerializedName("networkRegistrationInfoList") val networkRegistrationInfoList: List<NetworkRegistrationInfoReportDto> = emptyList(),
    @SerializedName("bitmaskHasTech") val bitmaskHasTech: Boolean? = null,
    @SerializedName("cdmaDefaultRoamingIndicator") val cdmaDefaultRoamingIndicator: Int? = null,
    @SerializedName("cdmaEriIconIndex") val cdmaEriIconIndex: Int? = null,
    @SerializedName("cdmaEriIconMode") val cdmaEriIconMode: Int? = null,
    @SerializedName("cdmaRoamingIndicator") val cdmaRoamingIndicator: Int? = null,
    @SerializedName("configRadioTechnology") val configRadioTechnology: Int? = null,
    @SerializedName("dataRegState") val dataRegState: String? = null,
    @SerializedName("hwNetworkType") val hwNetworkType: Int? = null,
    @SerializedName("networkRegistrationInfo") val networkRegistrationInfo: NetworkRegistrationInfoReportDto? = null,
    @SerializedName("networkRegistrationInfoListForDomain") val networkRegistrationInfoListForDomain: List<NetworkRegistrationInfoReportDto> = emptyList(),
    @SerializedName("networkRegistrationInfoListForTransportType") val networkRegistrationInfoListForTransportType: List<NetworkRegistrationInfoReportDto> = emptyList(),
    @SerializedName("nsaState") val nsaState: Int? = null,
    @SerializedName("radioTechnology") val radioTechnology: Int? = null,
    @SerializedName("rilDataRadioTechnology") val rilDataRadioTechnology: Int? = null,
    @SerializedName("rilVoiceRadioTechnology") val rilVoiceRadioTechnology: Int? = null,
    @SerializedName("isCdma") val isCdma: Boolean? = null,
    @SerializedName("isEmergencyOnly") val isEmergencyOnly: Boolean? = null,
    @SerializedName("isGsm") val isGsm: Boolean? = null,
    @SerializedName("isHrpd1X") val isHrpd1X: Boolean? = null
)
