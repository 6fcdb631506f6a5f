/*
 * Declares the reads of client performance data, each returning its own report type. The user,
 * location, serving cell, neighbor cell, provider account and Facebook reads are suspend
 * functions, so callers must be inside a coroutine. The speed test, telephony, SIM, messaging and
 * device reads are plain functions.
 */
package com.gateway.npi.domain.repositores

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

interface ClientPerformanceRepository {

    suspend fun getUserInfo(): UserReport

    suspend fun getLocation(): LocationReport

    suspend fun getServingCell(): ServingCellsReport

    suspend fun getNeighborCells(): NeighborCellsReport

    suspend fun getServiceProviderAccountInfo(): ServiceProviderAccountReport

    suspend fun getFacebookInfo(): FacebookReport

    /**
     * Not suspend, unlike the reads above, so an implementation must produce the report before
     * returning to the caller.
     */
    fun getSpeedTest(): SpeedTestReport

    fun getTelephony(): TelephonyReport

    fun getSimInfo(): SimsReport

    fun getMessagingInfo(): MessagingReport

    fun getDeviceInfo(): DeviceInfoReport

}
