/*
 * A report section listing the serving cells' reports with its MError list; both lists are empty
 * by default.
 */
package com.gateway.npi.domain.entites.model.report

import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.base.BaseReport

data class ServingCellsReport(
    val cellsReport: List<CellsReport> = listOf(),
    override val errors: List<MError> = listOf()
) : BaseReport()
