package com.gateway.npi.data.datasource.remote

import app.npi.NPI
import app.sim.provider.ServiceProviderManager
import com.gateway.npi.data.remote.api.AccountApi
import com.gateway.npi.data.remote.mapper.asDomain
import com.gateway.npi.domain.datasource.remote.UserRemoteDataSource
import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.base.error.ErrorType
import com.gateway.npi.domain.entites.model.report.FacebookReport
import com.gateway.npi.domain.entites.model.report.ServiceProviderAccountReport
import com.gateway.npi.domain.entites.model.report.UserReport
import com.gateway.npi.domain.entites.util.toError
import com.gateway.npi.domain.entites.util.toResource
import com.gateway.uidlib.UIDManager

/**
 * The user id from the user-id SDK, and the subscriber's account: the operator's redirects give the
 * cookies that the account API answers to.
 */
internal class UserRemoteDataSourceImpl(
    private val uidManager: UIDManager,
    private val serviceProviderManager: ServiceProviderManager,
    private val accountApi: AccountApi
) : UserRemoteDataSource {

    /** The user-id SDK answers "N/A" when its server gave no id. */
    override suspend fun getUser(): Resource<UserReport> = runCatching { uidManager.getUserId() }.fold(
        { if (it == "N/A") ErrorType.USER_ID_NOT_FOUND_ERROR.toError().toResource() else Resource.Success(UserReport(it)) },
        { it.toError().toResource() }
    )

    override suspend fun getFacebook(): Resource<FacebookReport> = TODO("Not yet implemented")

    override suspend fun getServiceProviderAccount(): Resource<ServiceProviderAccountReport> {
        serviceProviderManager.getRequiredHeaders(NPI.OPERATOR_URL).toError?.let { return it.toResource() }
        return apiCall({ accountApi.getAccountInfo() }) { ServiceProviderAccountReport(it.asDomain().subscriber?.msisdn) }
    }
}
