/*
 * Declares a remote source whose speed test is a non-suspending call returning a Resource, so
 * callers branch on success or failure.
 */
package com.gateway.npi.domain.datasource.remote

import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.model.report.SpeedTestReport
import com.gateway.npi.domain.repositores.base.BaseRemoteDataSource

interface PerformanceRemoteDataSource : BaseRemoteDataSource {

    fun getSpeedTest(): Resource<SpeedTestReport>
}
