package com.gateway.uidlib

import android.content.Context
import com.gateway.uidlib.data.remote.models.UserIdRequestDto
import com.gateway.uidlib.di.UIDLibInitializer
import com.gateway.uidlib.domain.entities.Services
import com.gateway.uidlib.domain.repository.Decryption
import com.gateway.uidlib.domain.repository.Encryption
import com.gateway.uidlib.domain.repository.UIDLibRepository

/**
 * Entry point for obtaining advertising IDs, Android IDs, and user IDs
 * through the UIDLib SDK.
 *
 * This class initializes the internal SDK services using the provided
 * context, base URL, encryption, and decryption utilities. Once initialized,
 * it delegates all ID-related operations to the underlying repository
 * managed by [UIDLibInitializer].
 *
 * @property context Application context required for SDK initialization and ID generation.
 * @property baseUrl Base endpoint used by the SDK for network communication.
 * @property encryption Encryption provider used for secure request/response handling.
 * @property decryption Decryption provider used for secure request/response handling.
 */

class UIDManager(
    context: Context,
    baseUrl: String,
    encryption: Encryption,
    decryption: Decryption
): UIDLibRepository {

    /**
     * Built once when the manager is constructed; every ID call below goes through this single
     * instance.
     */
    private val uidLib = UIDLibInitializer(
        context = context,
        baseUrl = baseUrl,
        encryption = encryption,
        decryption = decryption
    )

    /**
     * Suspends because the first call may have to query the advertising ID rather than read it
     * from storage.
     */
    override suspend fun getAdvertisingID(): String = uidLib.repository.getAdvertisingID()

    override fun getAndroidId(): String? = uidLib.repository.getAndroidId()

    /**
     * Not part of UIDLibRepository, so it is reachable only through this class and not through the
     * interface.
     */
    fun getServiceProvider(): Services {
        return uidLib.serviceProvider
    }

    override suspend fun getUserId(): String = uidLib.repository.getUserId()

    override suspend fun getUserIdRequest(): UserIdRequestDto = uidLib.repository.getUserIdRequest()

    override fun getUuid(): String = uidLib.repository.getUuid()

    fun isServicesAvailable() = uidLib.isServicesAvailable
}
