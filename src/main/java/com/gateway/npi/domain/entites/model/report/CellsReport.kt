/*
 * Bundles status, registration flag and timestamp with optional identity and signal sub-reports,
 * all null unless given.
 */
package com.gateway.npi.domain.entites.model.report

data class CellsReport(
    val cellConnectionStatus: String? = null,
    val isRegistered: Boolean? = null,
    val timeStamp: Long? = null,
    val cellIdentityReport: CellIdentityReport? = null,
    val signalStrengthReport: SignalStrengthReport? = null
)
