/*
 * Models a result's state as a sealed hierarchy: Init, Loading and Empty carry nothing, Success
 * carries data and Fail carries an MError.
 */
package com.gateway.npi.domain.entites.base

import com.gateway.npi.domain.entites.base.error.MError

sealed class Resource<out T> {

    object Init : Resource<Nothing>()

    object Loading : Resource<Nothing>()

    data class Success<out T>(val data: T) : Resource<T>()

    data class Fail(val error: MError) : Resource<Nothing>()

    object Empty : Resource<Nothing>()


    val isSuccess: Boolean
        get() = this is Success<*>

    val isFail: Boolean
        get() = this is Fail

    val isEmpty: Boolean
        get() = this is Empty

    val isLoading: Boolean
        get() = this is Loading

    /**
     * Null for every non-Success state and also for Success(null), so a null here does not by
     * itself mean failure.
     */
    val toData: T?
        get() = (this as? Success)?.data

    val toError: MError?
        get() = (this as? Fail)?.error
}
