/*
 * Bundles one report of each kind into a single value; it does not extend BaseReport, so errors
 * stay within each part.
 */
package com.gateway.npi.domain.entites.model.report

/**
 * Every property has a default, so MyTVReports() yields a full set of empty reports rather than
 * nulls.
 */
data class MyTVReports(
    val user: UserReport = UserReport(),
    val device: DeviceInfoReport = DeviceInfoReport(),
    val facebook: FacebookReport = FacebookReport(),
    val account: ServiceProviderAccountReport = ServiceProviderAccountReport(),
    val location: LocationReport = LocationReport(),
    val speedTest: SpeedTestReport = SpeedTestReport(),
    val simsReport: SimsReport = SimsReport(),
    val servingCells: ServingCellsReport = ServingCellsReport(),
    val neighborCells: NeighborCellsReport = NeighborCellsReport(),
    val messaging: MessagingReport = MessagingReport(),
    val telephony: TelephonyReport = TelephonyReport()
)
