package app.location.util

import android.location.Location
import app.location.error.ErrorCode

/**
 * Both fields default to null, so an error may carry neither a code nor a message.
 */
sealed class LocationResult2 {
    data class LocationSuccess( val location: Location) : LocationResult2() {
        override fun toString() = "Succeed(location=$location)"
    }

    data class LocationError(val code: ErrorCode? = null, val errorMessage: String? = null) :
        LocationResult2() {
        override fun toString() = "Error(code=$code, errorMessage=$errorMessage)"
    }
}
