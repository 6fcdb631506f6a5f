/*
 * Resolves the device's current location into a Resource of LocationInfo and maps
 * location-repository failures onto domain error types. getLocation first checks that fine or
 * coarse location permission is granted. It then runs getLocationUpdate under a two-minute
 * timeout. That method requests up to four balanced-power updates, polls for them at most twice
 * and keeps the reading with the smallest accuracy value. If the second poll fails, it falls back
 * to getLastLocation instead. Location updates are stopped on both the success and the failure
 * paths.
 */
package app.npi.location

import android.content.Context
import android.location.Location
import app.location.repository.LocationRepositoryWrapper
import app.location.repository.error.GpsProviderDisabledException
import app.location.repository.error.LocationNeverRecordedException
import app.location.repository.error.LocationServiceUnavailableException
import app.location.repository.error.UnknownLocationException
import app.location.repository.priority.LocationPriority
import app.npi.permission.PermissionChecker
import com.gateway.npi.domain.entites.base.Resource
import com.gateway.npi.domain.entites.base.Resource.Success
import com.gateway.npi.domain.entites.base.error.ErrorType.GPS_PROVIDER_IS_DISABLED
import com.gateway.npi.domain.entites.base.error.ErrorType.LOCATION_NEVER_RECORDED
import com.gateway.npi.domain.entites.base.error.ErrorType.LOCATION_PERMISSION_NOT_GRANTED
import com.gateway.npi.domain.entites.base.error.ErrorType.LOCATION_SERVICE_UNAVAILABLE
import com.gateway.npi.domain.entites.base.error.ErrorType.UNKNOWN_ERROR
import com.gateway.npi.domain.entites.util.toError
import com.gateway.npi.domain.entites.util.toResource
import kotlinx.coroutines.withTimeout
import timber.log.Timber

class LocationManager(
    private val context: Context,
    private val glsManager: LocationRepositoryWrapper,
) {

    private suspend fun getLastLocation(): Resource<LocationInfo> {
        val result = glsManager.getLastLocation()
        val exception = result.error
        if (exception != null) {
            // Each known repository exception maps to its matching ErrorType, and any other
            // exception becomes UNKNOWN_ERROR.
            return when (exception) {
                is GpsProviderDisabledException -> GPS_PROVIDER_IS_DISABLED.toError().toResource()
                is LocationNeverRecordedException -> LOCATION_NEVER_RECORDED.toError().toResource()
                is LocationServiceUnavailableException -> LOCATION_SERVICE_UNAVAILABLE.toError().toResource()
                is UnknownLocationException -> UNKNOWN_ERROR.toError().toResource()
                else -> UNKNOWN_ERROR.toError().toResource()
            }
        }
        val location = result.value
        // A result with neither an error nor a value is also reported as UNKNOWN_ERROR.
        return location?.let { Success(LocationInfo(it)) } ?: UNKNOWN_ERROR.toError().toResource()
    }

    private suspend fun getLocationUpdate(): Resource<LocationInfo> {
        glsManager.startLocationUpdates(
            priority = LocationPriority.BalancedPowerAccuracy,
            numUpdates = 4,
        )
        var retryCount = 0
        val retryLimit = 2

        // Trace: a failed poll at retryCount 0 just increments the count, and a failed poll at
        // retryCount 1 returns the last known location. A success with a null value also uses up a
        // retry, so two null values end in UNKNOWN_ERROR.
        while (retryCount < retryLimit) {
            val updateResult = glsManager.getLocationUpdate()
            if (updateResult.error != null) {
                // A failed retry falls back to the last known location
                if (retryCount >= retryLimit - 1) {
                    return getLastLocation()
                }
            } else {
                // An empty update list returns UNKNOWN_ERROR at once rather than retrying.
                updateResult.value?.let { locations ->
                    return locations.pickMostAccurate()
                        ?.let { Success(LocationInfo(it)) }
                        ?: UNKNOWN_ERROR.toError().toResource()
                }
            }
            retryCount++
        }
        return UNKNOWN_ERROR.toError().toResource()
    }


    private fun List<Location>.pickMostAccurate(): Location? {
        if (isEmpty()) {
            return null
        }
        var most: Location = this.first()
        var mostAccuracy: Float = most.accuracy
        for (each in this) {
            // Only a strictly smaller accuracy replaces the current pick, so ties keep the earlier
            // reading; accuracies 12, 5, 5 select the second location.
            if (mostAccuracy.compareTo(each.accuracy) > 0) {
                most = each
                mostAccuracy = each.accuracy
            }
        }
        return most
    }


    suspend fun getLocation(): Resource<LocationInfo> {
        if (!PermissionChecker.isFineLocationGranted(context) &&
            !PermissionChecker.isCoarseLocationGranted(context)
        ) {
            return LOCATION_PERMISSION_NOT_GRANTED.toError().toResource()
        }

        // When 120_000 ms pass, withTimeout throws; runCatching catches that exception like any
        // other, logs it, stops updates and converts it with toError.
        return runCatching {
            withTimeout(120_000) {
                getLocationUpdate()
            }
        }.onSuccess {
            glsManager.stopLocationUpdates()
        }.onFailure { ex ->
            Timber.e(ex)
        }.getOrElse { ex ->
            glsManager.stopLocationUpdates()
            ex.toError().toResource()
        }
    }

}
