/*
 * Turns Google fused location updates into a cold Flow of Location. Each collector registers its
 * own callback on the main looper, and that callback is removed when the collector stops.
 */
package app.location.util

import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

/**
 * Google FusedLocationClient 的定位更新扩展，以 Flow 形式输出定位结果。
 */
@ExperimentalCoroutinesApi
@Throws(SecurityException::class)
fun Context.fusedLocationFlow(locationRequest: LocationRequest): Flow<Location> = callbackFlow {
    val locationClient = LocationServices.getFusedLocationProviderClient(this@fusedLocationFlow)

    val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            for (location in result.locations) {
                // A single result can hold several locations, and each is sent on separately, in
                // order.
                offerToChannel(location)
            }
        }
    }

    val locationUpdatesTask = locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    // Awaiting registration makes a rejected request fail the flow before it waits for updates.
    locationUpdatesTask.await()

    // Keeps the flow open and removes the callback when collection is cancelled or closed.
    awaitClose { locationClient.removeLocationUpdates(locationCallback) }
}
