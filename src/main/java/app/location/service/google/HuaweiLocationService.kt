/*
 * Supplies device locations from the Huawei fused location client behind the LocationService
 * contract. A suspending request registers a callback that keeps the most accurate fix of each
 * batch, then polls on a delay until the requested number of fixes arrives or the retry budget
 * runs out with no new fix, and finally unregisters the callback. The callback is held in a field
 * so stopLocationUpdates can cancel a running request. updateRequest swaps the LocationRequest
 * that the next request reads.
 */
package app.location.service.google

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import app.result.Result
import app.location.service.HmsLocationRequest
import app.location.core.domain.contract.LocationService
import app.location.core.domain.model.error.PermissionsNotGrantedException
import app.location.core.util.extension.awaitAsResult
import app.location.core.util.extension.hasLocationPermissions
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import kotlinx.coroutines.delay

@SuppressLint("MissingPermission")
class HuaweiLocationService(
    private val context: Context,
    private val fusedLocationClient: FusedLocationProviderClient,
    private var locationRequest: LocationRequest,
) : LocationService {

    /**
     * Reassigned on every requestLocationUpdates call; stopLocationUpdates checks isInitialized,
     * so calling it before any request does nothing.
     */
    private lateinit var locationCallback: LocationCallback

    override fun stopLocationUpdates() {
        if (::locationCallback.isInitialized) fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    override suspend fun requestLocationUpdates(): Result<List<Location>> {
        val locations = mutableListOf<Location>()
        var updatesResult: Result<List<Location>> = Result.Empty

        var isRunning = true
        // Copied from the request at call time; if it starts at zero or below, the decrement never
        // lands on zero and only the lives end the loop.
        var numUpdates = locationRequest.numUpdates
        var previousCount = numUpdates

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // A batch may carry several fixes; the one with the smallest accuracy radius wins.
                val best = result.locations.minBy { it.accuracy }
                locations.add(best)
                // Wraps the same mutable list, so fixes added later also appear in this result.
                updatesResult = Result.Success(locations)

                // The polling loop below stops once this count reaches zero, or when its lives run
                // out.
                numUpdates--
                if (numUpdates == 0) isRunning = false
                previousCount = numUpdates
            }
        }

        // Returns before anything is registered with the client, leaving no callback to remove.
        if (!context.hasLocationPermissions()) {
            return Result.Failure(PermissionsNotGrantedException())
        }

        // Callbacks arrive on the main thread while the loop below reads the shared counters from
        // the coroutine.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())

        // Waits until the callback has received the requested number of updates
        var lives = 5 * 3
        while (isRunning && lives > 0) {
            delay(locationRequest.interval + locationRequest.maxWaitTime)
            // Any new fix resets the budget, so the 15 idle checks count only consecutive silent
            // waits; with interval 1000 ms and maxWaitTime 2000 ms, that is about 45 s without a
            // fix.
            if (previousCount == numUpdates) lives-- else lives = 5 * 3
            if (!isRunning) break
        }

        // Runs whether the count was reached or the lives ran out; with no fix at all, the result
        // stays Result.Empty.
        fusedLocationClient.removeLocationUpdates(locationCallback)
        return updatesResult
    }

    override fun updateRequest(
        priority: Int,
        intervalMillis: Long,
        minUpdateInterval: Long,
        maxUpdates: Int,
        waitMax: Long,
    ) {
        // Only later calls see this; a request already in its polling loop keeps the numUpdates it
        // copied and reads delays from the new request.
        this.locationRequest = HmsLocationRequest(
            intervalMillis = intervalMillis,
            priority = priority,
            minUpdateInterval = minUpdateInterval,
            maxUpdates = maxUpdates,
            waitMax = waitMax
        ).request
    }

    override suspend fun getLastLocation(): Result<Location> = runSafely {
        wrapLocation(context, fusedLocationClient.lastLocation.awaitAsResult<Location>())
    }

}
