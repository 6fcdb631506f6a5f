/*
 * Models the outcome of a location request as either a Location or an error.
 */
package app.location.util

import android.location.Location
import app.location.error.ErrorCode

sealed class LocationResult {
    data class LocationSuccess( val location: Location) : LocationResult() {
        override fun toString() = "Succeed(location=$location)"
    }

    /**
     * Both fields default to null, so an error may carry neither.
     */
    data class LocationError(val code: ErrorCode? = null, val errorMessage: String? = null) :
        LocationResult() {
        override fun toString() = "Error(code=$code, errorMessage=$errorMessage)"
    }
}
