/*
 * Declares remote service reads: messaging is fetched without suspending while location suspends,
 * and both return bare reports rather than Resource.
 */
package com.gateway.npi.domain.datasource.remote

import com.gateway.npi.domain.entites.model.report.LocationReport
import com.gateway.npi.domain.entites.model.report.MessagingReport
import com.gateway.npi.domain.repositores.base.BaseRemoteDataSource

interface ServiceRemoteDataSource : BaseRemoteDataSource {

    fun getMessaging(): MessagingReport

    suspend fun getLocation(): LocationReport
}
