/*
 * Wraps a list of CellsReport entries, empty by default, with errors overriding those of
 * BaseReport.
 */
package com.gateway.npi.domain.entites.model.report

import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.model.base.BaseReport

data class NeighborCellsReport(
    val cellsReport: List<CellsReport> = listOf(),
    override val errors: List<MError> = listOf()
) : BaseReport()
