/*
 * Serves each client performance report by forwarding to one of the injected local or remote data
 * sources and returning that source's report unchanged, except for the user and service-provider
 * account reports. For those two, the repository unwraps what the user source returns: it uses the
 * data if present, otherwise builds a report holding the error, and otherwise builds a report
 * holding the unknown-error code.
 */
package com.gateway.npi.data.repository

import com.gateway.npi.domain.datasource.local.PhoneLocalDataSource
import com.gateway.npi.domain.datasource.local.TelephonyLocalDataSource
import com.gateway.npi.domain.datasource.remote.PerformanceRemoteDataSource
import com.gateway.npi.domain.datasource.remote.ServiceRemoteDataSource
import com.gateway.npi.domain.datasource.remote.UserRemoteDataSource
import com.gateway.npi.domain.entites.base.error.ErrorType
import com.gateway.npi.domain.entites.model.report.DeviceInfoReport
import com.gateway.npi.domain.entites.model.report.FacebookReport
import com.gateway.npi.domain.entites.model.report.LocationReport
import com.gateway.npi.domain.entites.model.report.MessagingReport
import com.gateway.npi.domain.entites.model.report.NeighborCellsReport
import com.gateway.npi.domain.entites.model.report.ServiceProviderAccountReport
import com.gateway.npi.domain.entites.model.report.ServingCellsReport
import com.gateway.npi.domain.entites.model.report.SimsReport
import com.gateway.npi.domain.entites.model.report.SpeedTestReport
import com.gateway.npi.domain.entites.model.report.TelephonyReport
import com.gateway.npi.domain.entites.model.report.UserReport
import com.gateway.npi.domain.entites.util.toError
import com.gateway.npi.domain.repositores.ClientPerformanceRepository

/**
 * Keeps no state of its own beyond the five injected sources.
 */
class ClientPerformanceRepositoryImpl(
    private val performanceRemoteDataSource: PerformanceRemoteDataSource,
    private val serviceRemoteDataSource: ServiceRemoteDataSource,
    private val userRemoteDataSource: UserRemoteDataSource,
    private val phoneLocalDataSource: PhoneLocalDataSource,
    private val telephonyLocalDataSource: TelephonyLocalDataSource,
) : ClientPerformanceRepository {
    /**
     * Suspend overrides forward to suspending sources, while the non-suspend ones, such as
     * getMessagingInfo, call their source synchronously.
     */
    override suspend fun getNeighborCells(): NeighborCellsReport =
        telephonyLocalDataSource.getNeighborCells()

    override suspend fun getFacebookInfo(): FacebookReport {
        TODO("Not yet implemented")
    }

    override fun getMessagingInfo(): MessagingReport =
        serviceRemoteDataSource.getMessaging()

    override fun getSimInfo(): SimsReport = telephonyLocalDataSource.getSimInfo()

    override fun getSpeedTest(): SpeedTestReport {
        TODO("Not yet implemented")
    }

    /**
     * toData is used when it is non-null; otherwise a non-null toError becomes the only entry in
     * errors; if both are null, ErrorType.UNKNOWN_ERROR converted by toError is used instead, so
     * the result is never null.
     */
    override suspend fun getUserInfo(): UserReport = userRemoteDataSource.getUser().run {
        toData
            ?: toError?.let {
                UserReport(errors = listOf(it))
            }
            ?: UserReport(errors = listOf(ErrorType.UNKNOWN_ERROR.toError()))
    }

    override fun getDeviceInfo(): DeviceInfoReport = phoneLocalDataSource.getDeviceInfo()

    override suspend fun getLocation(): LocationReport = serviceRemoteDataSource.getLocation()

    override fun getTelephony(): TelephonyReport = telephonyLocalDataSource.getTelephony()

    override suspend fun getServingCell(): ServingCellsReport =
        telephonyLocalDataSource.getServingCells()

    /**
     * Same three-step fallback as getUserInfo, applied to the service-provider account result from
     * userRemoteDataSource.
     */
    override suspend fun getServiceProviderAccountInfo(): ServiceProviderAccountReport =
        userRemoteDataSource.getServiceProviderAccount().run {
            toData
                ?: toError?.let {
                    ServiceProviderAccountReport(errors = listOf(it))
                }
                ?: ServiceProviderAccountReport(errors = listOf(ErrorType.UNKNOWN_ERROR.toError()))
        }

}
