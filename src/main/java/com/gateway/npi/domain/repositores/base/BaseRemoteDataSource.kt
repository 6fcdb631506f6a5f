/*
 * Runs a suspending Retrofit call and maps its outcome to a Resource, logging and converting
 * thrown exceptions so callers receive failures as values rather than as throws.
 */
package com.gateway.npi.domain.repositores.base

import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.base.error.MError
import com.gateway.npi.domain.entites.util.toError
import com.gateway.npi.domain.entites.util.toResource
import kotlinx.coroutines.CancellationException
import retrofit2.Response
import timber.log.Timber

interface BaseRemoteDataSource {

    suspend fun <T, R> apiCall(
        call: suspend () -> Response<T>,
        transform: (T) -> R
    ): Resource<out R> {
        return try {
            val response = call()
            checkIfSuccessful(response, transform)
        } catch (exception: Throwable) {
            // Cancellation is rethrown so coroutine cancellation still propagates instead of
            // turning into an error resource.
            if (exception is CancellationException) throw exception
            Timber.e(exception)
            exception.toError().toResource()
        }
    }

    private fun <T, R> checkIfSuccessful(
        response: Response<T>,
        transform: (T) -> R
    ): Resource<R> {
        return if (response.isSuccessful) {
            // A successful response with a null body, such as a 204, yields Empty rather than
            // Success.
            response.body()?.let {
                Resource.Success(transform(it))
            } ?: Resource.Empty
        } else {
            MError(response.message(), response.code()).toResource()
        }
    }
}
