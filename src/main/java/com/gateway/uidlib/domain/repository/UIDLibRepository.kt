/*
 * Contract for obtaining the library's identifiers; only getUuid and getAndroidId are
 * non-suspending, and only getAndroidId may return null.
 */
package com.gateway.uidlib.domain.repository

import com.gateway.uidlib.data.remote.models.UserIdRequestDto

interface UIDLibRepository {
    suspend fun getUserId(): String
    suspend fun getAdvertisingID(): String
    fun getUuid(): String
    fun getAndroidId(): String?
    suspend fun getUserIdRequest(): UserIdRequestDto
}
