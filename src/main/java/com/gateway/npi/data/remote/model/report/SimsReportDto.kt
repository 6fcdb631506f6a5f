package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

/**
 * Serialized SIM cards report.
 *
 * @param subscriptionReport List of subscription reports for each SIM card.
 * @param errors List of error codes encountered during collection.
 */
data class SimsReportDto(
    @SerializedName("list") val subscriptionReport: List<SubscriptionReportDto> = emptyList(),
    @SerializedName("errorList") override val errors: List<Int> = emptyList()
) : BaseReportDto()
