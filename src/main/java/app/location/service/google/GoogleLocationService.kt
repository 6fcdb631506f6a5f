/*
 * Fetches device locations through a fused location client, either as a bounded series of updates
 * or as the last known fix. requestLocationUpdates registers a callback, then suspends in a
 * polling loop until the callback has counted down the request's numUpdates or the retries run
 * out, and removes the callback before returning. The callback field is shared with
 * stopLocationUpdates, and updateRequest swaps the request used by the next call.
 */
package app.location.service.google

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import app.error.ErrorReporter
import app.location.domain.LocationService
import app.location.error.LocationPermissionError
import app.location.permission.LocationPermissions
import app.location.service.LocationRequestFactory.GmsLocationRequest
import app.result.Result
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await

@SuppressLint("MissingPermission")
class GoogleLocationService(
    private val context: Context,
    private val fusedLocationClient: FusedLocationProviderClient,
    private var locationRequest: LocationRequest
) : LocationService {
    /**
     * Set on each requestLocationUpdates call; stopLocationUpdates checks that it is initialized,
     * so calling it first does nothing.
     */
    private lateinit var locationCallback: LocationCallback

    override fun stopLocationUpdates() {
        if (::locationCallback.isInitialized) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }

    override suspend fun requestLocationUpdates(): Result<List<Location>> {
        val receivedLocations = mutableListOf<Location>()
        var outcome: Result<List<Location>> = Result.Empty
        var updatesActive = true

        // Read once per call, so an updateRequest during the wait doesn't change this call; with
        // the factory default of 5, the fifth callback ends the wait.
        val expectedUpdateCount = locationRequest.numUpdates
        var remainingUpdates = expectedUpdateCount
        var previousUpdateCount = remainingUpdates

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // Keeps only the most accurate fix from each batch; an empty batch throws.
                val bestLocation = result.locations.minByOrNull { it.accuracy }
                    ?: throw NoSuchElementException()

                receivedLocations.add(bestLocation)
                // Wraps the same growing list, so the result holds every fix received so far.
                outcome = Result.Success(receivedLocations)
                ErrorReporter.log(bestLocation.toString())

                remainingUpdates--
                if (remainingUpdates == 0) {
                    updatesActive = false
                }
                previousUpdateCount = remainingUpdates
            }
        }

        if (!LocationPermissions.hasPermission(context)) {
            return Result.Failure(LocationPermissionError())
        }

        // Callbacks run on the main looper, and the loop below only reads the variables they
        // update.
        fusedLocationClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )

        var retries = 15
        while (updatesActive && retries != 0) {
            delay(locationRequest.J0() + locationRequest.P0())
            if (previousUpdateCount == remainingUpdates) {
                retries--
            } else {
                retries = 15
            }
        }

        // Removed even when the loop stops on retries; outcome stays Result.Empty if no callback
        // arrived.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        return outcome
    }

    override suspend fun getLastLocation(): Result<Location> = runSafely {
        wrapLocation(context, fusedLocationClient.lastLocation.await())
    }

    override fun updateRequest(
        priority: Int,
        intervalMillis: Long,
        fastestIntervalMillis: Long,
        numUpdates: Int,
        maxWaitMillis: Long
    ) {
        // Takes effect on the next requestLocationUpdates call.
        locationRequest = GmsLocationRequest(
            intervalMillis = intervalMillis,
            priority = priority,
            fastestIntervalMillis = fastestIntervalMillis,
            numUpdates = numUpdates,
            maxWaitMillis = maxWaitMillis
        ).request
    }
}
