/*
 * Does the same work as the Google service, but on the HMS location client. It reads the cached
 * location, streams updates into addresses for a StateListener and the address store, and checks
 * location settings against one shared request. The fusedLocationFlow call resolves to the
 * overload whose parameter is the HMS LocationRequest, because the Google and HMS versions share a
 * name in the util package.
 */
package app.location.huawei

import android.content.Context
import android.content.IntentSender
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.location.FusedLocationProviderClient
import com.huawei.hms.location.LocationRequest
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import app.location.address.resolveAddress
import app.location.service.StateListener
import app.location.storage.LocationAddressStore
import app.location.util.LocationResult
import app.location.util.LocationState
import app.location.util.await
import app.location.util.fusedLocationFlow
import app.location.util.isLocationEnabled
import app.location.util.isNetworkAvailable
import app.location.error.ErrorCode
import app.location.error.StatusCode
import kotlinx.coroutines.flow.collect

class HuaweiService(
    private val context: Context,
    private val fusedLocationClient: FusedLocationProviderClient
) {

    private val locationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 1000
        fastestInterval = 500
        // The request allows at most eight updates, spaced about 1000 ms apart and never closer
        // than 500 ms. These values match the Google service, so both back ends behave alike.
        numUpdates = 8
    }

    suspend fun lastLocation(): LocationResult {
        return try {
            // await here is the util package's helper for the HMS Task, not the kotlinx one used
            // for Google tasks.
            val location = fusedLocationClient.lastLocation.await()
            if (location != null) {
                LocationResult.LocationSuccess(location)
            } else {
                when {
                    // The network check comes first, so a device with both network and location
                    // off reports NETWORK_UNAVAILABLE.
                    context.isNetworkAvailable().not() -> {
                        LocationResult.LocationError(ErrorCode.NETWORK_UNAVAILABLE)
                    }
                    context.isLocationEnabled().not() -> {
                        LocationResult.LocationError(ErrorCode.GPS_PROVIDER_IS_DISABLED)
                    }
                    else -> {
                        LocationResult.LocationError(ErrorCode.LOCATION_NEVER_RECORDED)
                    }
                }
            }
        } catch (e: Exception) {
            LocationResult.LocationError(errorMessage = e.message)
        }
    }

    suspend fun requestLocationUpdates(listener: StateListener) {
        context.fusedLocationFlow(locationRequest).collect { location ->
            val address = location.resolveAddress(context)
            if (address != null) {
                listener.dispatchState(LocationState.success(StatusCode.REQUEST_UPDATE_SUCCEED.message, address))
                // The state is dispatched before the save. If saving throws, the listener already
                // has the address and the collect stops.
                LocationAddressStore.saveAddress(context, address)
            } else {
                listener.dispatchState(LocationState.error("Request location update failed", 203))
            }
        }
    }

    fun checkLocationSettings(resultContracts: ActivityResultLauncher<IntentSenderRequest>) {
        val request = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .setAlwaysShow(true)
            .build()

        // There is no success listener; a passing check does nothing.
        LocationServices.getSettingsClient(context).checkLocationSettings(request)
            .addOnFailureListener { exception -> resolveSettingsException(resultContracts, exception) }
    }

    private fun resolveSettingsException(resultContracts: ActivityResultLauncher<IntentSenderRequest>, exception: Exception) {
        // Only resolvable failures are launched to the user through the caller's launcher. Other
        // exceptions are ignored.
        if (exception is ResolvableApiException) {
            try {
                val intentSenderRequest = IntentSenderRequest.Builder(exception.resolution).build()
                resultContracts.launch(intentSenderRequest)
            } catch (_: IntentSender.SendIntentException) {
            }
        }
    }
}
