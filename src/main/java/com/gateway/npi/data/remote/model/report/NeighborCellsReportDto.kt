/*
 * Holds the neighbor-cell part of a report: cell entries under "list" and integer errors under
 * "errorList".
 */
package com.gateway.npi.data.remote.model.report

import com.gateway.npi.data.remote.model.base.BaseReportDto
import com.google.gson.annotations.SerializedName

/**
 * Both lists default to empty, and errors overrides the property from BaseReportDto.
 */
data class NeighborCellsReportDto(
    @SerializedName("list") val cellsReport: List<CellsReportDto> = emptyList(),
    @SerializedName("errorList") override val errors: List<Int> = emptyList(),
) : BaseReportDto()
