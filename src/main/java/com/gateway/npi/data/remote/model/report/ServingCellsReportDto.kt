/*
 * Wraps the serving-cell entries under the JSON key list, plus errorList codes that override
 * BaseReportDto's errors; both default to empty lists.
 */
package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

data class ServingCellsReportDto(
    @SerializedName("list")
    val cellsReport: List<CellsReportDto> = emptyList(),

    @SerializedName("errorList")
    override val errors: List<Int> = emptyList()
) : BaseReportDto()
