/*
 * Declares suspending remote reads for user, Facebook and service-provider account reports. Each
 * is wrapped in Resource, so callers check for Success before reading data, since toData yields
 * null for any other state.
 */
package com.gateway.npi.domain.datasource.remote

import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.model.report.FacebookReport
import com.gateway.npi.domain.entites.model.report.ServiceProviderAccountReport
import com.gateway.npi.domain.entites.model.report.UserReport
import com.gateway.npi.domain.repositores.base.BaseRemoteDataSource

interface UserRemoteDataSource : BaseRemoteDataSource {

    suspend fun getUser(): Resource<UserReport>

    suspend fun getFacebook(): Resource<FacebookReport>

    suspend fun getServiceProviderAccount(): Resource<ServiceProviderAccountReport>
}
