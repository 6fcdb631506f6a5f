/*
 * Declares a suspending remote call that submits a MyTVReports bundle and returns no result.
 */
package com.gateway.npi.domain.datasource.remote

import com.gateway.npi.domain.entites.model.report.MyTVReports
import com.gateway.npi.domain.repositores.base.BaseRemoteDataSource

interface ReportRemoteDataSource : BaseRemoteDataSource {

    suspend fun submitReport(myTVReports: MyTVReports)
}
