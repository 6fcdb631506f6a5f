/*
 * Pairs a subscriber msisdn with integer error codes read from errorList, which fill the errors
 * member that BaseReportDto declares.
 */
package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

data class ServiceProviderAccountReportDto(
    @SerializedName("msisdn")
    val msisdn: String? = null,

    @SerializedName("errorList")
    override val errors: List<Int> = emptyList()
) : BaseReportDto()
