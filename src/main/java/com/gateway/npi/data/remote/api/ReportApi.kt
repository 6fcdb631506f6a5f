package com.gateway.npi.data.remote.api

import com.gateway.npi.data.remote.model.account.AccountInfoDto
import com.gateway.npi.data.remote.model.report.MyTVReportDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The reporting server: takes a report. */
interface ReportApi {
    @POST("report")
    suspend fun submitReport(@Body report: MyTVReportDto): Response<Unit>
}

/** The operator's account API: the subscriber behind the cookies of its redirects. */
interface AccountApi {
    @GET("account")
    suspend fun getAccountInfo(): Response<AccountInfoDto>
}
