/*
 * Declares local telephony reads that return report objects directly. SIM info and general
 * telephony are plain calls, while serving and neighbor cell reads suspend and so must be called
 * from a coroutine.
 */
package com.gateway.npi.domain.datasource.local

import com.gateway.npi.domain.entites.model.report.NeighborCellsReport
import com.gateway.npi.domain.entites.model.report.ServingCellsReport
import com.gateway.npi.domain.entites.model.report.SimsReport
import com.gateway.npi.domain.entites.model.report.TelephonyReport

interface TelephonyLocalDataSource {

    fun getSimInfo(): SimsReport

    suspend fun getServingCells(): ServingCellsReport

    suspend fun getNeighborCells(): NeighborCellsReport

    fun getTelephony(): TelephonyReport
}
