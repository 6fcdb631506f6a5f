package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

/**
 * Serialized speed test report.
 *
 * @param errors List of error codes encountered during execution.
 */
data class SpeedTestReportDto(
    @SerializedName("errorList") override val errors: List<Int> = emptyList()
) : BaseReportDto()
