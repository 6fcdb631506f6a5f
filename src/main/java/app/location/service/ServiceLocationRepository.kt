package app.location.service

import android.annotation.SuppressLint
import android.location.Location
import app.location.domain.LocationRepository
import app.location.domain.LocationService
import app.location.domain.model.LocationPriority
import app.result.Result

/**
 * Concrete implementation of [LocationRepository] that uses a [LocationService]
 * to get location data.
 *
 * This class acts as a bridge between the application's domain layer and the
 * specific location service implementation.
 *
 * @param service The location service implementation to use.
 */
@SuppressLint("MissingPermission")
class ServiceLocationRepository(
    private val service: LocationService
) : LocationRepository {

    /**
     * Each call delegates directly to service. Results, including failures, are returned
     * unchanged.
     */
    override fun stopLocationUpdates() {
        service.stopLocationUpdates()
    }

    override suspend fun requestLocationUpdates(): Result<List<Location>> {
        return service.requestLocationUpdates()
    }

    override suspend fun getLastLocation(): Result<Location> {
        return service.getLastLocation()
    }

    override fun updateRequest(priority: LocationPriority, intervalMillis: Long, fastestIntervalMillis: Long, numUpdates: Int, maxWaitMillis: Long) {
        // The domain enum is reduced to its raw value because LocationService takes the priority
        // as an Int.
        service.updateRequest(priority.value, intervalMillis, fastestIntervalMillis, numUpdates, maxWaitMillis)
    }
}
