/*
 * Bundles each section of a report (user, device, account, location, SIM, cell, messaging and
 * telephony data) into one object whose JSON keys come from the Gson @SerializedName annotations
 * rather than from the property names.
 */
package com.gateway.npi.data.remote.model.report

import com.google.gson.annotations.SerializedName

/**
 * Every section defaults to its own empty DTO, so MyTVReportDto() builds a complete empty report;
 * the key "ServingCells2" fills telephony, not servingCells.
 */
data class MyTVReportDto(
    @SerializedName("user") val user: UserReportDto = UserReportDto(),
    @SerializedName("device") val device: DeviceReportDto = DeviceReportDto(),
    @SerializedName("facebook") val facebook: FacebookReportDto = FacebookReportDto(),
    @SerializedName("account") val account: ServiceProviderAccountReportDto = ServiceProviderAccountReportDto(),
    @SerializedName("location") val location: LocationReportDto = LocationReportDto(),
    @SerializedName("sims") val simsReportDto: SimsReportDto = SimsReportDto(),
    @SerializedName("ServingCells") val servingCells: ServingCellsReportDto = ServingCellsReportDto(),
    @SerializedName("neighbors") val neighborCells: NeighborCellsReportDto = NeighborCellsReportDto(),
    @SerializedName("messaging") val messaging: MessagingReportDto = MessagingReportDto(),
    @SerializedName("ServingCells2") val telephony: TelephonyReportDto = TelephonyReportDto()
)
