/*
 * Models an outcome as success with data, failure with an error, or empty. Each accessor returns
 * null for the other cases.
 */
package app.result

import app.error.ResultException

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Fail(val error: ResultException) : Result<Nothing>()
    object Empty : Result<Nothing>()

    fun getDataOrNull(): T? = (this as? Success<T>)?.data
    fun getErrorOrNull(): ResultException? = (this as? Fail)?.error
}
