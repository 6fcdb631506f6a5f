package com.gateway.uidlib.domain.repository

import com.gateway.uidlib.data.remote.models.UserIdRequestDto

internal interface UIDLibRepository {
    suspend fun getUserId(): String
    suspend fun getAdvertisingID(): String
    val uuid: String
    /**
     * Nullable, unlike the other identifiers exposed by this repository.
     */
    val androidId: String?
    suspend fun getUserIdRequest(): UserIdRequestDto
}
