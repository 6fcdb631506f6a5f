/*
 * Suspends until an OkHttp call finishes by enqueueing it with a ContinuationCallback that resumes
 * the waiting coroutine.
 */
package com.gateway.uidlib.utils.extensions

import com.gateway.uidlib.data.remote.customOkhttp.ContinuationCallback

import kotlinx.coroutines.suspendCancellableCoroutine

import okhttp3.Call
import okhttp3.Response

internal suspend inline fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        val callback = ContinuationCallback(this, continuation)
        enqueue(callback)
        // The same callback also serves as the cancellation handler, so it runs when the coroutine
        // is cancelled.
        continuation.invokeOnCancellation(callback)
    }
}
