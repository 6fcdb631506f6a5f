/*
 * Gson maps the JSON "list" and "errorList" fields into telephony entries and integer error codes,
 * both empty by default.
 */
package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

data class TelephonyReportDto(
    @SerializedName("list") val telephonyReport: List<SubTelephonyReportDto> = emptyList(),
    @SerializedName("errorList") override val errors: List<Int> = emptyList(),
) : BaseReportDto()
