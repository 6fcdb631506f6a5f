/*
 * Bridges OkHttp's asynchronous Callback to a suspended coroutine. onResponse resumes it with the
 * Response and onFailure resumes it with the IOException. Registered as a cancellation handler,
 * invoke cancels the call.
 */
package com.gateway.uidlib.data.remote.customOkhttp

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ContinuationCallback (
    private val call: Call,
    private val continuation: CancellableContinuation<Response>
) : Callback, (Throwable?) -> Unit {

    override fun onFailure(
        call: Call,
        exc: IOException
    ) {
        // A failure on a call that was cancelled is not forwarded to the continuation.
        if (!call.isCanceled()) {
            continuation.resumeWithException(
                exception = exc
            )
        }
    }

    override fun onResponse(
        call: Call,
        response: Response
    ) {
        // A continuation already cancelled drops the response, which is then closed.
        continuation.resume(
            value = response
        ) { response.close() }
    }

    override fun invoke(cause: Throwable?) {
        // Errors thrown by cancel are discarded.
        runCatching {
            call.cancel()
        } .exceptionOrNull()
    }
}
