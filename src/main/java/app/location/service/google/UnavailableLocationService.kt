/*
 * Implements LocationService with no backing client: both location queries fail with
 * NotAvailableException, and stopping updates or changing the request does nothing.
 */
package app.location.service.google

import android.location.Location
import app.result.Result
import app.location.core.domain.contract.LocationService
import app.location.core.domain.model.error.NotAvailableException

internal class UnavailableLocationService : LocationService {

    override suspend fun requestLocationUpdates(): Result<List<Location>> {
        return Result.Failure(NotAvailableException())
    }

    override suspend fun getLastLocation(): Result<Location> {
        return Result.Failure(NotAvailableException())
    }

    /**
     * There is nothing to remove, because no updates are ever registered.
     */
    override fun stopLocationUpdates() {}

    override fun updateRequest(
        priority: Int,
        intervalMillis: Long,
        minUpdateInterval: Long,
        maxUpdates: Int,
        waitMax: Long,
    ) {}

}
