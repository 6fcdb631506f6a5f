/*
 * Suspends a coroutine until an enqueued OkHttp call delivers its response or failure, and cancels
 * the call if the coroutine is cancelled.
 */
package com.gateway.npi.data.remote.util

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

suspend fun Call.await(callStack: Boolean = false): Response {
    // The exception is built before suspending, so its stack trace shows the caller rather than
    // OkHttp's callback thread; a later failure becomes its cause.
    val callStackException = if (callStack) {
        IOException().run {
            // Do not include this extension function in the stack trace.
            stackTrace = stackTrace.copyOfRange(1, stackTrace.size)

            return@run this
        }
    } else {
        null
    }
    return suspendCancellableCoroutine { continuation ->
        val callback = object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A cancelled continuation is not resumed, so a failure arriving after
                // cancellation is dropped.
                if (continuation.isCancelled) return
                callStackException?.initCause(e)
                continuation.resumeWithException(callStackException ?: e)
            }

            override fun onResponse(call: Call, response: Response) {
                // A continuation already cancelled drops the response, which is then closed.
                continuation.resume(response) { response.close() }
            }
        }
        enqueue(callback)
        // Coroutine cancellation cancels the HTTP call, and anything thrown by cancel() is
        // swallowed.
        continuation.invokeOnCancellation {
            try {
                cancel()
            } catch (ex: Throwable) {
                //Ignore cancel exception
            }
        }
    }
}
