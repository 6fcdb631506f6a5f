/*
 * Turns HMS fused location updates into a cold Flow of Location. Each collection registers a
 * callback on the main looper and unregisters it when the collection ends.
 */
package app.location.util

import android.content.Context
import android.location.Location
import android.os.Looper
import com.huawei.hms.location.LocationCallback
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationResult
import com.huawei.hms.location.LocationServices
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * 包装 FusedLocationProviderClient 的 requestLocationUpdates，
 * 以 Flow 形式输出定位结果。
 */
@ExperimentalCoroutinesApi
@Throws(SecurityException::class)
fun Context.fusedLocationFlow(locationRequest: LocationRequest): Flow<Location> = callbackFlow {
    val locationClient = LocationServices.getFusedLocationProviderClient(this@fusedLocationFlow)

    val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            for (it in result.locations) {
                // Every location in a batched result is sent on separately, in order.
                offerToChannel(it)
            }
        }
    }

    val locationUpdatesTask = locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    // This await is the same-package helper for the HMS Task. A registration failure is thrown to
    // the collector.
    locationUpdatesTask.await()

    // Suspends until the channel closes, then stops the updates so the callback does not outlive
    // the collector.
    awaitClose { locationClient.removeLocationUpdates(locationCallback) }
}
