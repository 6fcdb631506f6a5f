/*
 * One network registration of the service state as plain data: enum-like values are held as
 * strings, and every field defaults to null (the service list to empty), so a partly read
 * registration still builds.
 */
package com.gateway.npi.domain.entites.model.report

data class NetworkRegistrationInfoReport(
    val domain: String? = null,
    val accessNetworkTechnology: String? = null,
    val registeredPlmn: String? = null,
    val availableServices: List<String> = emptyList(),
    val cellIdentity: CellIdentityReport? = null,
    val transportType: String? = null,
    val isRegistered: Boolean? = null,
    val isSearching: Boolean? = null,
    val isRoaming: Boolean? = null,
    val configRadioTechnology: Int? = null,
    val nsaState: Int? = null,
    val registrationState: Int? = null,
    val rejectCause: Int? = null,
    val roamingType: Int? = null,
    val isEmergencyEnabled: Boolean? = null
)
