package com.gateway.npi.data.datasource.remote

import com.gateway.npi.data.remote.api.ReportApi
import com.gateway.npi.data.repository.mapper.asDTO
import com.gateway.npi.domain.datasource.remote.ReportRemoteDataSource
import com.gateway.npi.domain.entites.model.report.MyTVReports
import timber.log.Timber

/** Posts the report in its wire format to the reporting server. */
class ReportRemoteDataSourceImpl(private val reportApi: ReportApi) : ReportRemoteDataSource {
    override suspend fun submitReport(myTVReports: MyTVReports) {
        apiCall({ reportApi.submitReport(myTVReports.asDTO()) }) { }.toError?.let { Timber.w("report not taken: %s", it) }
    }
}
