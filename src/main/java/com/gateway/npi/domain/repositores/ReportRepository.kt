/*
 * Loads and submits MyTVReports through suspend calls, so both need a coroutine.
 */
package com.gateway.npi.domain.repositores

import com.gateway.npi.domain.entites.model.report.MyTVReports

interface ReportRepository {

    suspend fun getMyTVReports(): MyTVReports

    suspend fun submitMyTVReports(reports: MyTVReports)
}
