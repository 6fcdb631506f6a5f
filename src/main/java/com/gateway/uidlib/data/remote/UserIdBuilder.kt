/*
 * Fetches a user id from a remote endpoint and persists it. getUserId calls getUserIdApi, which
 * posts the encrypted request through ApiRequest, has the reply decrypted and parsed, and yields
 * its userId. A non-null id is passed to storeUserId; otherwise a fallback constant is returned.
 */
package com.gateway.uidlib.data.remote

import android.net.Uri
import com.gateway.uidlib.data.remote.customOkhttp.ApiRequest
import com.gateway.uidlib.data.remote.customOkhttp.RequestBody
import com.gateway.uidlib.data.remote.models.UserIdRequestDto
import com.gateway.uidlib.data.remote.models.UserIdResponseDto
import com.gateway.uidlib.domain.repository.Decryption
import com.gateway.uidlib.domain.repository.Encryption
import com.gateway.uidlib.utils.Constants
import okhttp3.OkHttpClient

internal class UserIdBuilder(
    private val baseUrl: String,
    private val endpoint: String,
    private val encryption: Encryption,
    private val decryption: Decryption,
    private val userIdRequest: UserIdRequestDto,
    private val okHttpClient: OkHttpClient,
    private val storeUserId: (String) -> Unit
) {

    suspend fun getUserId(): String {
        val userId = getUserIdApi()
        // Null covers a failed call, a failed parse or a reply without userId, and the fallback
        // value is never passed to storeUserId.
        return if (userId != null) {
            storeUserId(userId)
            userId
        } else Constants.UNKNOWN
    }

    private suspend fun getUserIdApi(): String? {
        return ApiRequest.Builder(
            okHttpClient = okHttpClient,
            url = Uri.withAppendedPath(
                Uri.parse(baseUrl),
                endpoint
            ).toString(),
            responseType = UserIdResponseDto::class.java
        ).withRequestBody(
            RequestBody.Builder(userIdRequest)
                .withEncrypted(true)
                .withEncryption(encryption)
                .build()
        ).withDecryption(
            decryption = decryption
        ).withEncrypted(true) // the reply is encrypted like the request; without this it was parsed raw
        .build().execute().body?.userId
    }

}
