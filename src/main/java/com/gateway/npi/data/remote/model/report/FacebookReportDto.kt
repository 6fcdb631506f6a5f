/*
 * A report section that carries only error codes, written by Gson under the JSON key errorList.
 */
package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

data class FacebookReportDto(
    @SerializedName("errorList") override val errors: List<Int> = emptyList()
) : BaseReportDto()
