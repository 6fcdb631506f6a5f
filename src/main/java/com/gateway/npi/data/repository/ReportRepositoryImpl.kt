package com.gateway.npi.data.repository

import com.gateway.npi.domain.datasource.remote.ReportRemoteDataSource
import com.gateway.npi.domain.entites.model.report.MyTVReports
import com.gateway.npi.domain.repositores.ClientPerformanceRepository
import com.gateway.npi.domain.repositores.ReportRepository

/**
 * A report holds every section the wire format carries; the Facebook and speed-test sections, which
 * it carries nothing of, keep their empty defaults.
 */
class ReportRepositoryImpl(
    private val clientPerformanceRepository: ClientPerformanceRepository,
    private val reportRemoteDataSource: ReportRemoteDataSource
) : ReportRepository {

    override suspend fun getMyTVReports(): MyTVReports = with(clientPerformanceRepository) {
        MyTVReports(
            user = getUserInfo(), device = getDeviceInfo(), account = getServiceProviderAccountInfo(),
            location = getLocation(), simsReport = getSimInfo(), servingCells = getServingCell(),
            neighborCells = getNeighborCells(), messaging = getMessagingInfo(), telephony = getTelephony()
        )
    }

    override suspend fun submitMyTVReports(reports: MyTVReports) = reportRemoteDataSource.submitReport(reports)
}
