/*
 * Holds a request payload for sending over OkHttp. The Builder passes the body, the encrypted flag
 * and the Encryption to encryptOrNot and stores the result. The stored value is only turned into
 * JSON bytes when toByteArray or toOkhttpRequestBody is called.
 */
package com.gateway.uidlib.data.remote.customOkhttp

import com.gateway.uidlib.domain.repository.Encryption
import com.gateway.uidlib.utils.extensions.RequestBodyExtensions
import okhttp3.RequestBody.Companion.toRequestBody

class RequestBody private constructor(private val body: Any?) : RequestBodyExtensions {

    data class Builder(
        var body: Any?,
        var encrypted: Boolean = false,
        var encryption: Encryption? = null
    ) : RequestBodyExtensions {
        fun withEncrypted(encrypted: Boolean) = apply { this.encrypted = encrypted }
        fun withEncryption(encryption: Encryption?) = apply { this.encryption = encryption }
        fun build(): RequestBody {
            return RequestBody(encryptOrNot(body, encryption, encrypted))
        }
    }

    /**
     * The stored value goes through toJson and then String.toByteArray, which encodes as UTF-8 by
     * default.
     */
    fun toByteArray(): ByteArray = body.toJson().toByteArray()

    fun toOkhttpRequestBody(): okhttp3.RequestBody {
        val bytes = toByteArray()
        // Offset 0 and the full size make the body cover the whole array.
        return bytes.toRequestBody(offset = 0, byteCount = bytes.size)
    }
}
