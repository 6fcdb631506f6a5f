/*
 * Forwards each LocationRepository call unchanged to the wrapped repository and returns its
 * results as they are, so it behaves exactly like the repository it holds. The serviceProvider and
 * enabled arguments are taken at construction but are not kept or read by any method here.
 */
package app.location.repository

import android.location.Location
import app.location.domain.LocationRepository
import app.location.domain.model.LocationPriority
import app.location.domain.model.LocationServiceProvider
import app.result.Result

class LocationRepositoryWrapper(
    private val repository: LocationRepository,
    serviceProvider: LocationServiceProvider,
    enabled: Boolean
) : LocationRepository {

    override fun stopLocationUpdates() {
        repository.stopLocationUpdates()
    }

    override suspend fun requestLocationUpdates(): Result<List<Location>> {
        return repository.requestLocationUpdates()
    }

    override suspend fun getLastLocation(): Result<Location> {
        return repository.getLastLocation()
    }

    /**
     * The priority is handed on as a LocationPriority, not as a raw number, so the wrapped
     * repository decides how to convert it.
     */
    override fun updateRequest(
        priority: LocationPriority,
        intervalMillis: Long,
        fastestIntervalMillis: Long,
        numUpdates: Int,
        maxWaitMillis: Long
    ) {
        repository.updateRequest(
            priority,
            intervalMillis,
            fastestIntervalMillis,
            numUpdates,
            maxWaitMillis
        )
    }
}
