/*
 * Turns failures into MError values and wraps them as failed Resources. A Throwable is matched by
 * exception type to an ErrorType, an HTTP error keeps its status code and error body, and
 * toResource lifts any MError into Resource.Fail.
 */
package com.gateway.npi.domain.entites.util

import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.base.error.ErrorType
import com.gateway.npi.domain.entites.base.error.MError
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.TimeoutCancellationException
import retrofit2.HttpException

fun Throwable.toError(): MError {
    return when (this) {
        is TimeoutCancellationException -> ErrorType.TIMEOUT_ERROR.toError()
        is HttpException -> this.toError()
        is ConnectException -> ErrorType.CONNECT_ERROR.toError()
        is SocketTimeoutException -> ErrorType.SOCKET_TIMEOUT_ERROR.toError()
        is SSLException -> ErrorType.SSL_ERROR.toError()
        is UnknownHostException -> ErrorType.UNKNOWN_HOST_ERROR.toError()
        else -> ErrorType.UNKNOWN_ERROR.toError()
    }
}

fun HttpException.toError(): MError {
    // A missing response or error body gives an empty message.
    val message = response()?.errorBody()?.string() ?: ""
    val code = code()
    return MError(message, code)
}

fun ErrorType.toError(): MError {
    return MError(message, code)
}

fun MError.toResource(): Resource.Fail {
    return Resource.Fail(this)
}
