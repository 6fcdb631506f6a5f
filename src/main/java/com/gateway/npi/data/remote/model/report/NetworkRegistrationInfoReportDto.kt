/*
 * Holds one network-registration entry of a report for Gson, with each JSON key fixed by
 * @SerializedName so a Kotlin property can be renamed without changing the wire format.
 */
package com.gateway.npi.data.remote.model.report

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. A key missing
 * from the JSON then leaves null, or an empty list for availableServices.
 */
data class NetworkRegistrationInfoReportDto(
    @SerializedName("domain")
    val domain: String? = null,

    @SerializedName("accessNetworkTechnology")
    val accessNetworkTechnology: String? = null,

    @SerializedName("registeredPlmn")
    val registeredPlmn: String? = null,

    @SerializedName("availableServices")
    val availableServices: List<String> = emptyList(),

    @SerializedName("cellIdentity")
    val cellIdentity: CellIdentityReportDto? = null,

    @SerializedName("transportType")
    val transportType: String? = null,

    @SerializedName("isRegistered")
    val isRegistered: Boolean? = null,

    @SerializedName("isSearching")
    val isSearching: Boolean? = null,

    @SerializedName("isRoaming")
    val isRoaming: Boolean? = null,

    @SerializedName("configRadioTechnology")
    val configRadioTechnology: Int? = null,

    @SerializedName("nsaState")
    val nsaState: Int? = null,

    @SerializedName("registrationState")
    val registrationState: Int? = null,

    @SerializedName("rejectCause")
    val rejectCause: Int? = null,

    @SerializedName("roamingType")
    val roamingType: Int? = null,

    @SerializedName("isEmergencyEnabled")
    val isEmergencyEnabled: Boolean? = null
)
