package com.gateway.uidlib.data

import android.content.Context
import com.gateway.uidlib.data.remote.UserIdBuilder
import com.gateway.uidlib.data.remote.models.UserIdRequestDto
import com.gateway.uidlib.domain.repository.AdvertisingIdInfo
import com.gateway.uidlib.domain.repository.Decryption
import com.gateway.uidlib.domain.repository.Encryption
import com.gateway.uidlib.domain.repository.UIDLibRepository
import com.gateway.uidlib.utils.Constants
import com.gateway.uidlib.utils.PrefUtils
import com.gateway.uidlib.utils.extensions.getAndroidId
import java.util.UUID
import okhttp3.OkHttpClient

/**
 * Default implementation of [UIDLibRepository] responsible for
 * generating and managing persistent identifiers within the SDK.
 *
 * This class interacts with [PrefUtils] to store and retrieve:
 * - UUID
 * - Advertising ID
 * - User ID
 *
 * It also invokes [UserIdBuilder] to fetch a user ID from the backend
 * when one is not already cached.
 *
 * @property context Application context used to retrieve Android ID.
 * @property baseUrl Base endpoint used when communicating with the backend.
 * @property prefUtils Utility class for reading/writing stored SDK values.
 * @property encryption Encryption utility that provide implementation to the sdk
 * @property decryption Decryption utility that provide implementation to the sdk
 * @property okHttpClient Client used for the user ID request.
 * @property advertisingIdInfo Lambda used to retrieve advertising ID from the system.
 */
internal class UIDLibRepositoryImpl(
    private val context: Context,
    private val baseUrl: String,
    private val prefUtils: PrefUtils,
    private val encryption: Encryption,
    private val decryption: Decryption,
    private val okHttpClient: OkHttpClient,
    private val advertisingIdInfo: suspend () -> AdvertisingIdInfo,
) : UIDLibRepository {

    companion object {
        /**
         * Suffix added to generated IDs so they can be told apart from a real device Android ID.
         */
        private const val MANUAL_POSTFIX = ":man"

        /**
         * Generates a random Android ID fallback string using UUID.
         * Used only when the device's Android ID cannot be retrieved.
         */
        fun generateRandomAndroidID(): String {
            // Produces a random UUID string followed by ":man", for example "<random-uuid>:man".
            return UUID.randomUUID().toString() + MANUAL_POSTFIX
        }
    }

    /**
     * Returns the device Android ID if available, otherwise generates
     * a random fallback ID.
     *
     * @return The device Android ID or a generated one.
     */
    private fun getAndroidID(): String {
        // The fallback is not persisted here, so each call that falls back returns a new value.
        return context.getAndroidId() ?: generateRandomAndroidID()
    }

    /**
     * Retrieves or creates a persistent UUID for the SDK.
     *
     * If a UUID exists in storage, it is returned—otherwise a new
     * UUID is generated, stored, and returned.
     *
     * @return A valid UUID string.
     */
    private fun getUUID(): String {
        // Once a UUID is stored, later calls always return it instead of generating another.
        return if (prefUtils.isUUIDExists) {
            prefUtils.uuid
        } else {
            UUID.randomUUID().toString().also {
                prefUtils.storeUUID(it)
            }
        }
    }

    /**
     * Retrieves or obtains the device advertising ID.
     *
     * If not cached, this method calls the system API through
     * [advertisingIdInfo] and stores the result.
     *
     * @return Advertising ID string.
     */
    override suspend fun getAdvertisingID(): String {
        return if (prefUtils.isAdvertisingIdExists) {
            prefUtils.advertisingId
        } else {
            // Reached only when nothing is cached. If advertisingIdInfo throws, nothing is stored
            // and the next call tries again.
            advertisingIdInfo().id.also { id ->
                prefUtils.storeAdvertisingId(id)
            }
        }
    }

    override fun getAndroidId(): String {
        return getAndroidID()
    }

    /**
     * Retrieves the user ID from cached storage or fetches it from
     * the remote endpoint if not present.
     *
     * @return User ID retrieved from cache or backend.
     */
    override suspend fun getUserId(): String {
        return if (prefUtils.isUserIdExists) {
            prefUtils.userId
        } else {
            // Building the request runs before the builder is created and may store a new UUID and
            // advertising ID as a side effect. The user ID is cached only through onSuccess, so
            // later calls skip the request only after that callback has run.
            UserIdBuilder(
                baseUrl = baseUrl,
                endpoint = Constants.Endpoints.GET_USER_ID,
                encryption = encryption,
                decryption = decryption,
                userIdRequest = getUserIdRequest(),
                okHttpClient = okHttpClient,
                storeUserId = { userId -> prefUtils.storeUserId(userId) }
            ).getUserId()
        }
    }

    /**
     * Builds a [UserIdRequestDto] using all locally available identifiers.
     *
     * @return A populated request DTO for fetching a user ID.
     */
    override suspend fun getUserIdRequest(): UserIdRequestDto {
        // Arguments are evaluated in order, so the UUID is stored before the suspending
        // advertising ID lookup runs.
        return UserIdRequestDto(
            uuid = getUuid(),
            androidId = getAndroidId(),
            addId = getAdvertisingID()
        )
    }

    override fun getUuid(): String {
        return getUUID()
    }
}
