package com.gateway.uidlib.utils.extensions

import com.gateway.uidlib.data.remote.customOkhttp.ContinuationCallback

import kotlinx.coroutines.suspendCancellableCoroutine

import q.d0
import q.e

/**
 * Suspends until the callback resumes the continuation; cancelling the coroutine is forwarded to
 * the callback.
 */
internal suspend inline fun e.await(): d0 {
    return suspendCancellableCoroutine { continuation ->
        val callback = ContinuationCallback(this, continuation)
        X(callback)
        continuation.invokeOnCancellation(callback)
    }
}
