/*
 * Runs one OkHttp call as a suspending function and wraps the outcome in an ApiResponse. The
 * Builder collects the client, URL, method, body and decryption settings, and build copies them
 * into an ApiRequest. execute then enqueues the call and suspends on a ContinuationCallback until
 * it answers. A successful reply is turned into a decrypted, Gson-parsed body plus headers and a
 * joined cookie string. Errors inside execute are logged, not rethrown.
 */
package com.gateway.uidlib.data.remote.customOkhttp

import android.annotation.SuppressLint
import com.gateway.uidlib.domain.repository.Decryption
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

@SuppressLint("LogNotTimber")
@Suppress("BlockingMethodInNonBlockingContext")
class ApiRequest<ResponseType> private constructor(
    private val okHttpClient: OkHttpClient,
    private val responseType: Class<ResponseType>,
    private var url: String,
    private var requestBody: RequestBody?,
    private var requestMethod: RequestMethod,
    private var encrypted: Boolean,
    private var decryption: Decryption?
) {

    companion object {
        const val TAG: String = "ApiRequest"
    }

    suspend fun execute(): ApiResponse<ResponseType> {
        var body: ResponseType? = null
        var cookie = ""
        var headers: Map<String, List<String>> = emptyMap()
        // Anything thrown here, network failures included, is caught below, and whatever body,
        // headers and cookie were already set is still returned; a null response body therefore
        // yields empty headers and an empty cookie.
        runCatching {
            val call = okHttpClient.newCall(
                Request.Builder().url(url).method(
                    requestMethod.toString(),
                    requestBody?.toOkhttpRequestBody()
                ).build()
            )
            val response = suspendCancellableCoroutine<Response> { continuation ->
                val callback = ContinuationCallback(call, continuation)
                call.enqueue(callback)
                // Cancelling the coroutine invokes the callback, which cancels the OkHttp call.
                continuation.invokeOnCancellation(callback)
            }
            val responseHeaders = response.headers
            // Non-successful responses come back without body, headers or cookies
            if (!response.isSuccessful) {
                response.close()
                // This return leaves execute itself, because runCatching is inline.
                return ApiResponse(
                    body = null,
                    responseHeaders = null,
                    cookie = cookie
                )
            }
            // startDecryption catches its own errors, so a body that fails to decrypt or parse
            // becomes null while headers and cookie are still filled.
            body = response.body!!.string().trim().startDecryption(this@ApiRequest)
            headers = responseHeaders.toMultimap()
            cookie = response.startCookieBuilder()
        }.apply {
            Timber.tag(TAG)
            exceptionOrNull() ?.let {
                Timber.e(it)
            }
        }
        return ApiResponse(
            body = body,
            responseHeaders = headers,
            cookie = cookie
        )
    }

    /**
     * Joins every Set-Cookie value with a comma and a space between them: values a=1 and b=2 give
     * "a=1, b=2", and no values give an empty string.
     */
    private fun Response.startCookieBuilder(): String = headers("Set-Cookie").let { cookies ->
        cookies.foldIndexed(
            StringBuilder(),
            operation = { index, acc, s ->
                acc.append(s)
                acc.takeUnless {
                    // The separator is skipped after the last value.
                    index >= cookies.lastIndex
                } ?.append(", ")
                return@foldIndexed acc
            }
        ).toString()
    }

    private fun <T> String.startDecryption(
        request: ApiRequest<T>
    ): T? = runCatching {
        Gson().fromJson(
            this.let {
                // Decryption runs only when a Decryption is set and encrypted is true; a null or
                // blank decrypted result falls back to the raw text, and any decrypt or Gson error
                // is logged and yields null.
                request.decryption
                    ?.takeIf {
                        request.encrypted
                    } ?.decrypt(
                        this
                    ) ?.let { decrypted ->
                        when (decrypted.trim().length) {
                            0 -> this
                            else -> decrypted
                        }
                    } ?: it
            },
            request.responseType
        )
    }.apply {
        Timber.tag(TAG)
        exceptionOrNull() ?.let {
            Timber.e(it)
        }
    }.getOrNull()

    @Suppress("RemoveExplicitTypeArguments")
    @SuppressLint("LogNotTimber")
    data class Builder<ResponseType>(
        private val okHttpClient: OkHttpClient,
        private val responseType: Class<ResponseType>,
        var url: String,
        var requestBody: RequestBody? = null,
        var requestMethod: RequestMethod = RequestMethod.POST,
        var encrypted: Boolean = false,
        var decryption: Decryption? = null
    ) {
        // With the defaults left in place, this is an unencrypted POST with no body and no
        // decryption.
        fun build(): ApiRequest<ResponseType> = ApiRequest(
            okHttpClient,
            responseType,
            url,
            requestBody,
            requestMethod,
            encrypted,
            decryption
        )

        fun withLink(link: String): Builder<ResponseType> =
            apply { this.url = link }

        fun withDecryption(decryption: Decryption?): Builder<ResponseType> =
            apply { this.decryption = decryption }

        fun withRequestBody(requestBody: RequestBody?): Builder<ResponseType> =
            apply { this.requestBody = requestBody }

        fun withRequestMethod(requestMethod: RequestMethod): Builder<ResponseType> =
            apply { this.requestMethod = requestMethod }

        fun withEncrypted(encrypted: Boolean): Builder<ResponseType> =
            apply { this.encrypted = encrypted }
    }
}
